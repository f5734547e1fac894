// Stand-in for the Sina Weibo SDK 4.x token store (com.sina.weibo.sdk.auth.AccessTokenKeeper): keeps the token in
// the SharedPreferences file "weibo_access_token".
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Offers no clear(Context) and stores no refresh token, unlike the SDK's keeper.
 */
public class AccessTokenKeeper {
    private static final String PREFS = "weibo_access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_time", token.getBundle().getLong("expires_time"))
                .apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Bundle values = new Bundle();
        values.putString("uid", prefs.getString("uid", null));
        values.putString("access_token", prefs.getString("access_token", null));
        values.putLong("expires_time", prefs.getLong("expires_time", 0L));
        return new Oauth2AccessToken(values);
    }
}
