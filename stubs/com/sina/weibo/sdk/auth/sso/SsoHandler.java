/*
 * Stand-in for the Sina Weibo SDK 4.x sign-in (com.sina.weibo.sdk.auth.sso.SsoHandler). Weibo sign-in is not
 * rebuilt: with no Weibo user on the device, authorize answers onFailure, so the app's fallback runs. Only a test's
 * own call to setTestUser(uid, token, name) signs a user in: then authorize answers onSuccess with that uid and
 * token (valid for a day), AsyncWeiboRunner answers users/show with the name, and WbShareHandler shares succeed.
 * Answers are posted to the main thread. No activity is started, so authorizeCallBack has nothing to hand on.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    private static Bundle testUser;

    /**
     * The activity is ignored, because no sign-in screen is ever shown, while the SDK uses it to
     * start the Weibo app or its web login.
     */
    public SsoHandler(Activity activity) {
    }

    /** Test hook: signs a Weibo user in on this device; a null uid signs out again. */
    public static void setTestUser(String uid, String token, String name) {
        if (uid == null) {
            testUser = null;
            return;
        }
        testUser = new Bundle();
        testUser.putString("uid", uid);
        testUser.putString("access_token", token);
        testUser.putString("name", name);
    }

    /** The user set by setTestUser (uid, access_token, name), or null. */
    public static Bundle getTestUser() {
        return testUser;
    }

    public void authorize(final WbAuthListener listener) {
        final Bundle user = testUser;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    listener.onFailure(new WbConnectErrorMessage("-1", "Weibo sign-in is not available on this device"));
                    return;
                }
                Bundle values = new Bundle();
                values.putString("uid", user.getString("uid"));
                values.putString("access_token", user.getString("access_token"));
                values.putLong("expires_time", System.currentTimeMillis() + 24L * 3600L * 1000L);
                listener.onSuccess(new Oauth2AccessToken(values));
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // authorize answers directly and starts no activity, so no result of this handler's arrives here
    }
}
