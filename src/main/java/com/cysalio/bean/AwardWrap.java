/*
 * Moves a sign-in award between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must stay in step field for field, and the platform uses CREATOR to rebuild the
 * object.
 */
package com.cysalio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a sign-in gives: the day's award, the streak's extra award (may be null), the streak length
 * and the day signed (yyyyMMdd).
 */
public class AwardWrap implements Parcelable {
    private AwardBean award;
    private AwardBean extAward;
    private int continueDay;
    private String nowYmd;

    /**
     * Leaves every field null or zero; the fields have no setters, so only a deserializer fills
     * them.
     */
    public AwardWrap() {
    }

    public AwardBean getAward() {
        return award;
    }

    public AwardBean getExtAward() {
        return extAward;
    }

    public int getContinueDay() {
        return continueDay;
    }

    public String getNowYmd() {
        return nowYmd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeParcelable(this.award, flags);
        dest.writeParcelable(this.extAward, flags);
        dest.writeInt(this.continueDay);
        dest.writeString(this.nowYmd);
    }

    protected AwardWrap(Parcel in) {
        // Both awards are read with AwardBean's class loader. A null written by writeParcelable
        // reads back as null, which is how a missing extAward survives the round trip.
        this.award = in.readParcelable(AwardBean.class.getClassLoader());
        this.extAward = in.readParcelable(AwardBean.class.getClassLoader());
        this.continueDay = in.readInt();
        this.nowYmd = in.readString();
    }

    /**
     * Parcelable requires this exact public static name.
     */
    public static final Creator<AwardWrap> CREATOR = new Creator<AwardWrap>() {
        @Override
        public AwardWrap createFromParcel(Parcel source) {
            return new AwardWrap(source);
        }

        @Override
        public AwardWrap[] newArray(int size) {
            return new AwardWrap[size];
        }
    };
}
