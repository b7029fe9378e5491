/*
 * Defines int codes for messages in three separate number spaces: the chat kind (SMS, single,
 * group and SIP as 0 to 3), the send or receive status, and the content type. The spaces overlap,
 * so a value such as 1 reads as single chat, sent successfully, downloaded, or image depending on
 * which field holds it. Status values mix signs: -1 is a failed send and 0 is still sending.
 */
package com.taltanix.mpublic.constants;

/**
 * Content type codes run 1 to 26 with no gaps, plus live pause at 10010, far outside that run; at
 * (24) is declared after retract (25), so declaration order does not follow value order. Retract
 * appears twice: MSG_RETRACE_STATUS (3) in the status space and MSG_RETRACE_TYPE (25) in the type
 * space.
 */
public class MsgConstants {
    /**
     * Chat kind codes start at 0 and are consecutive, so an int field that is never set defaults
     * to 0 and reads as SMS.
     */
    public static final int TYPE_CHAT_SMS = 0;
    /**
     * Single chat shares the value 1 with the image type and the sent-success status.
     */
    public static final int TYPE_CHAT_SINGLE = 1;
    public static final int TYPE_CHAT_GROUP = 2;
    public static final int TYPE_CHAT_SIP = 3;

    /**
     * 消息的发送中状态.
     */
    public static final int MSG_SENDING_STATUS = 0;

    /**
     * 消息发送失败状态
     */
    public static final int MSG_SEND_FAIL_STATUS = -1;

    /**
     * 消息的发送成功状态
     */
    public static final int MSG_SEND_SUCCESS_STATUS = 1;

    /**
     * 文件类消息的接收状态，已下载
     */
    public static final int MSG_RECEIVE_DOWNLOADED = 1;

    /**
     * 文件类消息的接收状态，未下载
     */
    public static final int MSG_RECEIVE_NOT_DOWNLOAD = 2;

    /**
     * 撤回的消息状态.
     */
    public static final int MSG_RETRACE_STATUS = 3;

    /**
     * 图片消息
     */
    public static final int MSG_IMG_TYPE = 1;
    /**
     * 文本消息
     */
    public static final int MSG_TEXT_TYPE = 2;
    /**
     * 音频消息
     */
    public static final int MSG_AUDIO_TYPE = 3;
    /**
     * 文件消息
     */
    public static final int MSG_FILE_TYPE = 4;
    /**
     * 视频消息
     */
    public static final int MSG_VIDEO_TYPE = 5;
    /**
     * 定位消息
     */
    public static final int MSG_LOC_TYPE = 6;
    /**
     * 视频会议消息
     */
    public static final int MSG_JOIN_VIDEO_CONFERENCE_TYPE = 7;
    /**
     * 任务下达消息
     */
    public static final int MSG_TASK_ISSUED_TYPE = 8;
    /**
     * 任务状态更新消息
     */
    public static final int MSG_TASK_STATUS_UPDATE_TYPE = 9;
    /**
     * 直播开始消息
     */
    public static final int MSG_LIVE_START_TYPE = 10;

    /**
     * 直播暂停消息
     */
    public static final int MSG_LIVE_PAUSE_TYPE = 10010;

    /**
     * 直播结束消息
     */
    public static final int MSG_LIVE_END_TYPE = 11;

    /**
     * 直播下达消息
     */
    public static final int MSG_INSTRUCTION_LIVE_TYPE = 12;

    /**
     * 电力生产管理系统(PEMS)工单下达通知消息
     */
    public static final int MSG_PEMS_NEW_WORK_ORDER_TYPE = 13;

    /**
     * 电力生产管理系统(PEMS)工单上报新的回馈信息通知消息
     */
    public static final int MSG_PEMS_NEW_FEEDBACK_TYPE = 14;

    /**
     * 电力生产管理系统(PEMS)工单信息更新通知消息
     */
    public static final int MSG_PEMS_WORK_ORDER_UPDATE_TYPE = 15;

    /**
     * 电力生产管理系统(PEMS)工单状态更新通知消息
     */
    public static final int MSG_PEMS_WORK_ORDER_STATUS_UPDATE_TYPE = 16;

    /**
     * 新闻公告消息
     */
    public static final int MSG_NEWS_NOTICE_ANNOUNCEMENT_TYPE = 17;

    /**
     * 群组消息
     */
    public static final int MSG_GROUP_HEADLINE_TYPE = 18;

    /**
     * 群组转发消息
     */
    public static final int MSG_GROUP_SHARE_TYPE = 19;

    /**
     * 会议邀请信息
     */
    public static final int MSG_GMEET_INVITE_TYPE = 20;

    /**
     * 事件下发消息(告警事件)
     */
    public static final int MSG_EVENT_ISSUE_TYPE = 21;

    /**
     * 事件状态更新消息（告警事件）
     */
    public static final int MSG_EVENT_STATUS_UPDATE_TYPE = 22;

    /**
     * 会议预订信息
     */
    public static final int MSG_GMEET_APPOINTMENT_TYPE = 23;

    /**
     * 撤回消息
     */
    public static final int MSG_RETRACE_TYPE = 25;

    /**
     * at 类型
     */
    public static final int MSG_AT_TYPE = 24;

    /**
     * 直播立即结束通知
     */
    public static final int MSG_LIVE_END_NOW_TYPE = 26;
}
