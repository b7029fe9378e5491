/*
 * Response bean on NiuxinResultInfo carrying one ContactInfo as data, with a fixed
 * serialVersionUID.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NiuxinContactInfo extends NiuxinResultInfo {
    public static final long serialVersionUID = 9203699850513775363L;

    public ContactInfo data;
}
