/*
 * Response bean on NiuxinResultInfo carrying a list of GroupInfoIfShow as data, with a fixed
 * serialVersionUID.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.GroupInfoIfShow;

import java.util.List;

public class NiuxinGroupListInfo extends NiuxinResultInfo {
    private static final long serialVersionUID = -7046399156941570313L;
    public List<GroupInfoIfShow> data;
}
