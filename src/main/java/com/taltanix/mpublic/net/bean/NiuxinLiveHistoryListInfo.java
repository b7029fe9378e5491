/*
 * Response bean on NiuxinResultInfo carrying a list of LiveHistoryInfo as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.LiveHistoryInfo;

import java.util.List;

public class NiuxinLiveHistoryListInfo extends NiuxinResultInfo {

    public List<LiveHistoryInfo> data;

}
