package com.taltanix.mpublic.bean.gphone.event;

/**
 * 通话状态通知 事件: state 0 incoming, 1 outgoing, 2 in call, 3 ended.
 */
public class ShowPhoneCallStateEvent {
    /**
     * This is a plain int, not an enum, so values outside 0 to 3 pass through unchecked.
     */
    private int state;
    private long id;

    public ShowPhoneCallStateEvent(int state, long id) {
        this.state = state;
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public long getId() {
        return id;
    }
}
