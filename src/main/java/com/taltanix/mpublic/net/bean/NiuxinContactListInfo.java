/*
 * Response bean on NiuxinResultInfo carrying a list of ContactInfo as data, with a fixed
 * serialVersionUID.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.List;

public class NiuxinContactListInfo extends NiuxinResultInfo {
    private static final long serialVersionUID = -314981880166641426L;
    public List<ContactInfo> data;
}
