/*
 * Result envelope whose data field carries a single TaskInfo beside the inherited result fields.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.TaskInfo;

public class NiuxinTaskInfo extends NiuxinResultInfo {
	private static final long serialVersionUID = -314981880166641426L;

	public TaskInfo data;
}
