/*
 * Holds one collectible product: its series id, name, icon, owned count and needed count, plus a
 * list of Inner entries that each pair a catch id with an isLock flag. It is Serializable and
 * Cloneable, and getDatas keeps the list non-null for callers.
 */
package com.cysalio.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Stuff implements Serializable, Cloneable {

    @Override
    public Stuff clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy. The clone shares the original's datas list and Inner
        // objects, so adding to that list or editing an Inner through either copy changes both.
        return (Stuff) super.clone();
    }

    /**
     * "productId":"10000398",
     * "productName":"超级神秘超级神秘超级神秘超级神秘超级神秘超级神秘",
     * "productIcon":"...",
     * "userGetCount":3,
     * "needCount":5,
     * "capsuleSeriesId":"100003290",
     * "datas":
     */

    private List<Inner> datas = new ArrayList<>();

    public static class Inner implements Serializable, Cloneable {
        private String catchId;
        private int isLock; // 0 -未使用过 1-使用过

        public String getCatchId() {
            return catchId;
        }

        public void setCatchId(String catchId) {
            this.catchId = catchId;
        }

        public int getIsLock() {
            return isLock;
        }

        public void setIsLock(int isLock) {
            this.isLock = isLock;
        }
    }

    public List<Inner> getDatas() {
        // If setDatas(null) was called, this recreates an empty list and stores it. Callers
        // therefore never receive null, and items they add to the returned list persist in this
        // object.
        if (null == datas) datas = new ArrayList<>();
        return datas;
    }

    public void setDatas(List<Inner> datas) {
        // Accepts null, which getDatas replaces with an empty list on the next read.
        this.datas = datas;
    }

    private String capsuleSeriesId;
    private String productId;
    private String productName;
    private String productIcon;
    /**
     * userGetCount and needCount are independent ints, and nothing here keeps one at or below the
     * other.
     */
    private int userGetCount, needCount;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public int getUserGetCount() {
        return userGetCount;
    }

    public void setUserGetCount(int userGetCount) {
        this.userGetCount = userGetCount;
    }

    public int getNeedCount() {
        return needCount;
    }

    public void setNeedCount(int needCount) {
        this.needCount = needCount;
    }

    public String getCapsuleSeriesId() {
        return capsuleSeriesId;
    }

    public void setCapsuleSeriesId(String capsuleSeriesId) {
        this.capsuleSeriesId = capsuleSeriesId;
    }
}
