/*
 * Stand-in for the QQ open SDK's union id request (com.tencent.connect.UnionInfo). The QQ service is not rebuilt:
 * the union id is the one a test set with Tencent.setTestUser, for that user's token only (an answer without
 * "unionid" when the test gave none); otherwise the listener gets onError. The answer comes on the main thread.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        JSONObject user = Tencent.getTestUser();
        if (user == null || !token.isSessionValid() || !user.optString("access_token").equals(token.getAccessToken())) {
            Tencent.answer(listener, null, new UiError(-1, "QQ union id is not available", null));
            return;
        }
        try {
            JSONObject response = new JSONObject();
            if (!user.isNull("unionid")) {
                response.put("unionid", user.getString("unionid"));
            }
            Tencent.answer(listener, response, null);
        } catch (JSONException e) {
            Tencent.answer(listener, null, new UiError(-1, e.getMessage(), null));
        }
    }
}
