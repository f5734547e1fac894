/*
 * Every field has a getter and setter, which is what fastjson uses to map a page's keys onto it.
 */
package com.cysalio.bean;

import android.graphics.Bitmap;

import java.util.List;

/**
 * What to share: title, text, link, picture. Web pages send it as JSON (read with fastjson, so each
 * JSON key has a setter); sharelist names the platforms offered, isPic the platforms that share
 * the picture (comma separated).
 */
public class WebShareParam {
    private String title;
    private String content;
    private String linkurl;
    /**
     * sharelist is a JSON array, while isPic is one comma-separated string, e.g. "a,b" names two
     * platforms, which a reader must split.
     */
    private List<String> sharelist;
    private String isPic;
    private String picurl;
    /**
     * Has no JSON form, so only setBitmap in code gives it a value.
     */
    private Bitmap bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public List<String> getSharelist() {
        return sharelist;
    }

    public void setSharelist(List<String> sharelist) {
        this.sharelist = sharelist;
    }

    public String getIsPic() {
        return isPic;
    }

    public void setIsPic(String isPic) {
        this.isPic = isPic;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
