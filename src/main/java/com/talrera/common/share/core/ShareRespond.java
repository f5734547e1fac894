/*
 * Public fields with no accessors. WechatShare fills all three when the SDK refuses a request.
 */
package com.talrera.common.share.core;

/**
 * The result of a share, posted on EventBus: code 1 done, 2 cancelled, 3 failed.
 */
public class ShareRespond {

    public ShareManager.SharePlatform sharePlatform;

    public int code;

    public String msg;
}
