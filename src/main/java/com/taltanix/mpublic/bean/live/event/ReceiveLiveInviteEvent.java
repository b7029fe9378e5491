/*
 * Event bundling the four strings of a received live invite: stream, title, baseMrl and sender
 * user name. All four are set by the single constructor and can later be replaced through setters.
 */
package com.taltanix.mpublic.bean.live.event;

import java.io.Serializable;

/**
 * 接收到直播邀请事件
 */
public class ReceiveLiveInviteEvent implements Serializable {
    private String stream;
    private String title;
    private String baseMrl;
    private String senderUserName;

    /**
     * The parameters are all Strings, ordered stream, title, baseMrl, senderUserName, so swapping
     * two of them still compiles.
     */
    public ReceiveLiveInviteEvent(String stream, String title, String baseMrl, String senderUserName) {
        this.stream = stream;
        this.title = title;
        this.baseMrl = baseMrl;
        this.senderUserName = senderUserName;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBaseMrl() {
        return baseMrl;
    }

    public void setBaseMrl(String baseMrl) {
        this.baseMrl = baseMrl;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }
}
