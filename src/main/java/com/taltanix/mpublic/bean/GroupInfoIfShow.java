/*
 * Describes a group for display: id, name, member contact ids, a flag for whether the member list
 * is shown, a status code and an optional conference id. Member counts come from contactIds alone.
 * getContacts turns the ids into ContactInfo objects through the contacts API each time it is
 * called; they are not stored here.
 */
package com.taltanix.mpublic.bean;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.mpublic.router.api.Api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfoIfShow implements Serializable {
    private static final long serialVersionUID = -6361419766042262341L;

    public String id; // suid
    public String name; // 组名
    public List<String> contactIds; // 联系人集合

    public boolean isShowContact = false; // 是否显示联系人集合
    public int status; // 群组状态
    public String conferenceId;//是否是会议 会议ID

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same result as getSize: 0 for a null list, otherwise the list's size.
     */
    public int getNumbersCount() {
        if (contactIds == null) {
            return 0;
        }
        return contactIds.size();
    }

    public List<String> getContactIds() {
        return contactIds;
    }

    public void setContactIds(List<String> contactIds) {
        this.contactIds = contactIds;
    }

    public boolean isShowContact() {
        return isShowContact;
    }

    public void setShowContact(boolean isShowContact) {
        this.isShowContact = isShowContact;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public int getSize() {
        if (contactIds == null)
            return 0;
        return contactIds.size();
    }

    /**
     * Makes one getContactById lookup per id, in list order, so duplicate ids give duplicate
     * entries. Returns null, not an empty list, when contactIds is null or empty, so callers must
     * handle both a null result and a filled list.
     */
    public List<ContactInfo> getContacts() {
        List<ContactInfo> contacts = new ArrayList<>();
        List<String> contactIds = this.contactIds;
        if (contactIds != null && contactIds.size() != 0) {
            for (String contactId : contactIds) {
                ContactInfo contact = Api.getApiContacts().getContactById(contactId);
                contacts.add(contact);
            }
            return contacts;
        }
        return null;
    }

}
