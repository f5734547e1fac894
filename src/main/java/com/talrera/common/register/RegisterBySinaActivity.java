/*
 * Runs a Weibo sign-in with the Weibo SDK's SsoHandler, fetches the profile from users/show.json,
 * and posts a ThirdPartyRespond on EventBus from onDestroy. initData sets code 2, then on a worker
 * thread loads the share config, creates the SsoHandler and starts authorize. The authorize result
 * comes back through onActivityResult to AuthListener. A valid token with a uid leads to
 * getWeiboinfo, whose async GET reply reaches mListener; mListener builds the user, sets code 1
 * and finishes. The failure paths in AuthListener and onWeiboException finish with the code still
 * 2.
 */
package com.talrera.common.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talrera.common.R;
import com.talrera.common.register.bean.ThirdPartyUser;
import com.talrera.common.share.core.ShareCofig;
import com.talrera.common.share.core.ShareManager;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import de.greenrobot.event.EventBus;

public class RegisterBySinaActivity extends BaseRegisterActivity {

    /**
     * Profile endpoint queried by getWeiboinfo with the token and uid.
     */
    private String userInfoUrl = "https://api.weibo.com/2/users/show.json";
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;
    /**
     * Assigned on the worker thread in initData and read by getWeiboinfo for the app id.
     */
    private ShareCofig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_register);
        initData();
    }

    protected void initData() {
        mRespond = new ThirdPartyRespond();
        mRespond.setPlatform(ShareManager.SharePlatform.sinaweibo);
        // Code 2 is what onDestroy posts unless mListener gets a non-empty profile reply.
        mRespond.setCode(2);

        new Thread(new Runnable() {
            @Override
            public void run() {
                config = ShareManager.getInstance().getConfig("sinaweibo");
                mSsoHandler = new SsoHandler(RegisterBySinaActivity.this);

                // The stored token is only logged here; authorize runs whether or not it is still
                // valid.
                mAccessToken = AccessTokenKeeper.readAccessToken(RegisterBySinaActivity.this);
                if (mAccessToken.isSessionValid()) {
                    Log.e("test","uid = " + mAccessToken.getUid());
                }

                mSsoHandler.authorize(new AuthListener());
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // mSsoHandler is assigned on the worker thread, so it can still be null here, and then the
        // result is not passed on.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    // ----------------------------sina授权-------------------------------------------

    // 获取用户名字，性别，头像等个人信息
    private void getWeiboinfo() {
        // The app id goes into WeiboParameters, and the token and uid are sent as query parameters
        // of the GET.
        WeiboParameters mWeiboParameters = new WeiboParameters(config.getAppid());
        mWeiboParameters.put("access_token", mAccessToken.getToken());
        mWeiboParameters.put("uid",mAccessToken.getUid());
        AsyncWeiboRunner asr = new AsyncWeiboRunner(this);
        asr.requestAsync(userInfoUrl, mWeiboParameters, "GET", mListener);
    }

    class AuthListener implements WbAuthListener {

        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            mAccessToken = token;
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(RegisterBySinaActivity.this, mAccessToken);
                if (!TextUtils.isEmpty(mAccessToken.getUid())) {
                    // 获得用户名字等个人信息
                    getWeiboinfo();
                }else {
                    RegisterBySinaActivity.this.finish();
                }
            } else {
                // For an invalid token, the "code" value from the token's bundle is appended to
                // the failure toast when present.
                String code = mAccessToken.getBundle().getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(RegisterBySinaActivity.this, message, Toast.LENGTH_LONG).show();
                RegisterBySinaActivity.this.finish();
            }
        }

        @Override
        public void cancel() {
            RegisterBySinaActivity.this.finish();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            RegisterBySinaActivity.this.finish();
        }
    }

    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            // An empty response is ignored here, so the code and user stay as they were.
            if (!TextUtils.isEmpty(response)) {
                String name = "";
                String userid = "";
                String headimg = "";
                String sex = "";
                String city = "";
                String province = "";
                // A parse error part way leaves the fields read so far with their values and the
                // rest as empty strings; the user is still built with code 1.
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    name = jsonObject.getString("name");
                    userid = jsonObject.getString("id");
                    headimg = jsonObject.getString("avatar_hd");
                    sex = jsonObject.getString("gender");
                    // getIntValue gives a number, which is turned into a string: city 5 gives "5",
                    // and a missing key gives "0".
                    city = jsonObject.getIntValue("city") + "";
                    province = jsonObject.getIntValue("province") + "";
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ThirdPartyUser user = new ThirdPartyUser();
                // The Weibo user id is used as the union id.
                user.setUnionId(userid);
                user.setNick(name);
                // Only "m" maps to sex 1; "f", any other value or a missing gender gives 2.
                if (TextUtils.equals(sex, "m")) {
                    user.setSex(1);
                } else {
                    user.setSex(2);
                }
                user.setAvatar(headimg);
                user.setProvince(province);
                user.setCity(city);

                mRespond.setCode(1);
                mRespond.setUser(user);
                RegisterBySinaActivity.this.finish();
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(RegisterBySinaActivity.this, e.getMessage(),Toast.LENGTH_LONG).show();
            RegisterBySinaActivity.this.finish();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posting here sends mRespond after any path that closed the Activity.
        EventBus.getDefault().post(mRespond);
    }
}
