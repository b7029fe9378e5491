/*
 * Holds one session id, set at construction and with no getter.
 */
package com.taltanix.mpublic.bean.gphone.event;

/**
 * 隐藏通话悬浮窗 事件
 */
public class HideInCallWindowEvent {
    private long sessionId;

    public HideInCallWindowEvent(long sessionId) {
        this.sessionId = sessionId;
    }
}
