/*
 * Response bean on NiuxinResultInfo carrying a list of GroupNoticeInfo as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.groupnotice.GroupNoticeInfo;

import java.util.List;

public class NiuxinGroupNoticeListInfo extends NiuxinResultInfo {
    public List<GroupNoticeInfo> data;
}
