/*
 * Result envelope whose data field carries a list of Topic entries.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.Topic;

import java.util.List;

public class NiuxinTopicListInfo extends NiuxinResultInfo {
	public List<Topic> data;
}
