/*
 * An immutable pair set once in the constructor. ShareManager.getConfig builds a new one on every
 * call, so instances are never cached.
 */
package com.talrera.common.share.core;

/**
 * The app id and secret a platform gave this app (settings in the string resources).
 */
public class ShareCofig {

    private final String appid;
    private final String appSecret;

    public ShareCofig(String appid, String appSecret) {
        this.appid = appid;
        this.appSecret = appSecret;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
