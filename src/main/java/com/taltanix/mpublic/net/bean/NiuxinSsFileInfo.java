/*
 * Result envelope whose data field carries a list of SsFileInfo beside the inherited result
 * fields.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.SsFileInfo;

import java.util.List;

public class NiuxinSsFileInfo extends NiuxinResultInfo {
	private static final long serialVersionUID = 3265400055803533165L;

	public List<SsFileInfo> data;
}
