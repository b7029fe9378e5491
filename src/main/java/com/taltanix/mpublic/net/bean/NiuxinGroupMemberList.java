/*
 * Response bean on NiuxinResultInfo whose data is a plain list of strings, with a fixed
 * serialVersionUID.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.List;

public class NiuxinGroupMemberList extends NiuxinResultInfo {

    private static final long serialVersionUID = -4808823466162937671L;
    public List<String> data;

}
