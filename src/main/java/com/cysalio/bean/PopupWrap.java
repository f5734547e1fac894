/*
 * Carries popup data: a list of Bean entries, a popup frequency string, and a welfare package
 * holding a list of WelfareInfo tasks. Bean writes its five fields into a Parcel and reads them
 * back in one fixed order. WelfarePackage and WelfareInfo rely on Java serialization instead, so
 * the two halves travel by different mechanisms.
 */
package com.cysalio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Only Bean is Parcelable. The wrapper cannot be written to a Parcel as it is; the welfare classes
 * are Serializable.
 */
public class PopupWrap {
    private List<Bean> activity;
    private String popup_frequency;
    /** 福利任务包 */
    public WelfarePackage welfarePackage;


    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this wrapper.
     */
    public List<Bean> getActivity() {
        return activity;
    }

    public void setActivity(List<Bean> activity) {
        this.activity = activity;
    }

    public String getPopup_frequency() {
        return popup_frequency;
    }

    public void setPopup_frequency(String popup_frequency) {
        this.popup_frequency = popup_frequency;
    }

    public static class Bean implements Parcelable{
        private String btnText;
        private int id;
        private String image;
        private String title;
        private String link;

        public Bean() {
        }
        /**
         * Reads the fields in exactly the order writeToParcel writes them: btnText, id, image,
         * title, link. Changing one order without the other shifts every later value, for example
         * putting the image string into title.
         */
        protected Bean(Parcel in) {
            btnText = in.readString();
            id = in.readInt();
            image = in.readString();
            title = in.readString();
            link = in.readString();
        }

        /**
         * Android calls this static CREATOR to rebuild a Bean or an array of Beans from a Parcel,
         * and the Parcelable contract requires the field to have exactly this name.
         */
        public static final Creator<Bean> CREATOR = new Creator<Bean>() {
            @Override
            public Bean createFromParcel(Parcel in) {
                return new Bean(in);
            }

            @Override
            public Bean[] newArray(int size) {
                return new Bean[size];
            }
        };

        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor above, field for field.
            dest.writeString(btnText);
            dest.writeInt(id);
            dest.writeString(image);
            dest.writeString(title);
            dest.writeString(link);
        }
    }

    /**
     * Unlike Bean, this class is not Parcelable but Serializable.
     */
    public static class WelfarePackage implements Serializable {
        /** 任务包id */
        public int id;
        /** 任务包名称 */
        public String title;
        /** 可以获得的总福利 */
        public String totalOffer;
        /** 任务列表 */
        public List<WelfareInfo> rewardList;
    }

    /**
     * Plain public fields with no validation, so type and num hold whatever values the source
     * sets.
     */
    public static class WelfareInfo implements Serializable {

        /** 任务类型 */
        public int type; // 0-抓取 1-签到  2-充值

        /** 任务数量(num为0时 为签到任务 ) */
        public int num;

        /** 任务奖励 */
        public String offer;

        /** 领取条件 */
        public String useCondition;

    }




}
