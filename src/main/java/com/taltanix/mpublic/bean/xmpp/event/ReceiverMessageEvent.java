/*
 * Wraps one XChatItemInfo in a public field; the constructor stores the given reference as is.
 */
package com.taltanix.mpublic.bean.xmpp.event;

import com.taltanix.mpublic.bean.XChatItemInfo;

public class ReceiverMessageEvent {
    public XChatItemInfo chatItemInfo;

    public ReceiverMessageEvent(XChatItemInfo chatItemInfo) {
        this.chatItemInfo = chatItemInfo;
    }
}
