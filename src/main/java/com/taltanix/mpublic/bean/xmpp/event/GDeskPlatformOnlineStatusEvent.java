/*
 * Holds one immutable flag for the workbench platform's online status, set at construction.
 */
package com.taltanix.mpublic.bean.xmpp.event;

/**
 * 工作台平台的在线状态
 */
public class GDeskPlatformOnlineStatusEvent {

    public final boolean onlineStatus;

    public GDeskPlatformOnlineStatusEvent(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
