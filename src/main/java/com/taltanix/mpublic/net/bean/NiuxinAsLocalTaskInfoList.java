/*
 * Response bean on NiuxinResultInfo carrying a list of AsLocalTaskInfo as its data payload.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.AsLocalTaskInfo;

import java.util.List;

public class NiuxinAsLocalTaskInfoList extends NiuxinResultInfo {
    public List<AsLocalTaskInfo> data;
}
