/*
 * Phone number kinds and their wire strings. toString gives "PRE-Work", "PRE-MobilePhone" or
 * "PRE-Other". getType maps those strings back to constants. getShowType maps them to display
 * labels. Any other string, including null and "PRE-Other", falls through to OTHER or the generic
 * label.
 */
package com.taltanix.base.net.bean;

public enum PhoneNumType {
    PRE_WORK, PRE_MOBILEPHONE, OTHER;

    @Override
    public String toString(){
        switch (this){
            case PRE_WORK:
                return "PRE-Work";
            case PRE_MOBILEPHONE:
                return "PRE-MobilePhone";
            default:
                return "PRE-Other";
        }
    }

    /**
     * Compares with the literal on the left, so a null type returns the generic label instead of
     * throwing.
     */
    public static String getShowType(String type) {
        if ("PRE-Work".equals(type)) {
            return "座机";
        } else if ("PRE-MobilePhone".equals(type)) {
            return "手机";
        } else {
            return "电话";
        }
    }

    /**
     * Only two strings match a constant. Every other value, including null, becomes OTHER.
     */
    public static PhoneNumType getType(String type) {
        if ("PRE-Work".equals(type)) {
            return PRE_WORK;
        } else if ("PRE-MobilePhone".equals(type)) {
            return PRE_MOBILEPHONE;
        } else {
            return OTHER;
        }
    }
}
