/*
 * Carries a conference configuration string plus its participant list between Android components
 * as a Parcelable, and supplies default JSON configuration strings for ordinary and video
 * conferences. writeToParcel and the Parcel constructor must keep the same order, config first and
 * then the list, because a Parcel stores values by position, not by name. The two static
 * generators use no instance state and build a new JSON string on each call.
 */
package com.taltanix.mpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ConferenceConfigurationInfo implements Parcelable {
    private String config;
    private List<ConferenceContactInfo> conferenceContactInfos;

    public ConferenceConfigurationInfo() {
    }

    /**
     * Reads in the order writeToParcel wrote. The list is created here before readList fills it,
     * so after unparceling conferenceContactInfos is a non-null list even when no entries were
     * added.
     */
    protected ConferenceConfigurationInfo(Parcel in) {
        config = in.readString();
        conferenceContactInfos = new ArrayList<>();
        in.readList(conferenceContactInfos, ConferenceContactInfo.class.getClassLoader());
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public List<ConferenceContactInfo> getConferenceContactInfos() {
        return conferenceContactInfos;
    }

    public void setConferenceContactInfos(List<ConferenceContactInfo> conferenceContactInfos) {
        this.conferenceContactInfos = conferenceContactInfos;
    }

    public static final Creator<ConferenceConfigurationInfo> CREATOR = new Creator<ConferenceConfigurationInfo>() {
        @Override
        public ConferenceConfigurationInfo createFromParcel(Parcel in) {
            return new ConferenceConfigurationInfo(in);
        }

        @Override
        public ConferenceConfigurationInfo[] newArray(int size) {
            return new ConferenceConfigurationInfo[size];
        }
    };

    //普通会议配置默认数据
    public static String generalConferenceConfig() {
        // Value types are mixed exactly as written: HasEdited, NeedRecord and MeetingTime become
        // JSON strings such as "false" and "90", while the int arguments become JSON numbers, so
        // 0xff is emitted as 255 and 0x30 as 48. The hex-looking strings stay text exactly as
        // given.
        JsonObject object = new JsonObject();
        object.addProperty("HasEdited", "false");
        object.addProperty("OneMinuteNotifyObject", 0);
        object.addProperty("MasterChangeNotify", 0);
        object.addProperty("LeaveMeetingNotifyObject", 0);
        object.addProperty("EnterMeetingNotifyObject", 0);
        object.addProperty("MasterEnter", "0x30044010");
        object.addProperty("MemberEnter", "0x30044010");
        object.addProperty("ExitMeeting", "0x30044103");
        object.addProperty("MasterChange", "0x30044102");
        object.addProperty("LessOneMinute", "0x30055029");
        object.addProperty("InNotifyVoice", "0x30044101");
        object.addProperty("ReportNumberBits", 0xff);
        object.addProperty("MasterExit", 0);
        object.addProperty("ReportLang", 0x30);
        object.addProperty("MeetingTime", "90");
        object.addProperty("MeetingPhone", "");
        object.addProperty("NeedRecord", "true");
        object.addProperty("AppointedConferenceID", 0);
        // RecallConfig is stored as one escaped JSON string, not as a nested object, so readers
        // must parse its value a second time to reach IsActive, RecallTimes and the other keys.
        object.addProperty("RecallConfig", "{\"IsActive\":false,\"IsForcedHook\":false,\"RecallTimes\":2,\"Period\":15,\"TimeOut\":3600}");
        return object.toString();
    }

    //视频会议默认数据
    public static String generalVideoConferenceConfig() {
        JsonObject object = new JsonObject();
        object.addProperty("VideoConferenceName", "");
        object.addProperty("IsMuteJoinConference", false);
        return object.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(config);
        // writeList sends each ConferenceContactInfo through Parcel's generic value path, which
        // writes it as a Serializable.
        dest.writeList(conferenceContactInfos);
    }
}
