/*
 * Stand-in for the QQ open SDK's entry point (com.tencent.tauth.Tencent): QQ sign-in and QQ/Qzone sharing.
 * The QQ service is not rebuilt. With no QQ user on the device, login and every share answer onError through
 * the listener passed, so the app's fallback runs. Only a test's own call to setTestUser(...) signs a user in:
 * then login completes with that user's openid, access_token and expires_in, UserInfo and UnionInfo answer with
 * the nickname and union id, and shares complete. Answers are posted to the main thread, as the SDK's are.
 * Nothing here starts an activity, so onActivityResultData has no result to hand on.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static JSONObject testUser;

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Test hook: signs a QQ user in on this device; a null openId signs out again. */
    public static void setTestUser(String openId, String accessToken, String unionId, String nickname) {
        if (openId == null) {
            testUser = null;
            return;
        }
        try {
            testUser = new JSONObject().put("openid", openId).put("access_token", accessToken)
                    .put("expires_in", "7776000").put("unionid", unionId).put("nickname", nickname);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The user set by setTestUser, or null. */
    public static JSONObject getTestUser() {
        return testUser;
    }

    /** Hands a result to the listener on the main thread. */
    public static void answer(final IUiListener listener, final Object response, final UiError error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject user = testUser;
        if (user == null) {
            answer(listener, null, new UiError(-1, "QQ sign-in is not available on this device", null));
            return -1;
        }
        try {
            answer(listener, new JSONObject().put("ret", 0).put("openid", user.getString("openid"))
                    .put("access_token", user.getString("access_token"))
                    .put("expires_in", user.getString("expires_in")), null);
        } catch (JSONException e) {
            answer(listener, null, new UiError(-1, e.getMessage(), null));
        }
        return 0;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(listener);
    }

    /**
     * The Bundle params are never read, so any content completes once a test user is set. The SDK
     * sends the content to QQ instead.
     */
    private void share(IUiListener listener) {
        if (testUser == null) {
            answer(listener, null, new UiError(-1, "QQ is not installed on this device", null));
        } else {
            answer(listener, new JSONObject(), null);
        }
    }

    /** Returns whether the result belonged to a QQ activity; this stand-in starts none. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
