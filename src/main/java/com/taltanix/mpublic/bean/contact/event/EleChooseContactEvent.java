/*
 * Serializable event pairing a request code with a single ContactInfo, both of which stay mutable
 * through setters.
 */
package com.taltanix.mpublic.bean.contact.event;

import com.taltanix.base.net.bean.ContactInfo;

import java.io.Serializable;

public class EleChooseContactEvent implements Serializable {
   private ContactInfo contactInfos;
   /**
    * The -1 initializer is replaced by the constructor argument.
    */
   private int requestCode =-1;

    public EleChooseContactEvent(int requestCode, ContactInfo contactInfos){
        this.contactInfos = contactInfos;
        this.requestCode = requestCode;
    }

    public ContactInfo getContactInfos() {
        return contactInfos;
    }

    public void setContactInfos(ContactInfo contactInfos) {
        this.contactInfos = contactInfos;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
