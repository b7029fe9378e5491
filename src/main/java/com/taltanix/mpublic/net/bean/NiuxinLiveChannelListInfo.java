/*
 * Response bean on NiuxinResultInfo carrying a list of LiveChannelInfo as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.LiveChannelInfo;

import java.util.List;

public class NiuxinLiveChannelListInfo extends NiuxinResultInfo {

    public List<LiveChannelInfo> data;

}
