package com.taltanix.mpublic.bean.xmpp.event;

/**
 * 视频会议场馆状态刷新事件
 */
public class VideoVenueStatusRefreshEvent {
}
