/*
 * Represents one entry in a pickable list, which may be a contact, a group or a bare phone number,
 * with its selection state and the pinyin data used for sorting and section headers. The pinyin
 * array is the source of that data: getShortPinyin, getAllPinyin and getSection derive strings
 * from it and cache them on the first call, and compareTo orders entries by it. The object travels
 * as a Parcelable whose reader and writer share one field order. The pinyin array is not parceled,
 * so an unparceled entry sorts as "#" until setPinyinArray is called again, while the cached
 * strings are carried over.
 */
package com.taltanix.mpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class GroupOrContaceInfo implements Parcelable, Serializable, Comparable<GroupOrContaceInfo> {

    public String id; // 群组或联系人id
    public String name; // 群组名或联系人姓名
    public String phone; // 联系人电话号码
    public String mobilePhone; // 联系人手机号码 集团群组为空

    public boolean isChecked; // 联系人列表是否被选中 在群组中为false
    public byte deviceType = 0; // 设备类型  0:联系人或手机  1:群组

    private String section = null; //拼音的首字母的大写
    private String shortPinyin; //所有姓名的简拼组成的字符串
    private String allPinyin; //完整姓名的全拼
    public String[] pinyinArray; //拼音数组

    /**
     * Values for deviceType; the field starts as TYPE_CONTACT.
     */
    public static final byte TYPE_CONTACT = 0;
    public static final byte TYPE_GROUP = 1;
    public static final byte TYPE_PHONE = 2;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public GroupOrContaceInfo() {

    }

    public GroupOrContaceInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        mobilePhone = in.readString();
        // isChecked travels as a byte, 1 for true and 0 for false.
        isChecked = in.readByte() == 1;
        deviceType = in.readByte();
        section = in.readString();
        shortPinyin = in.readString();
        allPinyin = in.readString();
    }

    /**
     * 排序
     */
    @Override
    public int compareTo(GroupOrContaceInfo another) {
        //字母比较
        if (this.name == null || this.name.equals("")) {
            if (another.name == null || another.name.equals("")) {
                return 0;
            } else {
                return -1;
            }
        } else if (another.name == null || another.name.equals("")) {
            return 1;
        } else {
            // Both names are non-empty here. The pinyin syllables are compared pairwise with
            // String.compareTo over the length of the shorter array. If all of them match, the
            // shorter array sorts first, and equal lengths give 0. Example: {"wang","li"} against
            // {"wang","lin"} returns "li".compareTo("lin"), a negative value, and {"wang"} against
            // {"wang","li"} returns -1. Entries with null or empty names sort before all others.
            int pos = 0;
            int retval = 1;
            // getPinyinArray replaces a null array with {"#"}, so comparing also writes that
            // default into both objects.
            String[] myArray = this.getPinyinArray();
            String[] anotherArray = another.getPinyinArray();
            if (myArray.length < anotherArray.length) {
                pos = myArray.length;
                retval = -1;
            } else if (myArray.length == anotherArray.length) {
                pos = myArray.length;
                retval = 0;
            } else {
                pos = anotherArray.length;
                retval = 1;
            }
            for (int i = 0; i < pos; i++) {
                if (!myArray[i].equals(anotherArray[i])) {
                    return myArray[i].compareTo(anotherArray[i]);
                }
            }
            return retval;
        }
    }

    /**
     * 设置拼音的首字母的大写
     *
     * @param section
     */
    public void setSection(String section) {
        this.section = section;
    }

    /**
     * 取拼音的首字母的大写
     *
     * @return section
     */
    public String getSection() {
        if (section == null) {
            if (TextUtils.isEmpty(getShortPinyin())) {
                // Falls back to "#" when there is no short pinyin. With the default array {"#"}
                // the short pinyin is "#", which also gives "#", and "wx" gives "W". The result is
                // cached, so a later setShortPinyin does not change it unless setSection is
                // called.
                section = "#";
            } else {
                section = getShortPinyin().substring(0, 1).toUpperCase();
            }
        }
        return section;
    }

    /**
     * 取姓名中每个字对应的拼音数组
     *
     * @return 拼音数组
     */
    public String[] getPinyinArray() {
        if (pinyinArray == null) {
            pinyinArray = new String[]{"#"};
        }
        return pinyinArray;
    }

    /**
     * 设置姓名中每个字对应的拼音数组
     *
     * @param pinyinArray 拼音数组
     */
    public void setPinyinArray(String[] pinyinArray) {
        this.pinyinArray = pinyinArray;
    }

    /**
     * 取所有姓名的简拼组成的字符串
     *
     * @return 简拼字符串
     */
    public String getShortPinyin() {
        // Takes the first character of each syllable, so every element must be a non-empty string.
        // Example: {"wang","xiao"} gives "wx". The result is cached, and setPinyinArray does not
        // clear that cache, so the array must be set before the first call.
        if (shortPinyin == null) {
            String[] pinyin = getPinyinArray();
            int length = pinyin.length;
            String shortyPinyin = "";
            for (int i = 0; i < length; i++) {
                shortyPinyin += pinyin[i].charAt(0);
            }
            this.shortPinyin = shortyPinyin;
        }
        return shortPinyin;
    }

    /**
     * 所有姓名的简拼组成的字符串
     *
     * @param shortPinyin
     */
    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    /**
     * 取完整姓名的全拼
     *
     * @return 全拼
     */
    public String getAllPinyin() {
        // Joins the syllables with no separator, so {"wang","xiao"} gives "wangxiao". The result
        // is cached in the same way as the short form.
        if (allPinyin == null) {
            String[] pinyin = getPinyinArray();
            int length = pinyin.length;
            String allPinyin = "";
            for (int i = 0; i < length; i++) {
                allPinyin += pinyin[i];
            }
            this.allPinyin = allPinyin;
        }
        return allPinyin;
    }

    /**
     * 设置完整姓名的全拼
     */
    public void setAllPinyin(String allPinyin) {
        this.allPinyin = allPinyin;
    }

    public static final Creator<GroupOrContaceInfo> CREATOR = new Creator<GroupOrContaceInfo>() {
        @Override
        public GroupOrContaceInfo createFromParcel(Parcel in) {
            return new GroupOrContaceInfo(in);
        }

        @Override
        public GroupOrContaceInfo[] newArray(int size) {
            return new GroupOrContaceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.mobilePhone);
        dest.writeByte((byte) (this.isChecked ? 1 : 0));
        dest.writeByte(this.deviceType);
        dest.writeString(section);
        dest.writeString(shortPinyin);
        dest.writeString(allPinyin);
    }
}
