/*
 * Adds to SlideViewHolder one settable reference to a ContactInfo.PhoneNumberInfo, so code holding
 * this item can read back the entry it was given.
 */
package com.taltanix.mpublic.bean;

import com.taltanix.base.lasso.SlideViewHolder;
import com.taltanix.base.net.bean.ContactInfo;

public class PhoneNumberInfoItem extends SlideViewHolder {
    private ContactInfo.PhoneNumberInfo phoenNumInfo;

    public ContactInfo.PhoneNumberInfo getPhoenNumInfo() {
        return phoenNumInfo;
    }

    public void setPhoenNumInfo(ContactInfo.PhoneNumberInfo phoenNumInfo) {
        this.phoenNumInfo = phoenNumInfo;
    }
}
