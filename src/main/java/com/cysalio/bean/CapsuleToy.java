/*
 * Describes one capsule toy listing: room id, image, name, label, rmb price, like count, onePrice,
 * discount, three int flags and a presale time. It implements Parcelable so it can travel inside
 * Intents or Bundles. writeToParcel and the protected Parcel constructor share one fixed field
 * order, and CREATOR ties them to Android's unparcelling.
 */
package com.cysalio.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CapsuleToy implements Parcelable{
    private String roomId;
    private String img;
    private String name;
    private String label;
    private float rmb;                  //价格
    private int likeNumber;             //喜欢的人数
    private float onePrice;
    private float discount;
    /**
     * isLike, isDiscount and isPreSale are ints rather than booleans and are parcelled as ints, so
     * any value a caller sets survives the round trip unchanged.
     */
    private int isLike;
    private int isDiscount;
    private int isPreSale;
    /**
     * A long, parcelled with writeLong and readLong, so its full 64-bit range is kept.
     */
    private long presaleTime;

    public float getOnePrice() {
        return onePrice;
    }

    public void setOnePrice(float onePrice) {
        this.onePrice = onePrice;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Leaves every string null and every number zero until the setters run; writeString accepts
     * those nulls.
     */
    public CapsuleToy() {
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRmb() {
        return rmb;
    }

    public void setRmb(float rmb) {
        this.rmb = rmb;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    public int getIsPreSale() {
        return isPreSale;
    }

    public void setIsPreSale(int isPreSale) {
        this.isPreSale = isPreSale;
    }

    public long getPresaleTime() {
        return presaleTime;
    }

    public void setPresaleTime(long presaleTime) {
        this.presaleTime = presaleTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: four strings, rmb, likeNumber, onePrice, discount, the
        // three flags, then presaleTime. The constructor must read the same types in the same
        // sequence; swapping the two float reads would silently swap onePrice and discount.
        dest.writeString(this.roomId);
        dest.writeString(this.img);
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeFloat(this.rmb);
        dest.writeInt(this.likeNumber);
        dest.writeFloat(this.onePrice);
        dest.writeFloat(this.discount);
        dest.writeInt(this.isLike);
        dest.writeInt(this.isDiscount);
        dest.writeInt(this.isPreSale);
        dest.writeLong(this.presaleTime);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; it is protected, so only
     * CREATOR, subclasses and package code build from a Parcel.
     */
    protected CapsuleToy(Parcel in) {
        this.roomId = in.readString();
        this.img = in.readString();
        this.name = in.readString();
        this.label = in.readString();
        this.rmb = in.readFloat();
        this.likeNumber = in.readInt();
        this.onePrice = in.readFloat();
        this.discount = in.readFloat();
        this.isLike = in.readInt();
        this.isDiscount = in.readInt();
        this.isPreSale = in.readInt();
        this.presaleTime = in.readLong();
    }

    /**
     * Rebuilds one CapsuleToy per parcel entry and allocates arrays when a typed array is read.
     */
    public static final Creator<CapsuleToy> CREATOR = new Creator<CapsuleToy>() {
        @Override
        public CapsuleToy createFromParcel(Parcel source) {
            return new CapsuleToy(source);
        }

        @Override
        public CapsuleToy[] newArray(int size) {
            return new CapsuleToy[size];
        }
    };
}
