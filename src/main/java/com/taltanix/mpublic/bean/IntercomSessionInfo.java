/*
 * Response wrapper whose data holds session details: group ids, the selected group, an ssrc, and
 * the media address and ports, all kept as strings.
 */
package com.taltanix.mpublic.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.List;

public class IntercomSessionInfo extends NiuxinResultInfo {

    public IntercomSession data;
    public class IntercomSession {

        public List<String> groups;
        public String groupId;
        public String ssrc;
        public String mediaIp;
        public String mediaDataPort;
        public String mediaControlPort;
    }
}
