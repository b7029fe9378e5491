/*
 * Response wrapper whose data field carries a single VideoMeetingGroupInfo record.
 */
package com.taltanix.mpublic.bean.videoconference.videomeeting;

import com.taltanix.base.net.bean.NiuxinResultInfo;

/**
 *预约用户群组会议
 */
public class NiuxinVideoMeetingGroupInfo extends NiuxinResultInfo {
    public VideoMeetingGroupInfo data;

}
