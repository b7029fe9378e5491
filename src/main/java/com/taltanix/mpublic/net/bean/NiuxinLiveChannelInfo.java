/*
 * Response bean on NiuxinResultInfo carrying one LiveChannelInfoOld as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.LiveChannelInfoOld;

public class NiuxinLiveChannelInfo extends NiuxinResultInfo {

    public LiveChannelInfoOld data;
}
