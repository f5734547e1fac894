/*
 * A mutable holder with no checks; the Share that reads it decides which fields count. WechatShare
 * looks at bitmap first, then at imageUrl when imageData is null, then at imageData.
 */
package com.talrera.common.share.core;

import android.graphics.Bitmap;

/**
 * What to share. A link share has a title, text and siteUrl, with a thumbnail from imageData,
 * imageUrl or imagePath; a picture share has only a bitmap or an image. For WeChat the flag is the
 * scene: 0 chat, 1 (the default) Moments.
 */
public class ShareParams {

    private String title;
    private String text;
    /**
     * WechatShare uses this field, not url, as the link of the card.
     */
    private String siteUrl;
    private String url;
    /**
     * WechatShare downloads this only when it starts with "http" and imageData is null.
     */
    private String imageUrl;
    private String imagePath;
    /**
     * WechatShare sends these bytes as the thumbnail as they are, without scaling them.
     */
    private byte[] imageData;
    private Bitmap bitmap;
    /**
     * Starts at 1. WechatShare copies it into the request scene with no range check.
     */
    private int flag = 1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
