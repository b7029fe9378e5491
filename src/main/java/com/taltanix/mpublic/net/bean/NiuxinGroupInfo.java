/*
 * Response bean on NiuxinResultInfo for one group. Its data holds group and conference ids, a
 * status, a name, a member count and member contact ids.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.List;

/**
 * NiuxinGroupInfo
 * 群组Info
 */

public class NiuxinGroupInfo extends NiuxinResultInfo {
    private static final long serialVersionUID = -4808823466162937671L;

    public GroupData data;

    public class GroupData {
        public String id; // 群聊的标志
        public String conferenceId; // 会议的标志
        public int status;
        public String name;
        /**
         * The member count is a string, separate from the size of contactIds.
         */
        public String numbersCount;
        public List<String> contactIds;
    }
}
