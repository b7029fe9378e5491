package com.taltanix.mpublic.bean.xmpp.event;

/**
 * 实时对讲成员更新
 */
public class IntercomMemberUpdateEvent {
}
