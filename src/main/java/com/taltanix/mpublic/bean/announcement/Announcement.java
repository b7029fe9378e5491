/*
 * Serializable announcement bean that adds body text, a push receiver id and an integer status to
 * the fields inherited from AnnouncementSimple, all read and written through plain getters and
 * setters.
 */
package com.taltanix.mpublic.bean.announcement;

import java.io.Serializable;

public class Announcement extends AnnouncementSimple implements Serializable {
    private String content;
    private String pushReceiverId;
    private int status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPushReceiverId() {
        return pushReceiverId;
    }

    public void setPushReceiverId(String pushReceiverId) {
        this.pushReceiverId = pushReceiverId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
