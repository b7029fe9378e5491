/*
 * Result envelope whose data field carries a list of OrganizationInfo beside the inherited
 * NiuxinResultInfo fields.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.OrganizationInfo;

import java.util.List;

public class NiuxinOrganizationListInfo extends NiuxinResultInfo {
	private static final long serialVersionUID = 5057084001498522031L;

	public List<OrganizationInfo> data;
}
