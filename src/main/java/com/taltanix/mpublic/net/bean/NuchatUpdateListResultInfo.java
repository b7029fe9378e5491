/*
 * Result envelope whose data field carries a list of UpdateInfo entries.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.UpdateInfo;

import java.util.List;

public class NuchatUpdateListResultInfo extends NiuxinResultInfo {

	public List<UpdateInfo> data;

}
