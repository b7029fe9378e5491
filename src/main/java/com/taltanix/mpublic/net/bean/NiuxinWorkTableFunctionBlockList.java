/*
 * Result envelope whose data field carries a list of WorkTableFunctionBlock entries.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.WorkTableFunctionBlock;

import java.util.List;

public class NiuxinWorkTableFunctionBlockList extends NiuxinResultInfo {
	public List<WorkTableFunctionBlock> data;

}
