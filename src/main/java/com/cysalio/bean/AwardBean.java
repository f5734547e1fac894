/*
 * Holds one award entry (a day number, condition and extra amounts, an icon, a coupon type and a
 * coupon time string) and lets Android pass it between components as a Parcelable. writeToParcel
 * and the protected Parcel constructor must stay in step, and CREATOR links them to Android's
 * unparcelling.
 */
package com.cysalio.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AwardBean implements Parcelable{
    private int day;
    private float condition;
    private float extra;
    private String icon;
    private String couponType;

    public AwardBean() {
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public float getCondition() {
        return condition;
    }

    public void setCondition(float condition) {
        this.condition = condition;
    }

    public float getExtra() {
        return extra;
    }

    public void setExtra(float extra) {
        this.extra = extra;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    /**
     * Declared below the accessors but still part of the parcelled state; it is written and read
     * last.
     */
    private String couponTimeStr;

    public String getCouponTimeStr() {
        return couponTimeStr;
    }

    public void setCouponTimeStr(String couponTimeStr) {
        this.couponTimeStr = couponTimeStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order: one int, two floats, then three strings. Parcel keeps no
        // field names, so the constructor below must read them in exactly this order; adding or
        // moving a field means editing both places or values shift.
        dest.writeInt(this.day);
        dest.writeFloat(this.condition);
        dest.writeFloat(this.extra);
        dest.writeString(this.icon);
        dest.writeString(this.couponType);
        dest.writeString(this.couponTimeStr);
    }

    protected AwardBean(Parcel in) {
        this.day = in.readInt();
        this.condition = in.readFloat();
        this.extra = in.readFloat();
        this.icon = in.readString();
        this.couponType = in.readString();
        this.couponTimeStr = in.readString();
    }

    /**
     * Android uses this static to rebuild one AwardBean through the Parcel constructor, or to
     * allocate arrays for typed-array reads.
     */
    public static final Creator<AwardBean> CREATOR = new Creator<AwardBean>() {
        @Override
        public AwardBean createFromParcel(Parcel source) {
            return new AwardBean(source);
        }

        @Override
        public AwardBean[] newArray(int size) {
            return new AwardBean[size];
        }
    };
}
