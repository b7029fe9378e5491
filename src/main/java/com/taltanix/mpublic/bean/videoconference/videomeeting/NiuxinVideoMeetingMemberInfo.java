/*
 * Response wrapper whose data field holds a list of ParticipantsInfo entries, not the
 * ParticipantsDeviceInfo type used by the device list wrapper.
 */
package com.taltanix.mpublic.bean.videoconference.videomeeting;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.ParticipantsInfo;

import java.util.List;

/**
 * 下属预约用户会议参与者信息
 */
public class NiuxinVideoMeetingMemberInfo extends NiuxinResultInfo {
    public List<ParticipantsInfo> data;

}
