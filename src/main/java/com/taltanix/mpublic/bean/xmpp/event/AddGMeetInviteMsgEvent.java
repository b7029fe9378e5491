/*
 * Wraps one XChatItemInfo for a video meeting invite; the field stays public and reassignable.
 */
package com.taltanix.mpublic.bean.xmpp.event;

import com.taltanix.mpublic.bean.XChatItemInfo;

/**
 * 视频会议邀请消息
 */
public class AddGMeetInviteMsgEvent {

    public XChatItemInfo chatItemInfo;

    public AddGMeetInviteMsgEvent(XChatItemInfo chatItemInfo) {
        this.chatItemInfo = chatItemInfo;
    }
}
