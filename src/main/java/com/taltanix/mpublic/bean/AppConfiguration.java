/*
 * Plain serializable bean carrying app configuration values: ten string settings and one boolean,
 * each exposed through a getter and setter pair with no validation or conversion.
 */
package com.taltanix.mpublic.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes that id and makes previously serialized instances unreadable.
 */
public class AppConfiguration implements Serializable {

    /**
     * The string settings stay null until a setter or deserialization fills them, so callers
     * reading them must handle null.
     */
    private String sipAccount;           //	sip account
    private String systemSettingHelp;         //系统设置通讯帮助
    private String messageRing;             //	消息
    private String videoReview;             //	视频回溯
    private String videoRecorder;             //	视频录像
    private String videoConference;             //视频会议
    private String sipSetting;             //sip 设置
    private String location;             //位置服务
    private String monitor;             //	监控
    private String area;             //	区域

    /**
     * Defaults to false, so an instance where this was never set reports that local contacts are
     * not used.
     */
    private boolean useLocalContacts;//	通讯录
    public String getSipAccount() {
        return sipAccount;
    }
    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }
    public String getMessageRing() {
        return messageRing;
    }
    public void setMessageRing(String messageRing) {
        this.messageRing = messageRing;
    }
    public String getVideoReview() {
        return videoReview;
    }
    public void setVideoReview(String videoReview) {
        this.videoReview = videoReview;
    }
    public String getVideoRecorder() {
        return videoRecorder;
    }
    public void setVideoRecorder(String videoRecorder) {
        this.videoRecorder = videoRecorder;
    }
    public String getVideoConference() {
        return videoConference;
    }
    public void setVideoConference(String videoConference) {
        this.videoConference = videoConference;
    }
    public String getSipSetting() {
        return sipSetting;
    }
    public void setSipSetting(String sipSetting) {
        this.sipSetting = sipSetting;
    }
    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public String getSystemSettingHelp() {
        return systemSettingHelp;
    }
    public void setSystemSettingHelp(String systemSettingHelp) {
        this.systemSettingHelp = systemSettingHelp;
    }
    /**
     * The boolean uses the is- prefix, so bean tools see the property as useLocalContacts.
     */
    public boolean isUseLocalContacts() {
        return useLocalContacts;
    }
    public void setUseLocalContacts(boolean useLocalContacts) {
        this.useLocalContacts = useLocalContacts;
    }
    public String getMonitor() {
        return monitor;
    }
    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }
    public String getArea() {
        return area;
    }
    public void setArea(String area) {
        this.area = area;
    }
}
