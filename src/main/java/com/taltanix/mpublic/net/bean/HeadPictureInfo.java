/*
 * Head picture record for a contact that can travel as a Parcelable. Only pictureId, contactId and
 * url are parceled, always in that order. filePath and pictureVersion stay local, so a copy read
 * from a parcel has a null path and version 0.
 */
package com.taltanix.mpublic.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HeadPictureInfo implements Parcelable {

    public HeadPictureInfo() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other shifts every value.
     */
    public HeadPictureInfo(Parcel source) {
        pictureId = source.readString();
        contactId = source.readString();
        url = source.readString();
    }

    public String pictureId;
    public String contactId;
    public String filePath;
    public String url;
    /**
     * Stays 0 until versionIncreament sets it, and is not carried through a parcel.
     */
    private long pictureVersion = 0;

    /**
     * 版本号更新为当前时间戳
     */
    public void versionIncreament() {
        // Uses the wall-clock time in milliseconds, so a later call normally yields a larger
        // version.
        pictureVersion = System.currentTimeMillis();
    }

    public long getPictureVersion() {
        return pictureVersion;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String path) {
        this.filePath = path;
    }

    public String getId() {
        return pictureId;
    }

    public void setId(String photoId) {
        this.pictureId = photoId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactsId) {
        this.contactId = contactsId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String s) {
        this.url = s;
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(pictureId);
        parcel.writeString(contactId);
        parcel.writeString(url);
    }

    /**
     * Platform hook that rebuilds instances from a parcel through the Parcel constructor and sizes
     * arrays for Parcelable lists.
     */
    public static final Creator<HeadPictureInfo> CREATOR = new Creator<HeadPictureInfo>() {
        @Override
        public HeadPictureInfo createFromParcel(Parcel source) {
            return new HeadPictureInfo(source);
        }

        @Override
        public HeadPictureInfo[] newArray(int size) {
            return new HeadPictureInfo[size];
        }
    };
}
