/*
 * Holds one conference participant: contact id, display name, a list of phone numbers and a
 * member-kind code, plus an optional chosen number and number id that override the list. When no
 * chosen value is set, the getters fall back to the first entry of phoneNumbers. When the list is
 * null or empty, they return an empty string.
 */
package com.taltanix.mpublic.bean;

import android.text.TextUtils;

import com.taltanix.base.net.bean.ContactInfo;

import java.io.Serializable;
import java.util.List;

public class ConferenceContactInfo implements Serializable {
    private String contactId;
    private String displayName;
    private List<ContactInfo.PhoneNumberInfo> phoneNumbers;
    private int type;
    private String phoneNumberId;
    private String phoneNumber;
    /**
     * Values meant for type; setType stores whatever int it is given.
     */
    public static final int GROUP_MEMBER = 1;
    public static final int NUCHAT_MEMBER = 2;
    public static final int LOCAL_MEMBER = 3;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<ContactInfo.PhoneNumberInfo> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<ContactInfo.PhoneNumberInfo> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取通话联系电话
     */
    public String getFirstPhoneNumber() {
        if (phoneNumbers != null && phoneNumbers.size() != 0) {
            // Reads the number field directly, whereas getPhoneNumber goes through getNumber();
            // both use entry 0.
            return phoneNumbers.get(0).number;
        }
        return "";
    }

    /**
     * 获取通话联系电话id
     */
    public String getFirstPhoneNumberId() {
        if (phoneNumbers != null && phoneNumbers.size() != 0) {
            return phoneNumbers.get(0).getId();
        }
        return "";
    }

    /**
     * 获取通话联系电话id
     */
    public String getPhoneNumberId() {
        // An empty string counts as unset, the same as null: after setPhoneNumberId("") the id of
        // the first list entry is returned again.
        if (TextUtils.isEmpty(phoneNumberId)) {
            if (phoneNumbers != null && phoneNumbers.size() != 0) {
                return phoneNumbers.get(0).getId();
            }
            return "";
        } else {
            return phoneNumberId;
        }
    }

    public void setPhoneNumberId(String phoneNumberId) {
        this.phoneNumberId = phoneNumberId;
    }


    /**
     * 获取通话联系电话
     */
    public String getPhoneNumber() {
        // Example: with phoneNumber unset and two entries in phoneNumbers, the first entry's
        // number is returned. After setPhoneNumber is called with a non-empty value, that value is
        // returned whatever the list holds.
        if (TextUtils.isEmpty(phoneNumber)) {
            if (phoneNumbers != null && phoneNumbers.size() != 0) {
                return phoneNumbers.get(0).getNumber();
            }
            return "";
        } else {
            return phoneNumber;
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
