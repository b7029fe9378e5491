/*
 * Holds one group id, exposed only through getGroupId, for a video conference details change.
 */
package com.taltanix.mpublic.bean.xmpp.event;

/**
 * 视频会议详情 事件通知
 */
public class VideoConferenceInfoChangeEvent {

    private final String groupId;

    public VideoConferenceInfoChangeEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
