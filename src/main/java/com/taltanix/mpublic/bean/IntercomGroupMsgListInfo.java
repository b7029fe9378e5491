/*
 * Response wrapper whose public data field carries a list of group messages.
 */
package com.taltanix.mpublic.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.List;

public class IntercomGroupMsgListInfo extends NiuxinResultInfo {

    public List<IntercomGroupMsgInfo> data;

}
