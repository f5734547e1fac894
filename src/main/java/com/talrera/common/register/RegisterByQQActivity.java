/*
 * Runs a QQ sign-in through the Tencent SDK and turns the outcome into a ThirdPartyRespond, which
 * onDestroy posts on EventBus. initData sets the response to code 2 and calls login on a worker
 * thread. The login result comes back through onActivityResult to this class's own IUiListener
 * methods. onComplete stores the open id and token on the Tencent instance, then getUserInfo sends
 * a profile request and a union id request, and both replies fill the one shared user. The profile
 * handler sets code 1, and whichever of the two replies lands second calls finish: unionReplied
 * and the response code act as the two flags.
 */
package com.talrera.common.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talrera.common.R;
import com.talrera.common.register.bean.ThirdPartyUser;
import com.talrera.common.share.core.ShareCofig;
import com.talrera.common.share.core.ShareManager;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterByQQActivity extends BaseRegisterActivity implements IUiListener {

    /**
     * Permission scope passed to Tencent.login.
     */
    private final String SCOPE = "all";
    private Tencent mTencent;
    /**
     * Shared by the profile handler and the union id listener, each of which fills its own fields;
     * mRespond holds this same object once the profile arrives.
     */
    private ThirdPartyUser user = new ThirdPartyUser();
    /**
     * Set by onUnionReply on every union id outcome, including cancel and error, and read by the
     * profile handler to tell whether its own reply is the last one.
     */
    private boolean unionReplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_register);
        initData();
    }

    protected void initData() {
        mRespond = new ThirdPartyRespond();
        mRespond.setPlatform(ShareManager.SharePlatform.qq);
        // Code 2 is what gets posted if the screen closes before the profile handler runs, for
        // example after a login cancel or error.
        mRespond.setCode(2);

        // mTencent is assigned inside this thread just before login, and the later callbacks read
        // it from this field.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShareCofig shareCofig = ShareManager.getInstance().getConfig("qq");
                mTencent = Tencent.createInstance(shareCofig.getAppid(),RegisterByQQActivity.this);
                mTencent.login(RegisterByQQActivity.this,SCOPE,RegisterByQQActivity.this);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the login result to the SDK with this as listener, so the outcome arrives in
        // onComplete, onError or onCancel below.
        Tencent.onActivityResultData(requestCode,resultCode,data,this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel() {
        // A cancelled login closes the screen, and the response is still code 2.
        finish();
    }

    @Override
    public void onComplete(Object o) {
        // Order matters: the token must be set on mTencent first, because getUserInfo reads the
        // session and the QQToken from it.
        initOpenIdAndToken(o);
        getUserInfo();
    }

    private void initOpenIdAndToken(Object o){
        // Assumes the login reply is a JSONObject holding openid, access_token and expires_in.
        JSONObject jsonObject = (JSONObject) o;
        LogUtil.e("qq信息",jsonObject.optString("openid"));

        // getString throws if any of the three keys is missing; the catch only logs, so nothing is
        // set and the session check in getUserInfo decides what follows.
        try {
            String openId = jsonObject.getString("openid");
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");

            mTencent.setOpenId(openId);
            mTencent.setAccessToken(token, expires);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getUserInfo(){
        QQToken qqToken = mTencent.getQQToken();
        // With no valid session neither request is sent, only the toast is shown, and the code
        // stays 2.
        if (mTencent != null && mTencent.isSessionValid())
        {
            // Profile and union id are requested independently. Both write into the same user
            // object, and the screen finishes once both replies are in.
            UserInfo userInfo = new UserInfo(this, qqToken);
            userInfo.getUserInfo(new BaseUIListener());

            UnionInfo unionInfo = new UnionInfo(this, qqToken);
            unionInfo.getUnionId(listener);
        }else {
            Toast.makeText(this, "please login frist!", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onError(UiError uiError) {
        // A login error closes the screen with code 2.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posting here sends mRespond whichever path closed the Activity, carrying whatever code
        // and user were set before destruction.
        EventBus.getDefault().post(mRespond);
    }

    /**
     * Forwards each SDK callback as a Message to its own Handler, so the profile reply is handled
     * in handleMessage; after cancel, callbacks return without sending anything.
     */
    private class BaseUIListener implements IUiListener {

        /**
         * Values for Message.what, one per IUiListener callback.
         */
        private static final int ON_COMPLETE = 0;
        private static final int ON_ERROR = 1;
        private static final int ON_CANCEL = 2;
        private Context mContext;
        private String mScope;
        private boolean mIsCaneled;
        private String openid;

        public BaseUIListener() {
        }

        public BaseUIListener(Context context, String scope, String openid) {
            this.mContext = context;
            this.mScope = scope;
            this.openid = openid;
        }

        public void cancel() {
            mIsCaneled = true;
        }

        @Override
        public void onComplete(Object response) {
            if (mIsCaneled)
                return;
            Message msg = mHandler.obtainMessage();
            msg.what = ON_COMPLETE;
            msg.obj = response;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onError(UiError error) {
            if (mIsCaneled)
                return;
            Message msg = mHandler.obtainMessage();
            msg.what = ON_ERROR;
            msg.obj = error;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onCancel() {
            if (mIsCaneled)
                return;
            Message msg = mHandler.obtainMessage();
            msg.what = ON_CANCEL;
            mHandler.sendMessage(msg);
        }

        public Context getmContext() {
            return mContext;
        }

        public void setmContext(Context mContext) {
            this.mContext = mContext;
        }

        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ON_COMPLETE:
                        JSONObject json = (JSONObject)msg.obj;
                        Log.e("test 拿到qq账号信息",json.toString());

                        String nickname = json.optString("nickname");
                        // Sex is 1 only when gender equals the male string resource; any other
                        // value, including a missing gender that optString returns as "", gives 2.
                        int sex = 1;
                        if (!json.optString("gender").equals(getString(R.string.male))) {
                            sex = 2;
                        }
                        String headurl = json.optString("figureurl_qq_2");
                        if (!TextUtils.isEmpty(headurl)) {
                            headurl = headurl.replace("\\", "");
                        }
                        String province = json.optString("province");
                        String city = json.optString("city");
                        String country = json.optString("country");

                        // Token and open id are read back from mTencent, where initOpenIdAndToken
                        // stored them.
                        String accessToken = mTencent.getAccessToken();
                        String openId = mTencent.getOpenId();

                        user.setNick(nickname);
                        user.setSex(sex);
                        user.setAvatar(headurl);
                        user.setProvince(province);
                        user.setCity(city);
                        user.setCountry(country);
                        user.setAccessToken(accessToken);
                        user.setOpenId(openId);

                        // This must be set before finish(), since onDestroy is where mRespond is
                        // posted. A union id reply still to come finishes the screen itself.
                        mRespond.setCode(1);
                        mRespond.setUser(user);

                        // When the union id reply is already in, this reply is the last one and
                        // closes the screen; otherwise onUnionReply closes it later.
                        if (unionReplied) RegisterByQQActivity.this.finish();

                        break;
                    case ON_ERROR:
                    case ON_CANCEL:
                        // A failed or cancelled profile request closes the screen with code 2,
                        // whether or not the union id has arrived.
                        RegisterByQQActivity.this.finish();
                        break;
                }
            }
        };
    }

    /**
     * The union id callback finishes the Activity only when the profile is already in. A null
     * reply, or one without "unionid", also shows a toast and leaves the union id unset.
     */
    IUiListener listener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(RegisterByQQActivity.this, "onCancel",Toast.LENGTH_LONG).show();
            // Every branch of this listener ends in onUnionReply, so the profile handler's check
            // on unionReplied always gets its flag.
            onUnionReply();
        }

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                Toast.makeText(RegisterByQQActivity.this, "no unionid",Toast.LENGTH_LONG).show();
                onUnionReply();
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            String unionid = null;
            try {
                // getString throws when "unionid" is absent, which skips setUnionId and goes to
                // the catch.
                unionid = jsonResponse.getString("unionid");
                user.setUnionId(unionid);
            } catch (Exception e) {
                Toast.makeText(RegisterByQQActivity.this, "no unionid",Toast.LENGTH_LONG).show();
                onUnionReply();
                return;
            }
            onUnionReply();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(RegisterByQQActivity.this, "onError",Toast.LENGTH_LONG).show();
            onUnionReply();
        }

        private void onUnionReply() {
            unionReplied = true;
            // Code 1 means the profile handler has already stored the user, so this reply is the
            // second and last.
            if (mRespond.getCode() == 1) RegisterByQQActivity.this.finish();
        }
    };

}
