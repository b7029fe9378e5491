/*
 * Carries the video settings for one named member in a scheduled-conference request: integer codes
 * for video format and protocol, and frame and bit rates kept as strings. The only constructor
 * takes all five values at once, and the setters change single values afterwards.
 */
package com.taltanix.mpublic.bean.videoconference;

import java.io.Serializable;

/**
 * 定时会议数据请求配置项
 */
public class VideoConferenceConfig implements Serializable {
    /**
     * Fixed serialization id, so instances serialized earlier stay readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -5698949674408656906L;

    //成员名称
    private String name;

    //视频格式
    private int eVideoFormat;
    //视频协议
    private int eVideoProtocol;
    //帧率
    private String eFrameRate;
    //码率
    private String eBitRate;


    /**
     * There is no no-argument constructor, so every value must be supplied here; no argument is
     * checked, so null strings are stored as given.
     */
    public VideoConferenceConfig(String name, int eVideoFormat, int eVideoProtocol, String eFrameRate, String eBitRate) {
        this.name = name;
        this.eVideoFormat = eVideoFormat;
        this.eVideoProtocol = eVideoProtocol;
        this.eFrameRate = eFrameRate;
        this.eBitRate = eBitRate;
    }

    /**
     * Accessor names keep the field's lowercase e prefix, as in geteVideoFormat, so renaming a
     * field means renaming its getter and setter to match.
     */
    public int geteVideoFormat() {
        return eVideoFormat;
    }

    public void seteVideoFormat(int eVideoFormat) {
        this.eVideoFormat = eVideoFormat;
    }

    public int geteVideoProtocol() {
        return eVideoProtocol;
    }

    public void seteVideoProtocol(int eVideoProtocol) {
        this.eVideoProtocol = eVideoProtocol;
    }

    public String geteFrameRate() {
        return eFrameRate;
    }

    public void seteFrameRate(String eFrameRate) {
        this.eFrameRate = eFrameRate;
    }

    public String geteBitRate() {
        return eBitRate;
    }

    public void seteBitRate(String eBitRate) {
        this.eBitRate = eBitRate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
