/*
 * Pairs a ContactInfo with the number to dial, and orders contacts for sorted lists. compareTo
 * puts contacts with null or empty display names first, then compares pinyin syllables one
 * position at a time. When the syllables match, it compares the display-name characters at that
 * position. If one pinyin array is a prefix of the other, the shorter array sorts first.
 */
package com.taltanix.gphone.bean;

import com.taltanix.base.net.bean.ContactInfo;

import java.io.Serializable;

public class DialContact implements Serializable, Comparable<DialContact> {

    private ContactInfo contactInfo;
    private String dialPhoneNum;

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getDialPhoneNum() {
        return dialPhoneNum;
    }

    public void setDialPhoneNum(String dialPhoneNum) {
        this.dialPhoneNum = dialPhoneNum;
    }

    /**
     * Delegates to contactInfo, so calling this before setContactInfo throws a
     * NullPointerException.
     */
    public String getSection() {
        return contactInfo.getSection();
    }

    @Override
    public int compareTo(DialContact o) {
        // Empty-name rule: two null or empty names are equal, and an empty name sorts before a
        // non-empty one.
        if ((contactInfo.displayName == null || contactInfo.displayName.equals("")) && (o.contactInfo.displayName == null || o.contactInfo.displayName.equals(""))) {
            return 0;
        }
        if ((contactInfo.displayName == null || contactInfo.displayName.equals("")) && (o.contactInfo.displayName != null && !o.contactInfo.displayName.equals(""))) {
            return -1;
        }
        if ((contactInfo.displayName != null && !contactInfo.displayName.equals("")) && (o.contactInfo.displayName == null || o.contactInfo.displayName.equals(""))) {
            return 1;
        }
        String[] namePy1 = contactInfo.getPinyinArray();
        String[] namePy2 = o.contactInfo.getPinyinArray();
        int index = 0;
        int len = 0;
        int result = 0;
        // len covers only the shorter pinyin array, and result breaks the tie when every compared
        // position matches. For example, ["li"] against ["li","ming"] gives -1.
        if (namePy1.length < namePy2.length) {
            len = namePy1.length;
            result = -1;
        } else if (namePy1.length == namePy2.length) {
            len = namePy1.length;
            result = 0;
        } else {
            len = namePy2.length;
            result = 1;
        }
        while (index < len) {
            if (!namePy1[index].equals(namePy2[index])) {
                return namePy1[index].compareTo(namePy2[index]);
            } else {
                // The display name is indexed by syllable position, so it must be at least len
                // characters long, or charAt throws.
                char charName1 = contactInfo.displayName.charAt(index);
                char charName2 = o.contactInfo.displayName.charAt(index);
                if (charName1 != charName2) {
                    return new Character(charName1).compareTo(new Character(charName2));
                }
            }
            index++;
        }
        return result;
    }
}
