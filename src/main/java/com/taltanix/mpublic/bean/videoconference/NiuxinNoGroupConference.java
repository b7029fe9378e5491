/*
 * Response wrapper built on NiuxinResultInfo whose data payload is one NoGroupConference object.
 */
package com.taltanix.mpublic.bean.videoconference;

import com.taltanix.base.net.bean.NiuxinResultInfo;

/**
 * 云会议 - 新建无会场群组会议
 */
public class NiuxinNoGroupConference extends NiuxinResultInfo {

    public NoGroupConference data;
}
