/*
 * Carries a live stream identifier string and an int live status, both public and mutable.
 */
package com.taltanix.mpublic.bean.xmpp.event;

/**
 * 更新直播状态事件
 */
public class UpdateLiveStatusEvent {

    public String liveStream;
    public int liveStatus;

    public UpdateLiveStatusEvent(String liveStream, int liveStatus) {
        this.liveStream = liveStream;
        this.liveStatus = liveStatus;
    }

}
