/*
 * Enum of contact-chooser selection kinds, each tied to a power-of-two int code (1, 2, 4), with a
 * static reverse lookup from code to constant.
 */
package com.taltanix.mpublic.bean.contact;

public enum EnumChooseContactsType {
    CONTACTS(1),//仅仅选择个人
    CONTACTS_GROUPS(2),//仅仅选择人员群组

    CONTACTS_PHONE_NUMBERS(4);//注意类型是按顺序叠加的



    private final int typeValue;

    private EnumChooseContactsType(int value) {
        this.typeValue = value;
    }

    public final int typeValue() {
        return this.typeValue;
    }

    public static EnumChooseContactsType typeToEnum(int value) {
        EnumChooseContactsType[] enumConstants = (EnumChooseContactsType[])EnumChooseContactsType.class.getEnumConstants();
        // The fast path treats the code as an array index; for code 2, index 2 holds
        // CONTACTS_PHONE_NUMBERS with code 4, so the check fails and the scan below returns
        // CONTACTS_GROUPS.
        if (value < enumConstants.length && value >= 0 && enumConstants[value].typeValue == value) {
            return enumConstants[value];
        } else {
            EnumChooseContactsType[] types = enumConstants;
            int count = enumConstants.length;

            for(int index = 0; index < count; ++index) {
                EnumChooseContactsType e = types[index];
                if (e.typeValue == value) {
                    return e;
                }
            }

            // Codes with no single constant, such as 0 or the sum 3, end here.
            throw new IllegalArgumentException("No enum " + EnumChooseContactsType.class + " with value " + value);
        }
    }
}
