/*
 * Response bean on NiuxinResultInfo whose data holds a created conference's id and its group id.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NiuxinCreateConferenceInfo extends NiuxinResultInfo {
    public static final long serialVersionUID = 9203699850513775363L;

    public ConferenceInfo data;

    public static class ConferenceInfo {
        public String id;
        public String groupId;
    }
}
