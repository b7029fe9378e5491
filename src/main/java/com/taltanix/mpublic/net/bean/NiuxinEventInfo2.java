/*
 * Response bean on NiuxinResultInfo carrying one EventInfo as data, with a fixed serialVersionUID.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.EventInfo;

public class NiuxinEventInfo2 extends NiuxinResultInfo {
    private static final long serialVersionUID = -314981880166641426L;
    public EventInfo data;
}
