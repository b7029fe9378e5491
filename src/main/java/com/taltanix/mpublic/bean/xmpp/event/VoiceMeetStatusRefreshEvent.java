package com.taltanix.mpublic.bean.xmpp.event;

/**
 * 语音会议状态刷新
 */
public class VoiceMeetStatusRefreshEvent {
}
