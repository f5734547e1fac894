// Stand-in for the Sina Weibo SDK 4.x access token (com.sina.weibo.sdk.auth.Oauth2AccessToken): uid, access_token
// and expires_time (milliseconds) kept in a Bundle.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Has no refresh token, unlike the SDK's token, which offers getRefreshToken.
 */
public class Oauth2AccessToken {
    private final Bundle values;

    public Oauth2AccessToken(Bundle values) {
        this.values = values;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(getToken()) && System.currentTimeMillis() < values.getLong("expires_time");
    }

    public String getUid() {
        return values.getString("uid");
    }

    public String getToken() {
        return values.getString("access_token");
    }

    public Bundle getBundle() {
        return values;
    }
}
