/*
 * Holds one contact and derives sort keys from it. disPlayNamePin is split on ';' into
 * pinyinArray, and the initials, the joined pinyin and the one-letter index section are computed
 * from it lazily and cached in fields. compareTo orders contacts by those segments, with '↑' names
 * first and empty names next. memo and job are parsed from the JSON string extension on first
 * request. Each cache is kept once non-null, so setting a non-empty display name before
 * disPlayNamePin leaves the pinyin caches and section at '#'.
 */
package com.taltanix.base.net.bean;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @describe 联系人信息类
 */
public class ContactInfo implements Serializable, Comparable<ContactInfo> {

    /**
     * A fixed serial version keeps previously serialized contacts readable after compatible
     * changes to this class.
     */
    private static final long serialVersionUID = -4061683702940640421L;

    /**
     * compareTo checks an id equal to this value when both display names are '↑'.
     */
    public static final String GROUP_ID = "groupId";//分组标志

    public static final String ORGANIZATION_ID = "organization_id";//部门标志

    public static final String PHONE_NUMBER_ID = "PHONE_NUMBER_ID";

    public static final String LOCAL_ID = "localId";

    public static final String FILE_ID = "fileId";

    /**
     * Used by getJob to log extension parsing failures.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ContactInfo.class.getName());

    /** 联系人ID */
    public String id;

    /** 联系人名称 */
    public String name;

    /** 联系人属性信息，json格式*/
    public String extension;

    /**
     * 显示名称
     */
    public String displayName;

    /** 是否显示menu,默认不显示 */
    protected boolean isShowMenu;

    /**
     * Read only by getPinyinArray. Changing it after pinyinArray, shortPinyin, allPinyin or
     * section are cached does not refresh them.
     */
    private String disPlayNamePin;//displayName的完整拼音，以“;”分割

    private String memo;

    private String job;

    public int type = 4;

    /**
     * Null until setPhoneNumbers is called. addPhoneNumber needs it to be non-null.
     */
    private List<PhoneNumberInfo> phoneNumbers;

    @SerializedName("organizationIds")
    public List<String> organizationId;

    /**
     * Lazy cache filled by getPinyinArray. It is public, so a direct assignment bypasses the
     * derivation.
     */
    public String[] pinyinArray;

    private String shortPinyin;

    private String allPinyin;

    private int sort;

    /**
     * Starts at 0 and is raised only by portraitVersionIncrement.
     */
    private int portraitVersion = 0;

    public ContactInfo() {
    }

    public void portraitVersionIncrement() {
        portraitVersion++;
    }

    public int getPortraitVersion() {
        return portraitVersion;
    }

    /**
     * Public and false by default. isLocalContact() returns it unchanged.
     */
    public boolean isLocalContact = false;

    public String getId() {
        return id;
    }

    /**
     * Parses extension with Gson on first call and caches the "Memo" string. If the key is absent,
     * memo stays null and the next call parses again. An extension that is not a JSON object makes
     * the parse throw rather than return null.
     */
    public String getMemo() {
        if (memo == null && !TextUtils.isEmpty(extension)) {

            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(extension).getAsJsonObject();
            if (jsonObject.has("Memo")) {
                memo = jsonObject.get("Memo").getAsString();
            }
        }
        return memo;
    }

    /**
     * An explicit value takes priority over extension. Setting null lets the next getMemo parse
     * extension again.
     */
    public void setMemo(String memo) {
        this.memo = memo;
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

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Refreshes section only while it is still null. A section computed earlier is kept unless
     * setSection(null) is called first.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        section = getSection();
    }

    public String getDisPlayNamePin() {
        return disPlayNamePin;
    }

    public void setDisPlayNamePin(String disPlayNamePin) {
        this.disPlayNamePin = disPlayNamePin;
    }

    public List<PhoneNumberInfo> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<PhoneNumberInfo> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    /**
     * Throws NullPointerException if setPhoneNumbers has not supplied a list.
     */
    public void addPhoneNumber(PhoneNumberInfo phoneNumberInfo) {
        phoneNumbers.add(phoneNumberInfo);
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Does not clear memo or job, so values already parsed from an earlier extension are kept.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    public List<String> getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(List<String> organizationId) {
        this.organizationId = organizationId;
    }

    public boolean isShowMenu() {
        return isShowMenu;
    }

    public void setShowMenu(boolean showMenu) {
        isShowMenu = showMenu;
    }

    //索引
    private String section = null;

    /**
     * Passing null makes the next getSection or setDisplayName recompute the section.
     */
    public void setSection(String section) {
        this.section = section;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Parses extension with org.json and caches the "Job" string. A missing key or bad JSON throws
     * JSONException, which is caught and logged. job then stays null, so each later call parses
     * and logs again.
     */
    public String getJob() {
        if (job == null && extension != null) {
            try {
                JSONObject jsonObject = new JSONObject(extension);
                job = jsonObject.getString("Job");
            } catch (JSONException e) {
                e.printStackTrace();
                LOGGER.error("get job fail throw out an exception", e);
            }
        }
        return job;
    }

    /**
     * Splits disPlayNamePin on ';'. For example, "zhang;san" gives ["zhang", "san"]. A null
     * displayName field is replaced with "" as a side effect.
     */
    public String[] getPinyinArray() {
        if (null == pinyinArray) {
            if (null == displayName) {
                displayName = "";
            }

            if (displayName.length() == 0) {
                // Gives an empty name one segment so getShortPinyin and compareTo always have an
                // element to read.
                pinyinArray = new String[]{"#"};
            } else {
                //disPlayNamePin获取生成的拼音
                if (TextUtils.isEmpty(disPlayNamePin)) {
                    pinyinArray = new String[]{"#"};
                } else {
                    pinyinArray = disPlayNamePin.split(";");
                }
            }
        }

        return pinyinArray;
    }

    public void setPinyinArray(String[] pinyinArray) {
        this.pinyinArray = pinyinArray;
    }

    /**
     * Takes the first character of each segment. For example, ["zhang", "san"] gives "zs", and the
     * fallback ["#"] gives "#". Each segment must be non-empty, since charAt(0) throws on an empty
     * one.
     */
    public String getShortPinyin() {
        if (null == shortPinyin) {
            StringBuilder builder = new StringBuilder();
            String[] pinyinArray = getPinyinArray();
            for (String py : pinyinArray) {
                builder.append(py.charAt(0));
            }

            shortPinyin = builder.toString();
        }

        return shortPinyin;
    }

    public void setShortPinyin(String shortPinyin) {
        this.shortPinyin = shortPinyin;
    }

    /**
     * Joins the segments with no separator. For example, ["zhang", "san"] gives "zhangsan".
     */
    public String getAllPinyin() {
        if (null == allPinyin) {
            StringBuilder builder = new StringBuilder();
            String[] pinyinArray = getPinyinArray();
            for (String py : pinyinArray) {
                builder.append(py);
            }

            allPinyin = builder.toString();
        }

        return allPinyin;
    }

    public void setAllPinyin(String allPinyin) {
        this.allPinyin = allPinyin;
    }

    /**
     * Returns the number of the first entry whose type string maps to the requested kind, or ""
     * when none match or there are no numbers. A null or unrecognized type string maps to OTHER,
     * so asking for OTHER matches such entries.
     */
    public String getNumber(PhoneNumType type) {
        if (phoneNumbers == null || phoneNumbers.size() == 0) {
            return "";
        }

        for (PhoneNumberInfo numberInfo : phoneNumbers) {
            if (PhoneNumType.getType(numberInfo.getType()) == type) {
                return numberInfo.getNumber();
            }
        }
        return "";
    }

    /**
     * Returns the first entry's number whatever its type. It can be null if that entry has no
     * number set.
     */
    public String getFirstPhoneNumber() {
        if (phoneNumbers == null || phoneNumbers.size() == 0) {
            return "";
        }

        return phoneNumbers.get(0).number;
    }

    /**
     * Same scan as getNumber(PhoneNumType.PRE_MOBILEPHONE).
     */
    public String getFirstMobilePhone() {
        if (phoneNumbers == null || phoneNumbers.size() == 0) {
            return "";
        }

        for (PhoneNumberInfo numberInfo : phoneNumbers) {
            if (PhoneNumType.getType(numberInfo.getType()) == PhoneNumType.PRE_MOBILEPHONE) {
                return numberInfo.getNumber();
            }
        }
        return "";
    }

    /**
     * Same scan as getNumber(PhoneNumType.PRE_WORK).
     */
    public String getFirstWorkNumber() {
        if (phoneNumbers == null || phoneNumbers.size() == 0) {
            return "";
        }

        for (PhoneNumberInfo numberInfo : phoneNumbers) {
            if (PhoneNumType.getType(numberInfo.getType()) == PhoneNumType.PRE_WORK) {
                return numberInfo.getNumber();
            }
        }
        return "";
    }

    public boolean isLocalContact() {
        return isLocalContact;
    }

    /**
     * Computes the index letter once and caches it. If the initials turn out empty, section stays
     * null and the next call tries again.
     */
    public String getSection() {
        if (section == null) {
            if (displayName == null) {
                displayName = "";
            }

            if (displayName.length() == 0) {
                section = "#";
            } else {
                String shortPinyin = getShortPinyin();
                if (shortPinyin.length() > 0) {
                    // Uppercases the first initial. For example, "zs" gives "Z". An initial such
                    // as "3" is not in mSections and becomes "#".
                    section = shortPinyin.substring(0, 1).toUpperCase();
                    if (!mSections.contains(section)) {
                        section = "#";
                    }
                }
            }

        }

        return section;
    }

    public static class PhoneNumberInfo implements Serializable {
        private static final long serialVersionUID = -2762823624654578490L;
        public String id;
        public String number;
        public String type;

        public PhoneNumberInfo() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * The characters accepted as a section. getSection tests the one-character candidate against
     * this string with contains.
     */
    private static final String mSections = "↑#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Both display names must be non-null, because equals is called on them before the empty
     * checks. Contacts named '↑' come first, then empty names, then the rest ordered by pinyin
     * segments.
     */
    @Override
    public int compareTo(ContactInfo another) {
        if (this.displayName.equals("↑") || another.displayName.equals("↑")) {
            if (this.displayName.equals("↑") && another.displayName.equals("↑")) {
                if (this.id.equals(GROUP_ID)) {
                    return -1;
                } else {
                    return 1;
                }
            }

            if (this.displayName.equals("↑")) {
                return -1;
            } else {
                return 1;
            }
        } else {
            // Empty names sort before non-empty ones. Two empty names compare equal.
            if (this.displayName == null || this.displayName.equals("")) {
                if (another.displayName == null || another.displayName.equals("")) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                if (another.displayName == null || another.displayName.equals("")) {
                    return 1;
                } else {
                    String[] one = this.getPinyinArray();
                    String[] two = another.getPinyinArray();
                    // Tie result used when all shared segments match: -1 if this contact has fewer
                    // segments, 0 if both have the same count, 1 if it has more. For example,
                    // ["li"] against ["li", "ming"] returns -1.
                    int index = -1;
                    int oneLen = 0;
                    if (one.length < two.length) {
                        oneLen = one.length;
                    } else if (one.length == two.length) {
                        oneLen = one.length;
                        index = 0;
                    } else if (one.length > two.length) {
                        oneLen = two.length;
                        index = 1;
                    }

                    for (int i = 0; i < oneLen; i++) {
                        if (!one[i].equals(two[i])) {
                            return one[i].compareTo(two[i]);
                        } else {
                            // When the pinyin segments match, the display name characters at the
                            // same index decide by UTF-16 value. This assumes one character per
                            // segment, so each displayName must be at least as long as the shared
                            // segment count.
                            char firstChar = this.displayName.charAt(i);
                            char secondChar = another.displayName.charAt(i);
                            if (!(firstChar == secondChar)) {
                                Character character1 = new Character(firstChar);
                                Character character2 = new Character(secondChar);
                                return character1.compareTo(character2);
                            }
                        }
                    }
                    return index;
                }
            }
        }
    }

}
