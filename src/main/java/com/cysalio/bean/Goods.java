/*
 * Describes one goods entry: id, name, icon, total price, storage, counts, a limit, a presale time
 * and an images string. It is Serializable, so it can be stored or passed whole, and adds one
 * derived value, getLimitUUcount, on top of the plain accessors.
 */
package com.cysalio.bean;

import java.io.Serializable;

public class Goods implements Serializable{
    private String cpId;
    private String cpName;
    private String icon;
    private float totalPrice;
    private int storage;
    private int combinedTotalCount;
    private int userGetCount;
    private int limit;
    /**
     * A long like CapsuleToy's presaleTime, but here it travels through Java serialization rather
     * than a Parcel.
     */
    private long presaleTime;
    private String images;

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public int getCombinedTotalCount() {
        return combinedTotalCount;
    }

    public void setCombinedTotalCount(int combinedTotalCount) {
        this.combinedTotalCount = combinedTotalCount;
    }

    public int getUserGetCount() {
        return userGetCount;
    }

    public void setUserGetCount(int userGetCount) {
        this.userGetCount = userGetCount;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public long getPresaleTime() {
        return presaleTime;
    }

    public void setPresaleTime(long presaleTime) {
        this.presaleTime = presaleTime;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Returns the smaller of userGetCount and combinedTotalCount: 3 and 5 give 3, while 7 and 5
     * give 5. The limit field plays no part in it.
     */
    public int getLimitUUcount() {
        return Math.min(getUserGetCount(), getCombinedTotalCount());
    }

}
