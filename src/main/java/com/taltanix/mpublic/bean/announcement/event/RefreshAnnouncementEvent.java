/*
 * Event object carrying an announcement type string, with three constants giving dotted action
 * names for unread refreshes of announcements, notices and news.
 */
package com.taltanix.mpublic.bean.announcement.event;

public class RefreshAnnouncementEvent {
    public static final String REFRESH_ANNOUNCEMENT_UNREAD = "com.taltanix.REFRESH_ANNOUNCEMENT_UNREAD";
    public static final String REFRESH_NOTICE_UNREAD = "com.taltanix.REFRESH_NOTICE_UNREAD";
    public static final String REFRESH_NEWS_UNREAD = "com.taltanix.REFRESH_NEWS_UNREAD";

    /**
     * The type stays mutable after construction through its setter.
     */
    private String announcementType;
    public RefreshAnnouncementEvent(String announcementType){
        this.announcementType = announcementType;
    }

    public String getAnnouncementType() {
        return announcementType;
    }

    public void setAnnouncementType(String announcementType) {
        this.announcementType = announcementType;
    }
}
