/*
 * Response bean on NiuxinResultInfo carrying one LiveChannelInfo as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.LiveChannelInfo;

public class NiuxinLiveChannelSingleInfo extends NiuxinResultInfo {

    public LiveChannelInfo data;

}
