package com.taltanix.mpublic.bean.videoconference.videomeeting;

/**
 * Booked group meeting, the data of the NiuxinVideoMeetingGroupInfo replies; nothing in this tree
 * reads its fields.
 */
public class VideoMeetingGroupInfo {
}
