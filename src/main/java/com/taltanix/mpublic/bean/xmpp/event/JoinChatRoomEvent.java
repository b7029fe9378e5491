package com.taltanix.mpublic.bean.xmpp.event;

/**
 * Posted when the user takes part in a group chat room, with the room's group id.
 */
public class JoinChatRoomEvent {
    public String groupId;

    /**
     * groupId is the room's group id, read directly as a public field.
     */
    public JoinChatRoomEvent(String groupId) {
        this.groupId = groupId;
    }
}
