/*
 * Represents one member of a scheduled conference: identity and contact details, phone numbers,
 * integer status values (online, mute, silence, host, zoom) and a selection flag. resetStatus
 * zeroes the status values unless setHasStatus(true) was called first, so a caller that wants to
 * keep them must mark the item before resetting. compareTo orders items by online value, highest
 * first, for sorting member lists.
 */
package com.taltanix.mpublic.bean.videoconference;

import com.taltanix.base.net.bean.ContactInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 定时会议成员状态数据对象
 */
public class VideoConferenceMemberStateItem implements Serializable, Comparable<VideoConferenceMemberStateItem> {

    /**
     * Codes stored in the type field and returned by getType; the field starts at 0, which equals
     * TYPE_H232 when no type was ever set.
     */
    public static final int TYPE_H232 = 0;
    public static final int TYPE_IPC = 1;
    public static final int TYPE_DVR = 2;
    public static final int TYPE_PHONE = 3;

    public static final int TYPE_NIUXIN = 4;

    /**
     * Fixed serialization id, so serialized items stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 946723792614563234L;
    /* 成员id */
    private String id;
    /* 成员名称 */
    private String name;
    /* 成员职务  */
    private String job;
    /* 成员通讯录认证id  */
    private String contactId;
    /* 成员类型   0h323     1ipc      2dvr   3电话*/
    private int type;
    /* 成员电话号码  */
    private List<ContactInfo.PhoneNumberInfo> phoneList;
    /* 手机号码  */
    private String phoneName;
    /* 状态  - 成员在线与否  */
    private int online = 0;
    /* 状态  - 成员静音状态  */
    private int mute = 0;
    /* 状态  - 成员静默状态  */
    private int silence = 0;
    /* 状态  - 成员主持人状态  */
    private int compere = 0;
    /* 状态  - 成员放大状态状态  */
    private int zoom = 0;
    /* 模拟人的单选状态  */
    private boolean isSelect;

    /* 选中的电话号码  */
    public List<ContactInfo.PhoneNumberInfo> selectList;
    /* 是否有状态数据  */
    private boolean hasStatus = false;

    /**
     * The only boolean state besides hasStatus; resetStatus never touches it.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Returns the stored list reference, so changes made through it change this item.
     */
    public List<ContactInfo.PhoneNumberInfo> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<ContactInfo.PhoneNumberInfo> phoneList) {
        this.phoneList = phoneList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCompere() {
        return compere;
    }

    public void setCompere(int compere) {
        this.compere = compere;
    }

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

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getSilence() {
        return silence;
    }

    public void setSilence(int silence) {
        this.silence = silence;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    /**
     * Setter only, with no getter: the flag is read solely by resetStatus, where true makes that
     * method leave every status value as it is.
     */
    public void setHasStatus(boolean hasStatus) {
        this.hasStatus = hasStatus;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getJob() {
        return job;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /**
     * With hasStatus false, the default, sets mute, silence, online, compere and zoom to 0; an
     * item with online 1 and mute 1 ends with both at 0. Name, type, phones, isSelect and
     * selectList are never changed here.
     */
    public void resetStatus() {
        if (!hasStatus) {
            this.mute = 0;
            this.silence = 0;
            this.online = 0;
            this.compere = 0;
            this.zoom = 0;
        }
    }

    /**
     * Returns the other item's online minus this one's, so higher online values sort first:
     * this.online 1 against other.online 0 gives -1, placing this item ahead. Equal values give 0,
     * and a stable sort such as Collections.sort then keeps their original order.
     */
    @Override
    public int compareTo(VideoConferenceMemberStateItem videoConferenceMemberStateItem) {
        return videoConferenceMemberStateItem.getOnline() - getOnline();
    }
}
