/*
 * Wraps one LiveMsgInfo for live-stream related messages in a public, mutable field.
 */
package com.taltanix.mpublic.bean.xmpp.event;

import com.taltanix.mpublic.bean.LiveMsgInfo;

/**
 * 直播有关的消息
 */

public class LiveMsgInfoEvent {

    public LiveMsgInfo liveMsgInfo;

    public LiveMsgInfoEvent(LiveMsgInfo liveMsgInfo) {
        this.liveMsgInfo = liveMsgInfo;
    }

}
