/*
 * Carries one call id, fixed at construction and readable through getId.
 */
package com.taltanix.mpublic.bean.gphone.event;

/**
 * 显示通话界面 事件
 */
public class ShowCallActivityEvent {
    private long id;

    public ShowCallActivityEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
