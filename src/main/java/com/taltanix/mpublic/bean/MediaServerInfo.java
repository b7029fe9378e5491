/*
 * Describes a media server: a type, an integer loadBance, and three base address strings. Gson
 * fills those three strings from the dotted JSON keys gmu.rtmp.base, gmu.rtsp.base and
 * gmu.vod.base. The class can also travel through a Parcel, where the constructor reads the five
 * fields in the same order writeToParcel writes them.
 */
package com.taltanix.mpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MediaServerInfo implements Parcelable {

    private String type;
    private int loadBance;
    /**
     * A Java field name cannot contain dots, so SerializedName binds the dotted JSON key. Renaming
     * the field leaves the JSON key unchanged, but editing the annotation value breaks the
     * mapping.
     */
    @SerializedName("gmu.rtmp.base")
    private String gmuRtmpBase;
    @SerializedName("gmu.rtsp.base")
    private String gmuRtspBase;
    @SerializedName("gmu.vod.base")
    private String gmuVodBase;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLoadBance() {
        return loadBance;
    }

    public void setLoadBance(int loadBance) {
        this.loadBance = loadBance;
    }

    public String getGmuRtmpBase() {
        return gmuRtmpBase;
    }

    public void setGmuRtmpBase(String gmuRtmpBase) {
        this.gmuRtmpBase = gmuRtmpBase;
    }

    public String getGmuRtspBase() {
        return gmuRtspBase;
    }

    public void setGmuRtspBase(String gmuRtspBase) {
        this.gmuRtspBase = gmuRtspBase;
    }

    public String getGmuVodBase() {
        return gmuVodBase;
    }

    public void setGmuVodBase(String gmuVodBase) {
        this.gmuVodBase = gmuVodBase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // loadBance is a primitive int, so it is written directly without the presence byte that
        // boxed fields need, and it is never null.
        dest.writeInt(this.loadBance);
        dest.writeString(this.gmuRtmpBase);
        dest.writeString(this.gmuRtspBase);
        dest.writeString(this.gmuVodBase);
    }

    public MediaServerInfo() {
    }

    /**
     * Reads type, loadBance, then the rtmp, rtsp and vod strings. Any change to this order must be
     * made in writeToParcel as well.
     */
    protected MediaServerInfo(Parcel in) {
        this.type = in.readString();
        this.loadBance = in.readInt();
        this.gmuRtmpBase = in.readString();
        this.gmuRtspBase = in.readString();
        this.gmuVodBase = in.readString();
    }

    public static final Creator<MediaServerInfo> CREATOR = new Creator<MediaServerInfo>() {
        @Override
        public MediaServerInfo createFromParcel(Parcel source) {
            return new MediaServerInfo(source);
        }

        @Override
        public MediaServerInfo[] newArray(int size) {
            return new MediaServerInfo[size];
        }
    };
}
