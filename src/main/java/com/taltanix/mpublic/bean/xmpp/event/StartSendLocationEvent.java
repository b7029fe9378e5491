package com.taltanix.mpublic.bean.xmpp.event;

/**
 * 开始发送定位消息
 */
public class StartSendLocationEvent {
}
