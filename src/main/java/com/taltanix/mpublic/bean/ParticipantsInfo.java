/*
 * Serializable holder for one conference participant: two string ids, four Integer flags and a
 * ParticipantsDeviceInfo reference, each reached through a plain getter and setter. The nested
 * DeviceDTO is a separate holder with its own name, type and uri, and nothing in this class ties
 * it to the device field.
 */
package com.taltanix.mpublic.bean;

import java.io.Serializable;

public class ParticipantsInfo implements Serializable {

    private String participantId;
    private String systemUserId;
    /**
     * The four flags start at 0 rather than null, so their getters return 0 until a setter runs; a
     * setter can still store null, which would throw when unboxed to int.
     */
    private Integer mute =0;
    private Integer chairman =0;
    private Integer silence =0;
    private Integer status =0;
    private ParticipantsDeviceInfo device;

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public String getSystemUserId() {
        return systemUserId;
    }

    public void setSystemUserId(String systemUserId) {
        this.systemUserId = systemUserId;
    }

    public Integer getMute() {
        return mute;
    }

    public void setMute(Integer mute) {
        this.mute = mute;
    }

    public Integer getChairman() {
        return chairman;
    }

    public void setChairman(Integer chairman) {
        this.chairman = chairman;
    }

    public Integer getSilence() {
        return silence;
    }

    public void setSilence(Integer silence) {
        this.silence = silence;
    }

    public  ParticipantsDeviceInfo getDevice() {
        return device;
    }

    public void setDevice(ParticipantsDeviceInfo device) {
        this.device = device;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Static nested class, so it can be built without a ParticipantsInfo instance; it does not
     * implement Serializable itself.
     */
    public static class DeviceDTO {
        /**
         * 成员名称
         */
        private String name;
        /**
         * 设备信息
         */
        private Integer type;
        /**
         * 设备信息
         */
        private Object  uri;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        /**
         * uri is typed as Object, so callers must check and cast it to whatever form they stored.
         */
        public Object getUri() {
            return uri;
        }

        public void setUri(Object uri) {
            this.uri = uri;
        }
    }

}
