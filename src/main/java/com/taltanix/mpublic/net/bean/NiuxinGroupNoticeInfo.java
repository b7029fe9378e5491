/*
 * Response bean on NiuxinResultInfo carrying one GroupNoticeInfo as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.groupnotice.GroupNoticeInfo;

public class NiuxinGroupNoticeInfo extends NiuxinResultInfo {
    public GroupNoticeInfo data;
}
