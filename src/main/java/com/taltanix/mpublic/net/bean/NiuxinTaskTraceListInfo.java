/*
 * Result envelope whose data field carries a list of TaskTraceInfo.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.List;

public class NiuxinTaskTraceListInfo extends NiuxinResultInfo {
    public List<TaskTraceInfo> data;
}
