/*
 * Describes one incident type (id, name, numeric value, description) together with a selected
 * flag, and can be passed through a Parcel. The Parcel constructor reads exactly what
 * writeToParcel writes, in the same order.
 */
package com.taltanix.mpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IncidentTypeInfo implements Parcelable {

    private String id;
    private String name;
    private Integer valued;
    private String desc;

    /**
     * The four-argument constructor does not set this flag, so it starts false. It is written to
     * the Parcel, so the selection survives being passed between components.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public IncidentTypeInfo() {
    }

    public IncidentTypeInfo(String id, String name, Integer valued, String desc) {
        this.id = id;
        this.name = name;
        this.valued = valued;
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getValued() {
        return valued;
    }

    public void setValued(Integer valued) {
        this.valued = valued;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    /**
     * Read order is id, name, flagged valued, desc, selected, and it must stay identical to
     * writeToParcel or the fields shift.
     */
    protected IncidentTypeInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        if (in.readByte() == 0) {
            valued = null;
        } else {
            valued = in.readInt();
        }
        desc = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // writeInt cannot carry null, so a presence byte goes first; the constructor turns a 0
        // byte back into null.
        if (valued == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(valued);
        }
        dest.writeString(desc);
        // The boolean is stored as one byte, 1 for true and 0 for false; on read, any non-zero
        // byte counts as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IncidentTypeInfo> CREATOR = new Creator<IncidentTypeInfo>() {
        @Override
        public IncidentTypeInfo createFromParcel(Parcel in) {
            return new IncidentTypeInfo(in);
        }

        @Override
        public IncidentTypeInfo[] newArray(int size) {
            return new IncidentTypeInfo[size];
        }
    };
}
