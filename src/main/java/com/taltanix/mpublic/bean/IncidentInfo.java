/*
 * Holds the details of one emergency incident and carries them between Android components through
 * a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 * Strings pass through directly. Each boxed Integer or Long is preceded by a presence byte so that
 * null survives the trip. compareTo sorts incidents newest first by creation time. Two static
 * helpers turn a priority id string and a numeric status code into display text; the status text
 * is looked up from the application's string resources.
 */
package com.taltanix.mpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.Utils;
import com.taltanix.sdk.R;

/**
 * Implements both Parcelable and Comparable. Collections.sort on a list of these therefore uses
 * the creation-time ordering in compareTo.
 */
public class IncidentInfo implements Parcelable, Comparable<IncidentInfo> {

    /**
     * 应急事件详情
     */
    private String addr;
    private String category;
    private String desc;
    private Integer divisionId;
    private Integer domainId;
    private String  dutyOfficer;
    private String  effect;
    private String erdsEventId;
    /**
     * The only field compareTo looks at. A null here places the incident after every incident that
     * has a creation time.
     */
    private Long eventCreateTime;
    /**
     * 事件办结时间
     */
    private Long    eventFinishedTime;
    /**
     * 事件定额
     */
    private String  eventQuota;
    /**
     * 事件当前状态值
     */
    private Integer eventStatus;
    /**
     * 事件发生时间
     */
    private Long    eventTime;
    private String  extension;
    private String  extentInfo;
    private String  id;
    private String  lat;
    private String  level;
    private String  lng;
    private String  name;
    private String  relaSysEventId;
    private String  relaSysEventStatus;
    private String  relaSysFlag;
    private String  remark;
    /**
     * 报案人联系电话
     */
    private String  reportContact;
    /**
     * 报案时间
     */
    private Long    reportTime;
    /**
     * 报案人
     */
    private String  reporter;
    /**
     * 处置情况
     */
    private String  solveInfo;
    private String  source;
    /**
     * 事件信息来源value
     */
    private Integer sourceEventId;

    private String topicId;
    private String typeId;
    private String unit;

    /**
     * 事件当前状态-待确认
     **/
    public final static int AS_STATUS_CREATE = 0;
    /**
     * 事件当前状态-审核中
     **/
    public final static int AS_STATUS_CHECKING = 1;
    /**
     * 事件当前状态-已审核
     **/
    public final static int AS_STATUS_CHECKED = 2;
    /**
     * 事件当前状态-已拒绝
     **/
    public final static int AS_STATUS_REJECT = 3;
    /**
     * 事件当前状态-处理中
     **/
    public final static int AS_STATUS_HANDLING = 4;
    /**
     * 事件当前状态-已处理
     **/
    public final static int AS_STATUS_FINISHED = 5;
    /**
     * 事件当前状态-已归档
     **/
    public final static int AS_STATUS_ARCHIVE = 6;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(Integer divisionId) {
        this.divisionId = divisionId;
    }

    public Integer getDomainId() {
        return domainId;
    }

    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }

    public String getDutyOfficer() {
        return dutyOfficer;
    }

    public void setDutyOfficer(String dutyOfficer) {
        this.dutyOfficer = dutyOfficer;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getErdsEventId() {
        return erdsEventId;
    }

    public void setErdsEventId(String erdsEventId) {
        this.erdsEventId = erdsEventId;
    }

    public Long getEventCreateTime() {
        return eventCreateTime;
    }

    public void setEventCreateTime(Long eventCreateTime) {
        this.eventCreateTime = eventCreateTime;
    }

    public Long getEventFinishedTime() {
        return eventFinishedTime;
    }

    public void setEventFinishedTime(Long eventFinishedTime) {
        this.eventFinishedTime = eventFinishedTime;
    }

    public String getEventQuota() {
        return eventQuota;
    }

    public void setEventQuota(String eventQuota) {
        this.eventQuota = eventQuota;
    }

    public Integer getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(Integer eventStatus) {
        this.eventStatus = eventStatus;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtentInfo() {
        return extentInfo;
    }

    public void setExtentInfo(String extentInfo) {
        this.extentInfo = extentInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelaSysEventId() {
        return relaSysEventId;
    }

    public void setRelaSysEventId(String relaSysEventId) {
        this.relaSysEventId = relaSysEventId;
    }

    public String getRelaSysEventStatus() {
        return relaSysEventStatus;
    }

    public void setRelaSysEventStatus(String relaSysEventStatus) {
        this.relaSysEventStatus = relaSysEventStatus;
    }

    public String getRelaSysFlag() {
        return relaSysFlag;
    }

    public void setRelaSysFlag(String relaSysFlag) {
        this.relaSysFlag = relaSysFlag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReportContact() {
        return reportContact;
    }

    public void setReportContact(String reportContact) {
        this.reportContact = reportContact;
    }

    public Long getReportTime() {
        return reportTime;
    }

    public void setReportTime(Long reportTime) {
        this.reportTime = reportTime;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getSolveInfo() {
        return solveInfo;
    }

    public void setSolveInfo(String solveInfo) {
        this.solveInfo = solveInfo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getSourceEventId() {
        return sourceEventId;
    }

    public void setSourceEventId(Integer sourceEventId) {
        this.sourceEventId = sourceEventId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Leaves every field null. writeToParcel and compareTo both accept an instance built this way
     * without throwing.
     */
    public IncidentInfo()
    {

    }

    /**
     * Must mirror writeToParcel field for field. Reading one value too many or too few shifts
     * every later field onto the wrong bytes, so the two methods have to change together.
     */
    protected IncidentInfo(Parcel in) {
        addr = in.readString();
        category = in.readString();
        desc = in.readString();
        // A flag byte of 0 restores null; any other byte means an int value follows and must be
        // consumed next.
        if (in.readByte() == 0) {
            divisionId = null;
        } else {
            divisionId = in.readInt();
        }
        if (in.readByte() == 0) {
            domainId = null;
        } else {
            domainId = in.readInt();
        }
        dutyOfficer = in.readString();
        effect = in.readString();
        erdsEventId = in.readString();
        if (in.readByte() == 0) {
            eventCreateTime = null;
        } else {
            eventCreateTime = in.readLong();
        }
        if (in.readByte() == 0) {
            eventFinishedTime = null;
        } else {
            eventFinishedTime = in.readLong();
        }
        eventQuota = in.readString();
        if (in.readByte() == 0) {
            eventStatus = null;
        } else {
            eventStatus = in.readInt();
        }
        if (in.readByte() == 0) {
            eventTime = null;
        } else {
            eventTime = in.readLong();
        }
        extension = in.readString();
        extentInfo = in.readString();
        id = in.readString();
        lat = in.readString();
        level = in.readString();
        lng = in.readString();
        name = in.readString();
        relaSysEventId = in.readString();
        relaSysEventStatus = in.readString();
        relaSysFlag = in.readString();
        remark = in.readString();
        reportContact = in.readString();
        if (in.readByte() == 0) {
            reportTime = null;
        } else {
            reportTime = in.readLong();
        }
        reporter = in.readString();
        solveInfo = in.readString();
        source = in.readString();
        if (in.readByte() == 0) {
            sourceEventId = null;
        } else {
            sourceEventId = in.readInt();
        }
        topicId = in.readString();
        typeId = in.readString();
        unit = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addr);
        dest.writeString(category);
        dest.writeString(desc);
        if (divisionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(divisionId);
        }
        if (domainId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(domainId);
        }
        dest.writeString(dutyOfficer);
        dest.writeString(effect);
        dest.writeString(erdsEventId);
        // Long fields follow the same flag scheme with writeLong; the matching read in the
        // constructor uses readLong after a non-zero flag.
        if (eventCreateTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(eventCreateTime);
        }
        if (eventFinishedTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(eventFinishedTime);
        }
        dest.writeString(eventQuota);
        if (eventStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(eventStatus);
        }
        if (eventTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(eventTime);
        }
        dest.writeString(extension);
        dest.writeString(extentInfo);
        dest.writeString(id);
        dest.writeString(lat);
        dest.writeString(level);
        dest.writeString(lng);
        dest.writeString(name);
        dest.writeString(relaSysEventId);
        dest.writeString(relaSysEventStatus);
        dest.writeString(relaSysFlag);
        dest.writeString(remark);
        dest.writeString(reportContact);
        if (reportTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(reportTime);
        }
        dest.writeString(reporter);
        dest.writeString(solveInfo);
        dest.writeString(source);
        if (sourceEventId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sourceEventId);
        }
        dest.writeString(topicId);
        dest.writeString(typeId);
        dest.writeString(unit);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public int compareTo(IncidentInfo incidentInfo) {

        // Null times are settled here first, because Long.compareTo would throw on a null operand.
        if (this.eventCreateTime == null || incidentInfo.eventCreateTime == null) {
            // Trace: this null and other null gives 0. This null and other set gives 1, so this
            // sorts after. This set and other null gives -1, so this sorts before.
            return this.eventCreateTime == null ? (incidentInfo.eventCreateTime == null ? 0 : 1) : -1;
        }
        // The operands are swapped from natural order to get descending order. Example: this=1000
        // and other=2000 gives Long(2000).compareTo(1000), which is positive, so this sorts after
        // the newer incident.
        return incidentInfo.eventCreateTime.compareTo(this.eventCreateTime);
    }

    /**
     * Display labels for the four priority grades and for the ungraded case, returned by
     * getIncidentPriorityString.
     */
    public final static String PRIORITY_LEVEL_1 = "Ⅰ级(特大)";
    public final static String PRIORITY_LEVEL_2 = "Ⅱ级(重大)";
    public final static String PRIORITY_LEVEL_3 = "Ⅲ级(较大)";
    public final static String PRIORITY_LEVEL_4 = "Ⅳ级(一般)";
    public final static String PRIORITY_UNDEFINE = "未定级";

    /**
     * Ids that getIncidentPriorityString matches against; they are strings, not ints, so callers
     * must pass the text form.
     */
    public final static String PRIORITY_LEVEL_1_ID = "1";
    public final static String PRIORITY_LEVEL_2_ID = "2";
    public final static String PRIORITY_LEVEL_3_ID = "3";
    public final static String PRIORITY_LEVEL_4_ID = "4";
    public final static String PRIORITY_UNDEFINE_ID = "0";

    /**
     * Maps "1" through "4" to the matching grade label. Every other non-null string, including
     * "0", yields the ungraded label, so an unrecognised id never fails.
     */
    public static String getIncidentPriorityString(String priority) {
        // A switch on a String calls hashCode on it, so a null priority throws
        // NullPointerException instead of reaching the default branch.
        switch (priority) {
            case PRIORITY_LEVEL_1_ID: {
                return PRIORITY_LEVEL_1;
            }
            case PRIORITY_LEVEL_2_ID: {
                return PRIORITY_LEVEL_2;
            }
            case PRIORITY_LEVEL_3_ID: {
                return PRIORITY_LEVEL_3;

            }
            case PRIORITY_LEVEL_4_ID: {
                return PRIORITY_LEVEL_4;
            }
            default:
                return PRIORITY_UNDEFINE;
        }
    }

    /**
     * Resolves the localized text for a status code through the application instance from
     * Utils.getApp(). Codes outside 0 to 6 get the unknown-state string. The parameter is a
     * primitive int, so passing a null eventStatus unboxes and throws NullPointerException.
     */
    public static String getStateDesc(int state) {
        switch (state) {
            case AS_STATUS_CREATE:
                return Utils.getApp().getString(R.string.emergency_incident_status_0);
            case AS_STATUS_CHECKING:
                return Utils.getApp().getString(R.string.emergency_incident_status_1);
            case AS_STATUS_CHECKED:
                return Utils.getApp().getString(R.string.emergency_incident_status_2);
            case AS_STATUS_REJECT:
                return Utils.getApp().getString(R.string.emergency_incident_status_3);
            case AS_STATUS_HANDLING:
                return Utils.getApp().getString(R.string.emergency_incident_status_4);
            case AS_STATUS_FINISHED:
                return Utils.getApp().getString(R.string.emergency_incident_status_5);
            case AS_STATUS_ARCHIVE:
                return Utils.getApp().getString(R.string.emergency_incident_status_6);
            default:
                return Utils.getApp().getString(R.string.unknown_state);
        }
    }

    /**
     * Parcelable needs this static CREATOR for unmarshalling. createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Creator<IncidentInfo> CREATOR = new Creator<IncidentInfo>() {
        @Override
        public IncidentInfo createFromParcel(Parcel in) {
            return new IncidentInfo(in);
        }

        @Override
        public IncidentInfo[] newArray(int size) {
            return new IncidentInfo[size];
        }
    };
}
