package com.taltanix.mpublic.bean.xmpp.event;

/**
 * 视频会议状态刷新
 */
public class VideoMeetStatusRefreshEvent {
}
