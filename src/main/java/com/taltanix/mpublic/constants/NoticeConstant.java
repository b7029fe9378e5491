/*
 * Defines byte codes for push and command messages, plus two receiver target kinds (personal 1,
 * group 2) in a separate space. Codes are written in hex or decimal, often with the other form in
 * a trailing comment, so search for both. Every value lies between 1 and 91, below the signed byte
 * limit of 127, so each literal fits a byte without a cast and reads back as positive.
 */
package com.taltanix.mpublic.constants;

/**
 * 有关接收发送消息的常量
 */
public class NoticeConstant {

    /**
     * 个人
     */
    public static final byte RECEIVER_TARGET_TYPE_PERSONAL = 1;

    /**
     * 群组
     */
    public static final byte RECEIVER_TARGET_TYPE_GROUP = 2;

    /**
     * 推送类型
     */
    public static final byte TYPE_TYPE_CMD_APP_CONFIGURATION_UPDATE = 0x25;//37应用配置变更
    /**
     * 0x26 is 38, one above the app configuration update code 0x25 (37).
     */
    public static final byte TYPE_TYPE_CMD_APP_LOCATION_REPORT = 0x26;//38应用定位上报命令
    public static final byte TYPE_CMD_APP_USER_FUNCTIONS_UPDATE = 0x27;//39用户功能变更
    /**
     * From here several codes are written in decimal with the hex in the comment: 42 is 0x2a.
     */
    public static final byte TYPE_CMD_EVENT_ISSUE_NOTIGY_MSG = 42;        // (0x2a) 告警事件相关的推送消息
    public static final byte TYPE_CMD_EVENT_STATUS_NOTIGY_MSG = 43;        // (0x2b) 告警事件状态推送消息
    public static final byte TYPE_CMD_TASK_FEEDBACK_NOTIGY_MSG = 44;    // (0x2c) 任务回馈推送
    public static final byte TYPE_CMD_TOPIC_CREATE_NOTIGY_MSG = 45;        // (0x2d) 创建群推送
    public static final byte TYPE_CMD_TALK_DOING_NOTIGY_MSG = 48;        // (0x30) 对讲进行中通知
    public static final byte TYPE_CMD_GROUPS_CHANGE_NOTIGY_MSG = 49;    // (0x31) 群成员变更、群信息变更、群解散消息
    public static final byte TYPE_CMD_USERS_CHANGE_NOTIGY_MSG = 50;        // (0x32) 用户变更通知
    public static final byte TYPE_CMD_SUBSCRIBE_USERS_CHANGE_NOTIGY_MSG = 52;
    public static final byte TYPE_CMD_ROLLCALL_MEMBER_STATUS_CHANGE = 54;//签到成员状态变更
    public static final byte TYPE_CMD_LIVE_STREAM_MSG = 59;//直播流信息
    /**
     * 0x3c = 3 x 16 + 12 = 60; the conference codes 0x3d, 0x3e and 0x3f continue as 61, 62 and 63
     * further down.
     */
    public static final byte TYPE_TYPE_CMD_VIDYO_CONFERECE_MEMBER_UPDATE = 0x3c;//60会议成员变更（VidyoServer）
    /**
     * Out of numeric order: 0x1b is 27, well below its neighbours.
     */
    public static final byte TYPE_TYPE_CMD_TASK_ISSUE = 0x1b;//27任务下发
    public static final byte TYPE_CMD_ANNOUNCEMENT_PUSH = 0x4b;//75新增公告推送
    public static final byte TYPE_CMD_AS_EVENT_ISSUE_NOTIGY_MSG = 0x52;//82告警事件下达通知
    public static final byte TYPE_CMD_AS_EVENT_STATUS_NOTIGY_MSG = 0x53;//83告警事件状态更新通知
    public static final byte TYPE_CMD_AS_TASK_ISSUE_NOTIGY_MSG = 0x54;//84告警事件任务下达
    public static final byte TYPE_CMD_AS_TASK_STATUS_NOTIGY_MSG = 0x55;//85任务状态变更
    public static final byte TYPE_CMD_AS_TASK_FEEDBACK_NOTIGY_MSG = 0x56;//86任务回馈
    /**
     * 0x39 (57) and 0x3a (58) sit just below the decimal 59 live stream code, with no overlap.
     */
    public static final byte TYPE_CMD_LIVE_STEAM_ORDER = 0x39;//跟踪直播流任务指令下发
    public static final byte TYPE_CMD_LIVE_STEAM_STATUS = 0x3a;//跟踪直播流状态通知
    public static final byte TYPE_CMD_WORKBENCH_UPDATE = 0x50;//80工作台更新通知
    public static final byte TYPE_CMD_PEMS = 0x48;//72电力生产管理系统(PEMS)全称Power Energy Management System
    public static final byte TYPE_CMD_GMEET_APPOINTMENT_REMIND_MSG = 0x5a;//90预约会议提醒
    public static final byte TYPE_CMD_ANNOUNCEMENT_DELETE_PUSH = 0x57;//87公告删除通知
    /**
     * 0x5b = 91 is the largest code in the class.
     */
    public static final byte TYPE_CMD_OTHER_CLIENT_LOGIN_AUTH = 0x5b;//91其它端登录认证通知

    /**
     * 0x44 is 68, not the 0x26 (38) of the similarly named location report command; the next two,
     * 0x46 and 0x47, give 70 and 71.
     */
    public static final byte TYPE_TYPE_CMD_APP_REPORT_LOCATION = 0x44;
    public static final byte TYPE_CMP_WORK_ORDER_UPDATE = 0x46;
    public static final byte TYPE_CMP_WORK_ORDER_STATUS_UPDATE = 0x47;



    public static final byte TYPE_TYPE_CMD_CONFERECE_ID_MEMBER_UPDATE = 0x3e;//62会议成员变更（VidyoServer）
    public static final byte TYPE_TYPE_CMD_CONFERECE_ID_UPDATE = 0x3f;//63会议信息变更（VidyoServer）
    /**
     * 0x17 to 0x1a (23 to 26) form a block of conference codes, with 0x18 and 0x1a declared
     * further on.
     */
    public static final byte TYPE_TYPE_CMD_CONFERECE_MEMBER_UPDATE = 0x17;//23会议成员变更
    public static final byte TYPE_TYPE_CMD_CONFERECE_UPDATE = 0x19;//25会议信息变更
    public static final byte TYPE_TYPE_CMD_VIDYO_CONFERECE_UPDATE = 0x3d;//61会议信息改变命令推送
    public static final byte TYPE_TYPE_CMD_JOIN_VIDEO_CONFERENCE = 0x10;//16视频会议
    public static final byte TYPE_CMD_VIDEO_CONFERENCE_BOOKING = 0x49;//73视频会议预约
    public static final byte TYPE_CMD_VIDEO_CONFERENCE_MEMBER_APPLY_TO_SPEAK = 0x4a;//74申请发言
    public static final byte TYPE_TYPE_CMD_TASK_STATE_UPDATE = 0x1c;//28任务状态更新
    public static final byte TYPE_TYPE_CMD_VIDEO_CONFERECE_MEMBER_UPDATE = 0x18;//24会议成员变更（VidsonSoftServer）
    public static final byte TYPE_TYPE_CMD_VIDEO_CONFERECE_UPDATE = 0x1a;//26会议信息变更（VidsonSoftServer）
    /**
     * 0x09 = 9 is the smallest command code here.
     */
    public static final byte TYPE_TYPE_CMD_CHECK_OUT = 0x09;//9签退命令
    public static final byte TYPE_TYPE_CMD_DIRECTORIES_UPDATE = 0x16;//22目录更新
    public static final byte TYPE_CMD_ROLLCALL_STATUS_CHANGE = 53;//课程签到状态变更
    public static final byte TYPE_CMD_MAS_SMS_RECEIVE = 76;//76短信消息
    public static final byte TYPE_CMD_ROLLCALL_GROUP_ANSWER_MEMBER_STATUS_CHANGE = 65;//组抢答
    public static final byte TYPE_TYPE_CHAT_ROUTE_SHARE = 64;//路线分享消息类型
    public static final byte TYPE_TYPE_CMD_VIDEO_CONFERECE_INFO_UPDATE = 69;//视频会议详情刷新命令
    public static final byte TYPE_CMP_WORK_ORDER_CREATE = 66;//工单创建命令
    /**
     * No two command codes in the class share a value, so all can appear as distinct case labels
     * in one switch.
     */
    public static final byte TYPE_CMP_WORK_ORDER_FEEDBACK_CREATE = 67;//工单反馈创建命令


}
