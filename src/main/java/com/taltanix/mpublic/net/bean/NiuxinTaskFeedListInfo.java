/*
 * Result envelope whose data field carries a list of TaskFeedInfo beside the inherited result
 * fields.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.TaskFeedInfo;

import java.util.List;

public class NiuxinTaskFeedListInfo extends NiuxinResultInfo {
	private static final long serialVersionUID = -314981880166641426L;

	public List<TaskFeedInfo> data;
}
