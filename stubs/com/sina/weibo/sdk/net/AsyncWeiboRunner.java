/*
 * Stand-in for the Sina Weibo SDK 4.x API runner (com.sina.weibo.sdk.net.AsyncWeiboRunner). The Weibo open API is
 * not rebuilt: a users/show request made with the token and uid of the user a test signed in (SsoHandler.setTestUser)
 * answers that user's profile {"id": uid, "name": name}; every other request answers onWeiboException.
 * Answers are posted to the main thread.
 */
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    /**
     * httpMethod is never read here, so GET and POST get the same answer, unlike the Weibo SDK,
     * which sends the request with that method.
     */
    public void requestAsync(final String url, final WeiboParameters params, String httpMethod,
                             final RequestListener listener) {
        final Bundle user = SsoHandler.getTestUser();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null || !url.endsWith("/users/show.json")
                        || !user.getString("access_token", "").equals(params.get("access_token"))
                        || !user.getString("uid", "").equals(params.get("uid"))) {
                    listener.onWeiboException(new WeiboException("Weibo API is not available: " + url));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("id", user.getString("uid"))
                            .put("name", user.getString("name")).toString());
                } catch (JSONException e) {
                    listener.onWeiboException(new WeiboException(e.getMessage()));
                }
            }
        });
    }
}
