/*
 * Stand-in for the Sina Weibo SDK 4.x share handler (com.sina.weibo.sdk.share.WbShareHandler). Weibo is not
 * rebuilt: a share made after registerApp succeeds only while a test has signed a Weibo user in
 * (SsoHandler.setTestUser); otherwise it fails, as with no Weibo client on the device. The outcome of the last
 * shareMessage is reported once, through the callback given to doResultIntent.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WbShareHandler {
    private boolean registered;
    private Boolean pendingSuccess;

    public WbShareHandler(Activity activity) {
    }

    public void registerApp() {
        registered = true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        pendingSuccess = registered && message != null && SsoHandler.getTestUser() != null;
    }

    /**
     * data is never read here, unlike the Weibo SDK, which takes the result from the intent the
     * Weibo client returns; onWbShareCancel is never called.
     */
    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (pendingSuccess == null) {
            return;
        }
        boolean success = pendingSuccess;
        pendingSuccess = null;
        if (success) {
            callback.onWbShareSuccess();
        } else {
            callback.onWbShareFail();
        }
    }
}
