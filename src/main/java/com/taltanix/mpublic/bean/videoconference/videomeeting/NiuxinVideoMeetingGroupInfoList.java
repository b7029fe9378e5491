/*
 * Response wrapper built on NiuxinResultInfo whose data field carries a list of
 * VideoMeetingGroupInfo records.
 */
package com.taltanix.mpublic.bean.videoconference.videomeeting;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.List;

/**
 * 预约用户群组会议列表
 */
public class NiuxinVideoMeetingGroupInfoList extends NiuxinResultInfo {
    public List<VideoMeetingGroupInfo> data;
}
