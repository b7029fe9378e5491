/*
 * Parcelable pair of an id and a list of phone-number strings, so it can be passed between Android
 * components in an Intent or Bundle. writeToParcel and the Parcel constructor must read and write
 * in the same order, id first and then the list; changing one without the other corrupts the
 * restored object.
 */
package com.taltanix.mpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StartConferenceContactInfo implements Parcelable {
    private String id;
    private List<String> phoneNums;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getPhoneNums() {
        return phoneNums;
    }

    public void setPhoneNums(List<String> phoneNums) {
        this.phoneNums = phoneNums;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // writeStringList also accepts a null list, and createStringArrayList then gives back
        // null, so a missing list survives the round trip as null.
        dest.writeStringList(phoneNums);
    }

    public StartConferenceContactInfo() {
    }

    protected StartConferenceContactInfo(Parcel in) {
        id = in.readString();
        // createStringArrayList builds a new ArrayList, so the restored object never shares a list
        // with the sender.
        phoneNums = in.createStringArrayList();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances and typed
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<StartConferenceContactInfo> CREATOR = new Parcelable.Creator<StartConferenceContactInfo>() {
        @Override
        public StartConferenceContactInfo createFromParcel(Parcel source) {
            return new StartConferenceContactInfo(source);
        }

        @Override
        public StartConferenceContactInfo[] newArray(int size) {
            return new StartConferenceContactInfo[size];
        }
    };
}
