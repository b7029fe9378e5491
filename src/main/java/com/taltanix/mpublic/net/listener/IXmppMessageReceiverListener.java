/*
 * Single callback that receives each incoming XChatItemInfo.
 */
package com.taltanix.mpublic.net.listener;

import com.taltanix.mpublic.bean.XChatItemInfo;

public interface IXmppMessageReceiverListener {
    void onMessageReceive(XChatItemInfo xChatItemInfo);
}
