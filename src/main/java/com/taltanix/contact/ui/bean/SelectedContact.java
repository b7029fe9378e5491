/*
 * Pairs a contact with a selection flag that starts false; it is Serializable, though writing it
 * out also needs ContactInfo to serialize.
 */
package com.taltanix.contact.ui.bean;

import com.taltanix.base.net.bean.ContactInfo;

import java.io.Serializable;

public class SelectedContact implements Serializable {
    private ContactInfo contactInfo;
    private boolean selected = false;

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
