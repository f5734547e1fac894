/*
 * Stand-in for the QQ open SDK's profile request (com.tencent.connect.UserInfo). The QQ service is not rebuilt:
 * the profile is the one of the user a test signed in with Tencent.setTestUser, for that user's token only;
 * otherwise the listener gets onError. The answer comes on the main thread.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        JSONObject user = Tencent.getTestUser();
        if (user == null || !token.isSessionValid() || !user.optString("access_token").equals(token.getAccessToken())) {
            Tencent.answer(listener, null, new UiError(-1, "QQ user info is not available", null));
            return;
        }
        try {
            Tencent.answer(listener, new JSONObject().put("ret", 0).put("nickname", user.optString("nickname")), null);
        } catch (JSONException e) {
            Tencent.answer(listener, null, new UiError(-1, e.getMessage(), null));
        }
    }
}
