/*
 * Runs a WeChat sign-in with the open SDK. initData registers a receiver for
 * ACTION_WECHAT_AUTH_SUCCESS and sends a SendAuth request, and the auth result arrives as a
 * broadcast carrying errcode and code. On success the code goes through three chained HTTP GETs,
 * requestOpenId, requestUnionid and requestWeixinUserinfo, and each success callback starts the
 * next call. The last one builds the ThirdPartyUser and sets code 1 before finish, and the
 * overridden finish posts mRespond on EventBus. onResume closes the screen when it resumes a
 * second time while the static isWxEnryIn is false.
 */
package com.talrera.common.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.talrera.common.R;
import com.talrera.common.register.bean.ThirdPartyUser;
import com.talrera.common.share.core.ShareCofig;
import com.talrera.common.share.core.ShareManager;
import com.talrera.lib.http.CommonResponseListenner;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterByWechatActivity extends BaseRegisterActivity {

    private IWXAPI api;
    private WeixinBroadcastReceiver mReceiver;
    /**
     * True until the first onResume, so the resume that follows onCreate does not close the
     * screen.
     */
    private boolean isFirstIn;
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so it is shared by all instances; each initData resets it and onResume reads it.
     */
    public static boolean isWxEnryIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_register);
        initData();
    }

    protected void initData() {
        isFirstIn = true;
        isWxEnryIn = false;

        mRespond = new ThirdPartyRespond();
        mRespond.setPlatform(ShareManager.SharePlatform.wechat);
        // Code 2 is what finish posts unless requestWeixinUserinfo completes.
        mRespond.setCode(2);

        mReceiver = new WeixinBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ACTION_WECHAT_AUTH_SUCCESS);
        // From API 33 the flag form is used, marking the receiver not exported so that other apps'
        // broadcasts cannot reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver,filter);
        }

        ShareCofig shareCofig = ShareManager.getInstance().getConfig("wechat");
        api = WXAPIFactory.createWXAPI(this, shareCofig.getAppid());
        // Without the WeChat app no request is sent, and finish posts code 2.
        if (!api.isWXAppInstalled()){
            Toast.makeText(this,getString(R.string.please_installed_weixin),Toast.LENGTH_SHORT).show();
            finish();
        }else {
            api.registerApp(shareCofig.getAppid());

            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for profile access; the state string is sent as it is.
            req.scope = "snsapi_userinfo";
            req.state = "talrera_cnmeach";

            api.sendReq(req);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: onCreate then the first onResume leaves the screen open and clears isFirstIn;
        // when the user comes back from WeChat, the second onResume finishes with code 2 if
        // isWxEnryIn is still false.
        if (!isFirstIn) {
            if (!RegisterByWechatActivity.isWxEnryIn) {
                finish();
            }
        }

        isFirstIn = false;

        Log.e("test","RegisterByWechatActivity ...onResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initData registers the receiver before any early finish, so it is registered whenever
        // this runs.
        unregisterReceiver(mReceiver);
    }

    public void requestOpenId(String code) {
        // Base URL comes from the system property "wechat.api_base", falling back to the string
        // resource; the path is appended directly, so the base must end with "/".
        String url = System.getProperty("wechat.api_base", getString(R.string.wechat_api_base)) + "sns/oauth2/access_token";
        TalreraRequestParams params = new TalreraRequestParams(url);
        // Exchanges the auth code for an access token and open id, using the app id and secret
        // from the wechat share config.
        params.add("appid", ShareManager.getInstance().getConfig("wechat").getAppid());
        params.add("secret", ShareManager.getInstance().getConfig("wechat").getAppSecret());
        params.add("code", code);
        params.add("grant_type", "authorization_code");
        TalreraHttp.createHttp().get(params, String.class, new CommonResponseListenner<String>() {
            @Override
            public void onSucceed(TalreraResponse<String> response) {
                String json = response.get();
                try {
                    JSONObject obj = new JSONObject(json);
                    // Only openid is checked; if access_token is missing, getString throws into
                    // the catch, which only logs.
                    if (obj.has("openid")) {
                        String openid = obj.getString("openid");
                        String token = obj.getString("access_token");
                        requestUnionid(token, openid);
                    } else {
                        RegisterByWechatActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Exception e, int responseCode) {
                RegisterByWechatActivity.this.finish();
            }
        });
    }

    /**
     * 请求UnionId获取用户信息
     */
    public void requestUnionid(final String accessToken, final String openid) {
        // Continues to requestWeixinUserinfo only when the reply holds "unionid". Otherwise the
        // screen finishes with code 2.
        String url = System.getProperty("wechat.api_base", getString(R.string.wechat_api_base)) + "sns/userinfo";
        // Same endpoint and parameters as requestWeixinUserinfo; here the reply is only checked
        // for a unionid before the full request is made.
        TalreraRequestParams params = new TalreraRequestParams(url);
        params.add("access_token", accessToken);
        params.add("openid", openid);
        TalreraHttp.createHttp().get(params, String.class, new CommonResponseListenner<String>() {
            @Override
            public void onSucceed(TalreraResponse<String> response) {
                String json = response.get();
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.has("unionid")) {
                        String unionid = obj.getString("unionid");
                        // Arguments are in the order requestWeixinUserinfo declares: open id,
                        // union id, token.
                        requestWeixinUserinfo(openid,unionid,accessToken);
                    } else {
                        RegisterByWechatActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Exception e, int responseCode) {
                RegisterByWechatActivity.this.finish();
            }
        });
    }

    // 请求用户信息
    private void requestWeixinUserinfo(final String openid, final String unionid, final String accessToken) {
        String url = System.getProperty("wechat.api_base", getString(R.string.wechat_api_base)) + "sns/userinfo";
        TalreraRequestParams params = new TalreraRequestParams(url);
        params.add("access_token", accessToken);
        params.add("openid", openid);
        TalreraHttp.createHttp().get(params, String.class, new CommonResponseListenner<String>() {
            @Override
            public void onSucceed(TalreraResponse<String> response) {
                String json = response.get();

                // An empty body closes the screen with code 2.
                if(!TextUtils.isEmpty(json)){
                    try {
                        JSONObject obj = new JSONObject(json);
                        ThirdPartyUser user = new ThirdPartyUser();
                        // optString returns "" and optInt returns 0 for missing keys, so a partial
                        // reply still yields a user with code 1.
                        user.setUnionId(obj.optString("unionid"));
                        user.setNick(obj.optString("nickname"));
                        user.setSex(obj.optInt("sex"));
                        user.setAvatar(obj.optString("headimgurl"));
                        user.setCountry(obj.optString("country"));
                        user.setProvince(obj.optString("province"));
                        user.setCity(obj.optString("city"));
                        user.setOpenId(obj.optString("openid"));
                        // The token comes from the argument, not from the reply.
                        user.setAccessToken(accessToken);

                        mRespond.setCode(1);
                        mRespond.setUser(user);

                        RegisterByWechatActivity.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        RegisterByWechatActivity.this.finish();
                    }
                }else {
                    RegisterByWechatActivity.this.finish();
                }
            }

            @Override
            public void onFailed(Exception e, int responseCode) {
                RegisterByWechatActivity.this.finish();
            }
        });
    }


    private class WeixinBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BaseRegisterActivity.ACTION_WECHAT_AUTH_SUCCESS)) {
                // errcode defaults to -1 when the extra is absent; that value matches none of the
                // cases below and goes to default.
                int errCode = intent.getIntExtra("errcode", -1);
                Log.e("test","WeixinBroadcastReceiver ...onReceive");
                switch (errCode) {
                    // authorization denied by the user
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        Toast.makeText(RegisterByWechatActivity.this, RegisterByWechatActivity.this.getString(R.string.user_refuse), Toast.LENGTH_SHORT).show();
                        finish();

                        break;
                    // authorization succeeded
                    case BaseResp.ErrCode.ERR_OK:
                        // The auth code from the broadcast starts the request chain.
                        final String code = intent.getStringExtra("code");
                        requestOpenId(code);
                        break;
                    // cancelled by the user
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        Toast.makeText(RegisterByWechatActivity.this, RegisterByWechatActivity.this.getString(R.string.cancel), Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    default:
                        // Any other error code closes the screen with code 2.
                        RegisterByWechatActivity.this.finish();
                        break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and consumes the key; other keys return false without calling
        // super.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            flag = true;
            finish();
        }
        return flag;
    }

    @Override
    public void finish() {
        // Posts on the first call only: a reply that comes after back has closed the screen
        // sends no second result.
        if (isFinishing()) return;
        super.finish();
        // Posting after super.finish means the response is sent when finishing starts, carrying
        // whatever code and user were set by then.
        EventBus.getDefault().post(mRespond);
    }
}
