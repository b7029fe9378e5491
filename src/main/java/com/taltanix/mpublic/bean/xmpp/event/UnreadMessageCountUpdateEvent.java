/*
 * Carries one unread message count; the int is not validated.
 */
package com.taltanix.mpublic.bean.xmpp.event;

public class UnreadMessageCountUpdateEvent {
    public int unreadCount;

    public UnreadMessageCountUpdateEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
