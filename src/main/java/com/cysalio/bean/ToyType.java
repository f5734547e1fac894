/*
 * Holds a toy type's four string fields and makes them Parcelable so instances can pass between
 * Android components. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.cysalio.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ToyType implements Parcelable {

    private String capsuleType;
    private String typeName;
    private String typeIcon;
    private String desc;

    /**
     * Leaves all four fields null until the setters fill them.
     */
    public ToyType() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: capsuleType, typeName, typeIcon,
     * desc. Swapping the order on one side only, for example typeName and typeIcon, silently swaps
     * those two values after a round trip.
     */
    protected ToyType(Parcel in) {
        capsuleType = in.readString();
        typeName = in.readString();
        typeIcon = in.readString();
        desc = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel, and the
     * Parcelable contract requires this exact field name.
     */
    public static final Creator<ToyType> CREATOR = new Creator<ToyType>() {
        @Override
        public ToyType createFromParcel(Parcel in) {
            return new ToyType(in);
        }

        @Override
        public ToyType[] newArray(int size) {
            return new ToyType[size];
        }
    };

    public String getCapsuleType() {
        return capsuleType;
    }

    public void setCapsuleType(String capsuleType) {
        this.capsuleType = capsuleType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(capsuleType);
        dest.writeString(typeName);
        dest.writeString(typeIcon);
        dest.writeString(desc);
    }
}
