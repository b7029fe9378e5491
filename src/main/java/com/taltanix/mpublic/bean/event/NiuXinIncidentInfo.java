/*
 * Response wrapper extending NiuxinResultInfo with a public IncidentInfo payload field.
 */
package com.taltanix.mpublic.bean.event;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.IncidentInfo;

public class NiuXinIncidentInfo extends NiuxinResultInfo {

    public IncidentInfo data;
}
