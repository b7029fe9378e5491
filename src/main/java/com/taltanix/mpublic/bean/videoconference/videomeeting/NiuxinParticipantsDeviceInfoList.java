/*
 * Response wrapper built on NiuxinResultInfo whose data field holds a list of
 * ParticipantsDeviceInfo entries, null until filled.
 */
package com.taltanix.mpublic.bean.videoconference.videomeeting;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.ParticipantsDeviceInfo;

import java.util.List;

/**
 * 下属预约用户会议参与者信息
 */
public class NiuxinParticipantsDeviceInfoList extends NiuxinResultInfo {
    public List<ParticipantsDeviceInfo> data;

}
