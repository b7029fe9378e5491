/*
 * Response bean on NiuxinResultInfo carrying one EventInfo as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.EventInfo;

public class NiuxinEventInfo extends NiuxinResultInfo {
    public EventInfo data;
}
