/*
 * Parcelable bean for one assignment type. It carries an id, a name, a detail text, an optional
 * integer value and a UI selection flag. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.taltanix.mpublic.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述:派单类型对象
 */
public class AssignmentTypeInfo implements Parcelable {
    public static final Parcelable.Creator<AssignmentTypeInfo> CREATOR = new Parcelable.Creator<AssignmentTypeInfo>() {
        @Override
        public AssignmentTypeInfo createFromParcel(Parcel source) {
            return new AssignmentTypeInfo(source);
        }

        @Override
        public AssignmentTypeInfo[] newArray(int size) {
            return new AssignmentTypeInfo[size];
        }
    };
    private String id;
    private String orderTypeDetail;
    private String orderTypeName;
    private Integer orderTypeValue;
    /**
     * 是否是选中项
     */
    private boolean selected;

    /**
     * The selected flag is not written to the parcel, so an instance rebuilt from a parcel always
     * starts unselected.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected AssignmentTypeInfo(Parcel in) {
        this.id = in.readString();
        this.orderTypeDetail = in.readString();
        this.orderTypeName = in.readString();
        // A marker byte comes before the optional value: 0 means null, and any other value means
        // an int follows.
        if (in.readByte() == 0) {
            orderTypeValue = null;
        } else {
            orderTypeValue = in.readInt();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderTypeDetail() {
        return orderTypeDetail;
    }

    public void setOrderTypeDetail(String orderTypeDetail) {
        this.orderTypeDetail = orderTypeDetail;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public Integer getOrderTypeValue() {
        return orderTypeValue;
    }

    public void setOrderTypeValue(Integer orderTypeValue) {
        this.orderTypeValue = orderTypeValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.orderTypeDetail);
        dest.writeString(this.orderTypeName);
        // For example, value 7 is written as byte 1 followed by int 7, while null is written as
        // byte 0 alone. This lets the reader restore null instead of 0.
        if (this.orderTypeValue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.orderTypeValue);
        }
    }
}
