package com.taltanix.mpublic.bean.xmpp.event;

/**
 * Posted when the user leaves a group chat room, with the room's group id.
 */
public class QuitChatRoomEvent {
    public String groupId;

    /**
     * groupId names the room that was left, read directly as a public field.
     */
    public QuitChatRoomEvent(String groupId) {
        this.groupId = groupId;
    }
}
