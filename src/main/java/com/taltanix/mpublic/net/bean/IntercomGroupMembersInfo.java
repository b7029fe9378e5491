/*
 * Response bean on NiuxinResultInfo whose data field holds a list of intercom group member
 * entries.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.IntercomGroupMembersShowInfo;

import java.util.List;

public class IntercomGroupMembersInfo extends NiuxinResultInfo {

    public List<IntercomGroupMembersShowInfo> data;

}
