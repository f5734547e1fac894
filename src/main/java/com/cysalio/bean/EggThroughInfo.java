/*
 * Carries a list of egg-house capsule items across Android components as a Parcelable. The outer
 * class parcels only its capsules list, and each EggThroughItemInfo parcels its own fields,
 * including the selected flag, so selection survives being passed in a Bundle. Both classes pair
 * writeToParcel with a protected Parcel constructor and a CREATOR.
 */
package com.cysalio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 蛋屋列表Bean类
 */

public class EggThroughInfo implements Parcelable {

    public ArrayList<EggThroughItemInfo> capsules;

    /**
     * 蛋屋Item的BeanItemInfo
     */
    public static class EggThroughItemInfo implements Parcelable {
        public String productId;//商品ID
        public String catchId;
        public String capsuleName;
        public String img;
        public int status;
        public int isLock;
        public int isPreSale;
        public long expireTime;
        public int original;
        /**
         * Private with accessors, unlike the public fields above, yet it is still parcelled, as
         * one byte.
         */
        private boolean selected;//被选中状态

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel keeps no field names, so this sequence (four strings, three ints, a long, an
            // int, a byte) must match the constructor's reads exactly.
            dest.writeString(this.productId);
            dest.writeString(this.catchId);
            dest.writeString(this.capsuleName);
            dest.writeString(this.img);
            dest.writeInt(this.status);
            dest.writeInt(this.isLock);
            dest.writeInt(this.isPreSale);
            dest.writeLong(this.expireTime);
            dest.writeInt(this.original);
            // Stored as a byte: true becomes 1 and false 0; the constructor treats any nonzero
            // byte as true.
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        protected EggThroughItemInfo(Parcel in) {
            this.productId = in.readString();
            this.catchId = in.readString();
            this.capsuleName = in.readString();
            this.img = in.readString();
            this.status = in.readInt();
            this.isLock = in.readInt();
            this.isPreSale = in.readInt();
            this.expireTime = in.readLong();
            this.original = in.readInt();
            this.selected = in.readByte() != 0;
        }

        public static final Creator<EggThroughItemInfo> CREATOR = new Creator<EggThroughItemInfo>() {
            @Override
            public EggThroughItemInfo createFromParcel(Parcel source) {
                return new EggThroughItemInfo(source);
            }

            @Override
            public EggThroughItemInfo[] newArray(int size) {
                return new EggThroughItemInfo[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size, then each item through EggThroughItemInfo.writeToParcel;
        // a null list is written as size -1.
        dest.writeTypedList(this.capsules);
    }

    protected EggThroughInfo(Parcel in) {
        // createTypedArrayList rebuilds each item through EggThroughItemInfo.CREATOR and returns
        // null when -1 was written, so a null capsules list stays null after a round trip.
        this.capsules = in.createTypedArrayList(EggThroughItemInfo.CREATOR);
    }

    public static final Creator<EggThroughInfo> CREATOR = new Creator<EggThroughInfo>() {
        @Override
        public EggThroughInfo createFromParcel(Parcel source) {
            return new EggThroughInfo(source);
        }

        @Override
        public EggThroughInfo[] newArray(int size) {
            return new EggThroughInfo[size];
        }
    };
}
