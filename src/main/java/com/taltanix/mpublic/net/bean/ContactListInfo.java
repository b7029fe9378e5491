/*
 * Response bean built on NiuxinResultInfo whose payload is a map of ContactInfo keyed by string.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.HashMap;

public class ContactListInfo extends NiuxinResultInfo {
    private static final long serialVersionUID = -7075884219029295022L;
    public HashMap<String, ContactInfo> contactsMap;

}
