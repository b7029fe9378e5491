/*
 * Serializable holder for video conference encoding options: frame rate, bitrate, video and audio
 * codec numbers, and lists of per-stream settings for the main and auxiliary streams. The setters
 * store values as given, so the ranges in the field comments are not enforced here.
 */
package com.taltanix.base.setting;

import java.io.Serializable;
import java.util.List;

public class VideoConferenceSettingBean implements Serializable {
    private int frameRate;          //帧率 取值 5~30（ 原 3G 大屏及热点、小屏及联合为 10）
    private int bitRate;            //码率 Kb/s 取值 250~10000（ 移动大屏及热点为 512， 小屏及联合为 256）
    private int videoCode;          //视频编码 0: h.264, 1: h.265
    private int audioCode;          //音频编码 0: aac, 1: ac3,2: g.711, 3: mp3,4: mp4, 5: arm, nb,6: arm, wb
    /**
     * Null until set. Java serialization of this bean throws NotSerializableException if any list
     * element is not serializable.
     */
    private List<ConferenceStreamSettingBean> mainStream;     //主流设置
    private List<ConferenceStreamSettingBean> auxiliary;      //辅流设置


    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(int videoCode) {
        this.videoCode = videoCode;
    }

    public int getAudioCode() {
        return audioCode;
    }

    public void setAudioCode(int audioCode) {
        this.audioCode = audioCode;
    }

    public List<ConferenceStreamSettingBean> getMainStream() {
        return mainStream;
    }

    public void setMainStream(List<ConferenceStreamSettingBean> mainStream) {
        // Keeps the caller's list reference, so later changes to that list show through
        // getMainStream.
        this.mainStream = mainStream;
    }

    public List<ConferenceStreamSettingBean> getAuxiliary() {
        return auxiliary;
    }

    public void setAuxiliary(List<ConferenceStreamSettingBean> auxiliary) {
        // Keeps the caller's list reference, not a copy; getAuxiliary returns that same list.
        this.auxiliary = auxiliary;
    }
}
