/*
 * Response wrapper for creating a video conference. data holds the conference name, number and
 * password, a group id, the server IP and port, and the mute, isolate, lock and host flags.
 */
package com.taltanix.mpublic.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NiuxinCreateVideoConferenceInfo extends NiuxinResultInfo {
    private static final long serialVersionUID = 5530266810167614235L;
    public VideoConferenceInfo data;


    public static class VideoConferenceInfo {

        public boolean mute;
        public boolean isolate;
        public boolean lock;
        public String  conferenceName;
        public String  conferenceNumber;
        public String  conferencePwd;
        public String  groupId;
        public String  VCSeverIP;
        public int     VCSeverPort;
        public boolean host;
    }
}
