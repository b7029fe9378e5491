/*
 * Response bean on NiuxinResultInfo whose data holds feedback content plus an extension string.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NiuxinFeedBackInfo extends NiuxinResultInfo {

    public TaskFeedBackData data;

    public class TaskFeedBackData {
        public String extension;
        public String content;
    }
}
