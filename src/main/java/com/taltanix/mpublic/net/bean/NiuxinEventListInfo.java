/*
 * Response bean on NiuxinResultInfo carrying a list of EventInfo as data, with a fixed
 * serialVersionUID.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.EventInfo;

import java.util.List;

public class NiuxinEventListInfo extends NiuxinResultInfo {
    private static final long serialVersionUID = -314981880166641426L;
    public List<EventInfo> data;
}
