/*
 * Result envelope whose data field carries a single UpdateInfo.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.UpdateInfo;

public class NuchatUpdateResultInfo extends NiuxinResultInfo {

	public UpdateInfo data;

}
