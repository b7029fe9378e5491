/*
 * Carries a token and a list of MediaServerInfo entries across Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order, token first and then the
 * list, since a Parcel stores values by position.
 */
package com.taltanix.mpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GmccMediaInfo implements Parcelable {
    private String token;
    private List<MediaServerInfo> mediaServerInfos;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<MediaServerInfo> getMediaServerInfos() {
        return mediaServerInfos;
    }

    public void setMediaServerInfos(List<MediaServerInfo> mediaServerInfos) {
        this.mediaServerInfos = mediaServerInfos;
    }

    public GmccMediaInfo() {
    }

    protected GmccMediaInfo(Parcel in) {
        token = in.readString();
        // createTypedArrayList rebuilds each element with MediaServerInfo.CREATOR and returns null
        // when writeTypedList was given a null list, so this field can be null after unparceling.
        mediaServerInfos = in.createTypedArrayList(MediaServerInfo.CREATOR);
    }

    public static final Creator<GmccMediaInfo> CREATOR = new Creator<GmccMediaInfo>() {
        @Override
        public GmccMediaInfo createFromParcel(Parcel in) {
            return new GmccMediaInfo(in);
        }

        @Override
        public GmccMediaInfo[] newArray(int size) {
            return new GmccMediaInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeTypedList(mediaServerInfos);
    }
}
