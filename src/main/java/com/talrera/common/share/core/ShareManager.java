/*
 * Creates one Share per platform the first time it is needed and keeps it in an EnumMap. On every
 * share call it reads the platform's settings again and passes them to initParams before
 * sendRequest, so a reused Share always gets fresh settings. The settings come from App.mContext,
 * which must be set before getConfig runs.
 */
package com.talrera.common.share.core;

import android.app.Activity;
import android.content.Context;

import com.cysalio.module.base.App;
import com.talrera.common.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Gives each platform's settings and runs shares. One Share object is kept per platform and
 * reused for later shares.
 */
public class ShareManager {

    public enum SharePlatform {
        qq, qzone, sinaweibo, wechat
    }

    private static ShareManager instance;

    /**
     * The keys are the four platforms. An entry is added on a platform's first share and is never
     * removed.
     */
    private final Map<SharePlatform, Share> shares = new EnumMap<SharePlatform, Share>(SharePlatform.class);

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * The app id and secret of "qq" (also used for Qzone), "sinaweibo" or "wechat", read from the
     * string resources; null for any other name.
     */
    public ShareCofig getConfig(String platform) {
        Context context = App.mContext;
        // A null name throws NullPointerException here, as any switch on a null String does.
        switch (platform) {
            case "qq":
                return new ShareCofig(context.getString(R.string.qq_app_id), context.getString(R.string.qq_app_secret));
            case "sinaweibo":
                return new ShareCofig(context.getString(R.string.sinaweibo_app_id), context.getString(R.string.sinaweibo_app_secret));
            case "wechat":
                return new ShareCofig(context.getString(R.string.wechat_app_id), context.getString(R.string.wechat_app_secret));
            default:
                return null;
        }
    }

    public void share(SharePlatform platform, Activity activity, ShareParams params) {
        Share share = shares.get(platform);
        if (share == null) {
            share = newShare(platform);
            shares.put(platform, share);
        }
        // Qzone has no settings of its own, so share(qzone, …) reads getConfig("qq").
        share.initParams(activity, getConfig(platform == SharePlatform.qzone ? "qq" : platform.name()));
        share.sendRequest(activity, params);
    }

    private static Share newShare(SharePlatform platform) {
        switch (platform) {
            case qq:
                return new QQShare();
            case qzone:
                return new QzoneShare();
            case sinaweibo:
                return new SinaWeiboShare();
            // wechat is the only enum value left for the default branch.
            default:
                return new WechatShare();
        }
    }
}
