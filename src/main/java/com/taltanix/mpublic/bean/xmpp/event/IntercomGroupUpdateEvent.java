package com.taltanix.mpublic.bean.xmpp.event;

/**
 * 实时对讲组更新
 */
public class IntercomGroupUpdateEvent {
}
