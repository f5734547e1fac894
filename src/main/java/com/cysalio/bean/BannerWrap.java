/*
 * Holds two lists of banner entries, position1 and position2, each made of Bean items with a file
 * id, link and position id. Bean is Serializable and treats two entries as equal when all three
 * strings match, so separately built beans with the same text compare equal.
 */
package com.cysalio.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class BannerWrap {

    private List<Bean> position1;
    private List<Bean> position2;

    public List<Bean> getPosition1() {
        return position1;
    }

    public void setPosition1(List<Bean> position1) {
        this.position1 = position1;
    }

    public List<Bean> getPosition2() {
        return position2;
    }

    public void setPosition2(List<Bean> position2) {
        this.position2 = position2;
    }

    public static class Bean implements Serializable {
        private String fileid;
        private String link;
        private String positionId;

        public String getFileid() {
            return fileid;
        }

        public void setFileid(String fileid) {
            this.fileid = fileid;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getPositionId() {
            return positionId;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // instanceof is false for null, so equals(null) returns false before the cast below
            // can run.
            if (!(obj instanceof Bean)) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            Bean other = (Bean) obj;
            // TextUtils.equals treats two nulls as equal, so beans whose links are both null and
            // whose other fields match are equal.
            return TextUtils.equals(fileid, other.fileid) && TextUtils.equals(link, other.link) && TextUtils.equals(positionId, other.positionId);
        }
    }
}
