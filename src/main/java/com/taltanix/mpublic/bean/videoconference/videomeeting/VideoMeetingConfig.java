/*
 * Builds the request body for creating a meeting in three parts: invitees as a list of
 * ParticipantsDeviceInfo, a MeetingDTO with type, subject, recording, auto-mute, password and
 * host, and a SettingsDTO with bandwidth and resolution limits. Callers create the nested objects,
 * fill them through setters and attach them with setMeeting and setSettings. Nothing has a
 * default, so any part left unset stays null. The nested classes are static, so each can be built
 * on its own, as in new VideoMeetingConfig.MeetingDTO().
 */
package com.taltanix.mpublic.bean.videoconference.videomeeting;

import com.taltanix.mpublic.bean.ParticipantsDeviceInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 新建会议，请求配置项
 * {
 *   "invitees":[],
 *   "meeting":{
 *     "autoMuteEnable":true,
 *     "host":{
 *       "id":"199999",
 *       "name":"测试员66",
 *       "phoneIDList":[
 *         {
 *           "id":"199999"
 *         }
 *       ],
 *       "type":0
 *     },
 *     "password":"",
 *     "recordEnable":true,
 *     "subject":"21.152视频会议",
 *     "type":1
 *   },
 *   "settings":{
 *     "maxDownstreamBandwidth":"4096",
 *     "maxSecondaryFlowResolution":"720p@30fps",
 *     "maxUpstreamBandwidth":"4096",
 *     "maxVideoResolution":"1080p@30fps"
 *   }
 * }
 */
public class VideoMeetingConfig implements Serializable {
    /**
     * address是正则： (小于或等于49个字符) 发起者外呼的时候使用address呼出（比如电话号码、sip地址、国标id、ipc用户名等等）
     * phoneID是号码绑定的id
     * invitees：一些邀请用户的关键信息
     */
    private List<ParticipantsDeviceInfo> invitees;
    /**
     * meeting : {"type":1,"host":{"name":"测试员201","phoneIDList":[{"id":199961},{"id":0}],"id":"201","type":0,"address":""}}
     * type : 1
     * subject:会议主题
     * recordEnable：布尔值，是否开启云录制
     * autoMuteEnable  布尔值，是否开启自动静音
     * password  会议密码
     * host : {"name":"测试员201","phoneIDList":[{"id":2}],"id":"201","type":0,"address":""}
     */
    private MeetingDTO meeting;
    /**
     * 会议配置项
     * maxUpstreamBandwidth ： 最大上行带宽，单位：kbps
     * maxDownstreamBandwidth ：最大下行带宽，单位：kbps
     * maxVideoResolution ：最大合成分辨率，若使用视屏综合或演讲者加画中画时，合成画面分辨率
     * maxSecondaryFlowResolution ：最大辅流分辨率，若使用视频综合，辅流的分辨率，若画中画则为画中画子画面分辨率。
     */
    private SettingsDTO settings;


    /**
     * Returns the list reference itself rather than a copy, so edits made by the caller change
     * this request.
     */
    public List<ParticipantsDeviceInfo> getInvitees() {
        return invitees;
    }

    /**
     * Stores the caller's list as given; both null and an empty list are accepted, and the sample
     * request above sends an empty array.
     */
    public void setInvitees(List<ParticipantsDeviceInfo> invitees) {
        this.invitees = invitees;
    }
    public MeetingDTO getMeeting() {
        return meeting;
    }

    public void setMeeting(MeetingDTO meeting) {
        this.meeting = meeting;
    }

    public SettingsDTO getSettings() {
        return settings;
    }

    public void setSettings(SettingsDTO settings) {
        this.settings = settings;
    }


    /**
     * Meeting part of the request; every field is a boxed type, so each can be null to mean not
     * set instead of defaulting to 0 or false.
     */
    public static class MeetingDTO  implements Serializable {
        /**
         * Integer code for the meeting; the sample request uses 1 here, while the host inside it
         * carries its own type of 0.
         */
        private Integer type;
        private String subject;
        private Boolean recordEnable;
        private Boolean autoMuteEnable;
        private String password;
        /**
         * name : 测试员
         * phoneIDList : [{"id":2}]
         * id : 201
         * type : 0
         * address :
         */
        private ParticipantsDeviceInfo host;


        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }


        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        /**
         * Returns null when never set, so unboxing it directly, as in if (getRecordEnable()),
         * throws NullPointerException; comparing with Boolean.TRUE avoids that. getAutoMuteEnable
         * behaves the same way.
         */
        public Boolean getRecordEnable() {
            return recordEnable;
        }

        public void setRecordEnable(Boolean recordEnable) {
            this.recordEnable = recordEnable;
        }

        public Boolean getAutoMuteEnable() {
            return autoMuteEnable;
        }

        public void setAutoMuteEnable(Boolean autoMuteEnable) {
            this.autoMuteEnable = autoMuteEnable;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * The host uses the same ParticipantsDeviceInfo type as each invitee, carrying a name, id,
         * type and phone id list as in the sample.
         */
        public ParticipantsDeviceInfo getHost() {
            return host;
        }

        public void setHost(ParticipantsDeviceInfo host) {
            this.host = host;
        }

    }

    /**
     * Limits part of the request; every value is a String, so bandwidths travel as text such as
     * "4096" and resolutions as "1080p@30fps", and nothing here checks that format.
     */
    public static class SettingsDTO implements Serializable {
        private String maxUpstreamBandwidth;
        private String maxDownstreamBandwidth;
        private String maxVideoResolution;
        private String maxSecondaryFlowResolution;

        public String getMaxUpstreamBandwidth() {
            return maxUpstreamBandwidth;
        }

        public void setMaxUpstreamBandwidth(String maxUpstreamBandwidth) {
            this.maxUpstreamBandwidth = maxUpstreamBandwidth;
        }

        public String getMaxDownstreamBandwidth() {
            return maxDownstreamBandwidth;
        }

        public void setMaxDownstreamBandwidth(String maxDownstreamBandwidth) {
            this.maxDownstreamBandwidth = maxDownstreamBandwidth;
        }

        public String getMaxVideoResolution() {
            return maxVideoResolution;
        }

        public void setMaxVideoResolution(String maxVideoResolution) {
            this.maxVideoResolution = maxVideoResolution;
        }

        public String getMaxSecondaryFlowResolution() {
            return maxSecondaryFlowResolution;
        }

        public void setMaxSecondaryFlowResolution(String maxSecondaryFlowResolution) {
            this.maxSecondaryFlowResolution = maxSecondaryFlowResolution;
        }
    }
}
