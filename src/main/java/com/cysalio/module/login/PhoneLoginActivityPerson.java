/*
 * Runs a screen that either logs a user in with a phone number and SMS code, or binds or changes
 * the phone on the current account. The "type" extra, read in getLayoutId before initViews runs,
 * picks the layout, title and button text. Edits to the inputs fill the phone and smsCode fields,
 * which decide whether the two buttons can be pressed. The code button validates the number,
 * checks for a resend against the static PhoneTime, and calls SmsService; a success starts a
 * 60-second countdown. The confirm button calls either the login endpoint or setPhone. A WeChat
 * result arrives as a ThirdPartyRespond event and feeds login; each successful login stores
 * App.myAccount, caches it as JSON and opens HomeActivity.
 */
package com.cysalio.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.talrera.common.register.RegisterByWechatActivity;
import com.talrera.common.register.ThirdPartyRespond;
import com.talrera.common.share.core.ShareHelper;
import com.talrera.eggdlm.R;
import com.cysalio.bean.EventTypes;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.ApiService;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.repository.AppExecutors;
import com.cysalio.service.LogService;
import com.cysalio.utils.ACache;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ClipboardUtils;
import com.cysalio.utils.DeviceUtils;
import com.cysalio.utils.JLoginManager;
import com.cysalio.utils.LogUtils;
import com.cysalio.utils.SPUtils;
import com.cysalio.utils.ToastUtils2;
import com.yolanda.nohttp.Logger;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * get the phone's verification code and log in, or bind the phone
 */
public class PhoneLoginActivityPerson extends BaseActivity {

    /**
     * login uses ac_phone_login, the binding types use ac_phone_bind
     */
    public static final int TYPE_LOGIN = 0;// login by sms code

    public static final int TYPE_BIND = 1;// bind phone

    public static final int TYPE_CHANGE_BIND = 2; // change binding

    public static final int TYPE_REGISTER_BIND = 3;  // bind phone, can jump to home

    private String province;
    private String city;
    private String country;
    private String accessToken;
    private String avatar;

    private String openIdCopy;

    private String nickname = "";
    private String gender = "";
    private String unionId = "";
    private String avatarUrl = "";
    private int thirdPartyType = 1;//6 for weixin
    private String openId = "";

    /**
     * Set in getLayoutId from the "type" extra. Decides the layout, title and button text, and
     * whether the confirm button logs in or binds.
     */
    private int loginType;

    /**
     * Optional bindings: they stay null when the inflated layout has no such id, which is why
     * initViews null-checks them.
     */
    @BindView(R.id.jump)
    @Nullable
    TextView tvJump;

    @BindView(R.id.vx_login)
    @Nullable
    TextView vx_login;

    /**
     * Static, so the countdown state outlives this activity. onDestroy stamps the pause time, and
     * canSendCode in a later instance resumes what is left. setupForType points tempTime at
     * loginTime.
     */
    public static PhoneTime loginTime = new PhoneTime();
    public static PhoneTime tempTime;

    /**
     * Null means no countdown is running; canSendCode refuses to send while it is non-null.
     */
    public PhoneLoginActivityPerson.CodeCountDownTimer timer = null;
    private String phone = "";
    private String smsCode = "";

    @BindView(R.id.et_phone)
    EditText mEtPhone;

    @BindView(R.id.et_code)
    EditText mEtCode;

    @BindView(R.id.tv_code)
    TextView mTvCode;

    @BindView(R.id.tv_login)
    TextView mTvLogin;

    @BindView(butterknife.R.id.title)
    TextView mTvTitle;

    /**
     * True only for a countdown started by a successful send. Then the code button stays
     * unclickable and onTick shows the seconds. A countdown resumed from canSendCode sets it
     * false, so the label is not updated and updateButtonStates keeps control of the button.
     */
    private boolean counting;

    /**
     * Passes one of the TYPE_ constants in the "type" extra; an absent extra is read back as
     * TYPE_LOGIN.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PhoneLoginActivityPerson.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        Intent intent = getIntent();
        // loginType is read here because the layout depends on it. setupForType relies on it
        // being set before initViews.
        loginType = intent.getIntExtra("type", TYPE_LOGIN);
        // Only TYPE_LOGIN gets the login layout; every other value, including unknown ones, gets
        // the bind layout.
        return loginType == TYPE_LOGIN ? R.layout.ac_phone_login : R.layout.ac_phone_bind;
    }

    @Override
    protected void initViews() {
        // Must come first, because it sets tempTime, which canSendCode and sendVerificationCode
        // dereference.
        setupForType();
        if (vx_login != null) {
            vx_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (APPUtils.isFastClick()) return;
                    //判断微信客户端是否被安装
                    if (!ShareHelper.isWechatInstalled(PhoneLoginActivityPerson.this, true)) {
                        return;
                    }
                    // The dialog stays up until a login callback dismisses it or the cancel/refuse
                    // Integer event arrives.
                    showLoadingProgress();
                    startActivity(new Intent(PhoneLoginActivityPerson.this, RegisterByWechatActivity.class));
                }
            });
        }
        if (tvJump != null) {
            tvJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip goes home with the same "pslogin" flag that a successful third-party
                    // login passes.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("pslogin", true);
                    APPUtils.startActivity(PhoneLoginActivityPerson.this, HomeActivity.class, bundle);
                    App.cleanBeforeKick();
                }
            });
        }
    }

    /**
     * Signs in on the server with a third-party id (the unionId for WeChat) and the profile fields
     * filled by onEventMainThread. An empty id returns without a request. On a 200 with data, the
     * account becomes App.myAccount and is cached on the disk executor. If bindphone is false and
     * the account has no phone, a JLoginManager fast login is tried; if it fails, this screen
     * opens again as TYPE_REGISTER_BIND.
     */
    public void login(String ptCode, String serviceAuthCode, boolean bindphone) {
        if (TextUtils.isEmpty(serviceAuthCode)) {
            return;
        }
        // These saved values are forwarded unchanged; each reads as an empty string when unset.
        String message_red_dot = (String) SPUtils.get(this, "message_red_dot", "");
        String other_ty_pe = (String) SPUtils.get(App.mContext,"other_ty_pe","");

        String other_to_ken = (String) SPUtils.get(App.mContext, "other_to_ken","");
        getApi().loginThird("",
                serviceAuthCode, ptCode, nickname, message_red_dot,
                DeviceUtils.getDeviceId(PhoneLoginActivityPerson.this), "", "",
                avatar, "", DeviceUtils.getVersionName(PhoneLoginActivityPerson.this),
                city, province, country, gender, DeviceUtils.getSystemVersion(),
                other_ty_pe, other_to_ken).enqueue(new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {

                dismissLoadingProgress();
                LogUtils.log(response.toString());
                if (response != null && response.body() != null) {
                    // Only code 200 with non-null data counts as success. Any other body code
                    // shows the HTTP response message rather than the body's own message.
                    if (response.body().getCode() == 200 && response.body().data != null) {
                        App.myAccount = response.body();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("pslogin", true);
                        LogService.uploadLogs(PhoneLoginActivityPerson.this);
                        // Runs on the disk executor so serialising and writing stay off the main
                        // thread. saveAccountCache reads App.myAccount when it runs, not when it
                        // is queued.
                        AppExecutors.diskIO().execute(() -> saveAccountCache());
                        if (!bindphone && TextUtils.isEmpty(response.body().data.phone)) {
                            JLoginManager.getInstance().loginFast(PhoneLoginActivityPerson.this, new JLoginManager.LoginCallback() {
                                @Override
                                public void onFail(int code) {
                                    start(PhoneLoginActivityPerson.this, TYPE_REGISTER_BIND);
                                }

                                @Override
                                public void onSuccess() {
                                    // Saves the account again once the fast login has succeeded,
                                    // before going home.
                                    AppExecutors.diskIO().execute(() -> saveAccountCache());
                                    APPUtils.startActivity(PhoneLoginActivityPerson.this, HomeActivity.class, bundle);
                                    App.cleanBeforeKick();
                                }
                            });
                        } else {
                            APPUtils.startActivity(PhoneLoginActivityPerson.this, HomeActivity.class, bundle);
                            App.cleanBeforeKick();
                        }
                    } else {
                        ToastUtils2.showToast(PhoneLoginActivityPerson.this, response.message());
                    }
                } else {
                    ToastUtils2.showToast(PhoneLoginActivityPerson.this, "登录失败");
                }
            }

            @Override
            public void onFailure(Call<Account> call, Throwable t) {
                dismissLoadingProgress();
                ToastUtils2.showToast(PhoneLoginActivityPerson.this, "无法连接，请检查网络");
            }
        });
    }

    /**
     * Serialises App.myAccount with fastjson under the "save_my_account_data" key. loginByCode
     * writes the same key directly.
     */
    private static void saveAccountCache() {
        ACache.get(App.mContext).put("save_my_account_data", JSON.toJSONString(App.myAccount));
    }

    /**
     * EventBus delivers third-party login results here on the main thread. Any code other than 1
     * is logged and dropped, and only the wechat platform is handled. Sex 1 maps to "male" and
     * every other value to "female". login then runs with the unionId as the auth code and
     * bindphone false, so a missing phone leads to the fast-login path.
     */
    public void onEventMainThread(ThirdPartyRespond respond) {
        LogUtils.log("第三方登录 主界面回调：" + respond.toString());
        if (respond.getCode() != 1) {
            Logger.i("login 登录失败");
            return;
        }
        switch (respond.getPlatform()) {
            case wechat:
                nickname = respond.getUser().getNick();
                openId = respond.getUser().getOpenId();
                gender = respond.getUser().getSex() == 1 ? "male" : "female";
                avatarUrl = respond.getUser().getAvatar();
                thirdPartyType = 6;
                unionId = respond.getUser().getUnionId();
                country = respond.getUser().getCountry();
                province = respond.getUser().getProvince();
                city = respond.getUser().getCity();
                openIdCopy = respond.getUser().getOpenId();
                accessToken = respond.getUser().getAccessToken();
                avatar = respond.getUser().getAvatar();
                login("weixin", unionId, false);
                break;
        }
    }

    /**
     * Receives plain Integer events. Only the ShareHelper cancel and refuse codes act, dismissing
     * the dialog shown by the WeChat button.
     */
    public void onEventMainThread(Integer type) {
        if (type == ShareHelper.USER_CANCEL || type == ShareHelper.USER_REFUSE) {
            dismissLoadingProgress();
        }

    }

    /**
     * Decides whether a new code may be requested. Sending is allowed when the remaining time is
     * 0, when no pause was ever stamped, or when the phone differs from the last number sent to
     * ("enterphone"). A running timer refuses. Otherwise the time since the pause is subtracted
     * from the remaining time, and integer division truncates to whole seconds. Example: 40000 ms
     * left and 15000 ms away gives 25, so a 25 s countdown resumes and sending is refused. At
     * 45000 ms away the result is negative and sending is allowed; under one second left also
     * gives 0 and allows it.
     */
    private boolean canSendCode() {
        String enterPhone = (String) SPUtils.get(App.mContext, "enterphone", "");//塞入的手机号码
        long remaining = tempTime.getRemainingMillis();
        //还未发过验证码,自然可以发验证码
        if (remaining == 0 || tempTime.getLastPauseTime() == 0 || !TextUtils.equals(phone, enterPhone)) {
            return true;
        }

        if (timer != null) {
            //正在计时则不可发验证码
            return false;
        }

        //没有计时就判断距离上次发送时间是否超过剩余时间
        long now = System.currentTimeMillis();
        long disTime = now - tempTime.getLastPauseTime();
        //剩余时间
        long canSendTime = (tempTime.getRemainingMillis() - disTime) / 1000;

        if (canSendTime > 0) {
            startCountDown(canSendTime * 1000L, false);
            return false;
        }
        return true;
    }

    /**
     * Sets the title and confirm text and tags loginTime with the SMS type the server receives:
     * BIND for all three bind types, LOGIN for login. Both buttons start unclickable until
     * updateButtonStates enables them.
     */
    private void setupForType() {
        String title = "手机登录";
        String confirmText = "登录";
        switch (loginType) {
            case TYPE_BIND:
            case TYPE_REGISTER_BIND:
                title = "绑定手机号";
                confirmText = "确认";
                loginTime.setPhoneType(PhoneTime.PhoneType.BIND);
                break;
            case TYPE_CHANGE_BIND:
                title = "更换手机号";
                confirmText = "确认";
                loginTime.setPhoneType(PhoneTime.PhoneType.BIND);
                break;
            case TYPE_LOGIN:
                loginTime.setPhoneType(PhoneTime.PhoneType.LOGIN);
                break;
        }
        // tempTime and loginTime are the same object, so the type set above is what
        // sendVerificationCode sends.
        tempTime = loginTime;
        mTvTitle.setText(title);
        mTvLogin.setText(confirmText);

        mTvCode.setClickable(false);
        mTvCode.setActivated(false);
        mTvLogin.setClickable(false);
        if (loginType == TYPE_REGISTER_BIND) {
            tvJump.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both buttons validate first, which also refreshes phone from the input. The code button
     * shows the dialog before sendVerificationCode, and every path there dismisses it. The confirm
     * button is throttled by isFastClick and then routed by loginType.
     */
    @OnClick({R.id.tv_code, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                //获取验证码
                if (!validatePhone()) {
                    return;
                }
                showLoadingProgress();
                sendVerificationCode();
                break;

            case R.id.tv_login:
                //手机登录
                if (!validatePhone()) {
                    return;
                }
                if (APPUtils.isFastClick()) return;
                if (loginType == TYPE_LOGIN) {
                    loginByCode();
                } else {
                    bindPhone();
                }
                break;
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        // Binds the phone. Any positive code counts as success, and null
        // data is accepted. The in-memory account gets the new phone before it is persisted.
        getApi().setPhone(phone, mEtCode.getText().toString()).enqueue(new Tcallback<BaseEntity<JSONObject>>() {
            @Override
            public void onCallback(BaseEntity<JSONObject> data, int code) {
                dismissLoadingProgress();
                if (code > 0) {
                    ToastUtils2.showToast(PhoneLoginActivityPerson.this, "绑定成功");
                    App.myAccount.data.phone = phone;
                    AppExecutors.diskIO().execute(() -> saveAccountCache());
                    // TYPE_REGISTER_BIND continues to home. The other bind types close and notify
                    // the opener through EventBus.
                    if (loginType == TYPE_REGISTER_BIND) {
                        goHome();
                    } else {
                        finishWithBindResult();
                    }
                }
            }
        }.acceptNullData(true));

    }

    /**
     * Replaces any running timer with a new one that ticks each second for totalTime ms.
     * isClickable true marks a fresh send, so counting is set and the button is made unclickable.
     * False resumes quietly and leaves the button clickable.
     */
    private void startCountDown(long totalTime, boolean isClickable) {
        counting = isClickable;//计时器的运作状态

        if (timer != null) {
            timer.cancel();//取消计时器
            timer = null;
        }
        timer = new PhoneLoginActivityPerson.CodeCountDownTimer(totalTime, 1000);
        timer.start();//开始计时
        mTvCode.setClickable(!counting);
    }

    private void goHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * Posts the close constant and a BindPhone event before finishing, so subscribed screens can
     * react to the new phone.
     */
    private void finishWithBindResult() {
        EventBus.getDefault().post(MyConstants.EVENT_BIND_CLOSE_LAST);
        EventBus.getDefault().post(new EventTypes.BindPhone());
        finish();
    }

    /**
     * Both watchers store the trimmed text and re-run updateButtonStates, so the button states
     * follow every edit.
     */
    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        phone = editable.toString().trim();
        updateButtonStates();

    }

    @OnTextChanged(value = R.id.et_code, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterCodeTextChanged(Editable editable) {
        smsCode = editable.toString().trim();
        updateButtonStates();
    }

    /**
     * The code button is enabled at exactly 11 phone characters, but only while no counting
     * countdown owns it. The confirm button also needs a code of at least 4 characters. For
     * example, an 11-digit phone with code "123" keeps it off; "1234" turns it on.
     */
    private void updateButtonStates() {
        boolean enableGetSms = phone.length() == 11;
        if (!counting) {
            mTvCode.setClickable(enableGetSms);
            mTvCode.setActivated(enableGetSms);
        }
        boolean canLogin = smsCode.length() >= 4;
        mTvLogin.setClickable(enableGetSms && canLogin);
        mTvLogin.setActivated(enableGetSms && canLogin);
    }

    /**
     * 校验手机号
     */
    private boolean validatePhone() {
        // Updates phone even when the check fails, so the field always holds the current input.
        phone = mEtPhone.getText().toString().trim();

        if (!ClipboardUtils.isValidPhone(mEtPhone.getText().toString().trim())) {
            ToastUtils2.showToast(this, "请输入正确的手机号码");
            return false;
        }

        return true;
    }

    /**
     * Logs in with phone and SMS code through ApiService.login. On a 200 with data, a blank nick
     * is replaced by the phone, home opens, and the account is cached synchronously here. Code
     * 5002 shows a wrong-code toast; other codes show the body's msg.
     */
    private void loginByCode() {
        String message_red_dot = (String) SPUtils.get(PhoneLoginActivityPerson.this, "message_red_dot", "");
        String phoneCode = mEtPhone.getText().toString().trim();
        String verifyCode = mEtCode.getText().toString().trim();
        App.retrofit.create(ApiService.class).login(
                message_red_dot, DeviceUtils.getDeviceId(PhoneLoginActivityPerson.this),
                phoneCode, verifyCode, DeviceUtils.getSystemVersion(), DeviceUtils.getVersionName(PhoneLoginActivityPerson.this)).enqueue(new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {
                dismissLoadingProgress();
                LogUtils.log(response.toString());
                if (response != null && response.body() != null) {

                    if (response.body().getCode() == 200 && response.body().data != null) {
                        App.myAccount = response.body();
                        if (TextUtils.isEmpty(App.myAccount.data.nick)) {
                            App.myAccount.data.setNick(App.myAccount.data.phone);
                        }
                        startActivity(new Intent(PhoneLoginActivityPerson.this, HomeActivity.class));
                        ACache.get(PhoneLoginActivityPerson.this).put("save_my_account_data", JSON.toJSONString(App.myAccount));
                        LogService.uploadLogs(PhoneLoginActivityPerson.this);
                        App.cleanBeforeKick();
                        ToastUtils2.showToast(PhoneLoginActivityPerson.this, response.body().msg);
                    } else if (response.body().getCode() == 5002) {
                        ToastUtils2.showToast(PhoneLoginActivityPerson.this, "请输入正确的短信验证码");
                    } else {
                        ToastUtils2.showToast(PhoneLoginActivityPerson.this, response.body().getMsg());
                    }
                } else {
                    ToastUtils2.showToast(PhoneLoginActivityPerson.this, "登录失败");
                }
            }

            @Override
            public void onFailure(Call<Account> call, Throwable t) {
                dismissLoadingProgress();
                ToastUtils2.showToast(PhoneLoginActivityPerson.this, "无法连接，请检查网络");
            }
        });
    }

    /**
     * Checks the network, then canSendCode, which may resume a countdown as a side effect. It then
     * requests an SMS whose type is the PhoneTime.PhoneType string, "login" or "bindingPhone".
     * Only code 200 records the number as "enterphone" and starts a fresh 60 s countdown.
     */
    private void sendVerificationCode() {
        if (!APPUtils.isNetworkAvailable(App.mContext)) {
            dismissLoadingProgress();
            ToastUtils2.showToast(this, getString(R.string.get_code_network_error));
            return;
        }

        if (!canSendCode()) {
            dismissLoadingProgress();
            ToastUtils2.showToast(this, getString(R.string.get_code_too_much));
            return;
        }

        App.retrofit.create(SmsService.class)
                .sendSms(phone, tempTime.getPhoneType().toString())
                .enqueue(new Tcallback<BaseEntity<String>>() {

                    @Override
                    public void onCallback(BaseEntity<String> data, int code) {
                        dismissLoadingProgress();
                        if (code == 200) {
                            SPUtils.put(App.mContext, "enterphone", phone);
                            //倒计时60秒,不可点击
                            startCountDown(60 * 1000L, true);
                        }
                    }
                }.acceptNullData(true));
    }

    @Override
    protected void onDestroy() {
        // Stamps the pause time into the static tempTime so the next instance's canSendCode can
        // subtract the time spent away. Cancelling stops ticks from touching this screen's views
        // after it is destroyed.
        tempTime.setLastPauseTime(System.currentTimeMillis());
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Each tick saves the remaining ms to tempTime, which canSendCode reads after a restart. The
     * label shows whole seconds only while counting, e.g. 59400 ms shows "59S".
     */
    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (counting) {
                mTvCode.setText(millisUntilFinished / 1000 + "S");
            }
            tempTime.setRemainingMillis(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // Resets the shared time to 60 s, clears counting and timer, and re-evaluates the
            // buttons so the code button can be pressed again.
            tempTime.resetRemaining();
            mTvCode.setText("获取验证码");
            counting = false;
            timer = null;
            updateButtonStates();
        }
    }

}
