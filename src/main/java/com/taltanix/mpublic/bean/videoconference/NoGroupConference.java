/*
 * Holds the record returned when a conference is created without a meeting place: its name, ids
 * and number, extra services, a host string and port, and a password. Every value is read and
 * written through a plain getter and setter with no checks. Instances arrive as the data field of
 * NiuxinNoGroupConference and, being Serializable, can be Java-serialized whole.
 */
package com.taltanix.mpublic.bean.videoconference;

import java.io.Serializable;

/**
 * 无会场群组会议
 *  "conferenceName": "xManage定时普通群-新建msg普通测试-1634714786714",
 *             "conferenceId": "622481798480",
 *             "conferenceNumber": "",
 *             "groupId": "",
 *             "otherServices": "",
 *             "ucmport": 40002,
 *             "conferencePwd": "00000000"
 */
public class NoGroupConference  implements Serializable {
    /**
     * No serialVersionUID is declared, so the serialization id is computed from the class shape
     * and changes whenever fields are added or removed.
     */
    private String conferenceName;
    private String conferenceId;
    private String conferenceNumber;
    private String groupId;
    private String otherServices;
    /**
     * Not in the sample response above; it stays null until set.
     */
    private String ucmip;
    private String conferencePwd;
    /**
     * A primitive int, so it reads 0 rather than null until set, unlike the String fields.
     */
    private int ucmport;

    public String getConferenceName() {
        return conferenceName;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getConferenceNumber() {
        return conferenceNumber;
    }

    public void setConferenceNumber(String conferenceNumber) {
        this.conferenceNumber = conferenceNumber;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getOtherServices() {
        return otherServices;
    }

    public void setOtherServices(String otherServices) {
        this.otherServices = otherServices;
    }

    public String getUcmip() {
        return ucmip;
    }

    public void setUcmip(String ucmip) {
        this.ucmip = ucmip;
    }


    public String getConferencePwd() {
        return conferencePwd;
    }

    public void setConferencePwd(String conferencePwd) {
        this.conferencePwd = conferencePwd;
    }

    public int getUcmport() {
        return ucmport;
    }

    public void setUcmport(int ucmport) {
        this.ucmport = ucmport;
    }
}
