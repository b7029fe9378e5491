/*
 * Response bean on NiuxinResultInfo carrying one Live as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.Live;

public class NiuxinLiveInfo extends NiuxinResultInfo {

    public Live data;
}
