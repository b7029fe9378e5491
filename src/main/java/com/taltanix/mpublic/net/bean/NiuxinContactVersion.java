/*
 * Response bean on NiuxinResultInfo whose data holds a single contact version id string.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NiuxinContactVersion extends NiuxinResultInfo {

    public ContactVersion data;

    public static class ContactVersion {
        public String versionId;
    }

}
