/*
 * Response bean on NiuxinResultInfo carrying a list of EventTypeInfo as data, with a fixed
 * serialVersionUID.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.EventTypeInfo;

import java.util.List;

public class NiuxinEventTypeListInfo extends NiuxinResultInfo {

    private static final long serialVersionUID = -314981880166641426L;
    public List<EventTypeInfo> data;
}
