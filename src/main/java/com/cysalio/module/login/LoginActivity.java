/*
 * Signs the user in with WeChat and, in builds with the test panel, lets testers pick the server
 * environment and sign in with a typed unionId. The WeChat button sets signingInByWechat and opens
 * RegisterByWechatActivity. Its result returns to onEventMainThread, which copies the profile into
 * fields and calls loginWithThirdParty. That method posts the profile and device data to
 * loginThird. A code 200 reply with data becomes App.myAccount, is cached on the disk executor and
 * leads to HomeActivity, after a phone-binding step when the account has no phone.
 */
package com.cysalio.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.talrera.common.register.RegisterByWechatActivity;
import com.talrera.common.register.ThirdPartyRespond;
import com.talrera.common.share.core.ShareHelper;
import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.account.Account;
import com.cysalio.module.base.App;
import com.cysalio.module.base.AppConfig;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.WebViewActivity;
import com.cysalio.module.dialog.UserAdmitDialog;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.repository.AppExecutors;
import com.cysalio.service.LogService;
import com.cysalio.utils.ACache;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.DeviceUtils;
import com.cysalio.utils.JLoginManager;
import com.cysalio.utils.LogUtils;
import com.cysalio.utils.SPUtils;
import com.cysalio.utils.ToastUtils2;
import com.yolanda.nohttp.Logger;

import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.iv_login)
    ImageView ivLogin;
    @BindView(R.id.et_login)
    EditText etLogin;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_phone)
    ImageView tvPhone;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.ll_id_login)
    LinearLayout llIdLogin;
    @BindView(R.id.login_agreement_root)
    LinearLayout login_agreement_root;


    /**
     * Profile values sent to loginThird. They start empty, with avatarUrl and the location fields
     * null, and only a WeChat result fills them, so a later test login reuses that user's avatar
     * and location.
     */
    private String nickname = "", gender = "", unionId = "", avatar = "", avatarUrl;

    private int loginPlatform = 1;
    private String openId = "";
    private String accessToken, openIdSecondary, country, province, city;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rb3)
    RadioButton rb3;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.login_root)
    ConstraintLayout loginRoot;
    @BindView(R.id.login_bg)
    ImageView login_bg;
    @BindView(R.id.login_agreement)
    TextView loginAgreement;

    @BindView(R.id.login_yingsi_agreement)
    TextView login_yingsi_agreement;

    /**
     * Trimmed text of et_login, kept current by afterTextChanged and used as the unionId for test
     * logins.
     */
    private String inputToken;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.isFullScreenPhone){
            login_bg.setImageResource(R.drawable.nd_denglu_bg_x);
        }else {
            login_bg.setImageResource(R.drawable.nd_denglu_bg);
        }

        // Rounding Math.random() * 100000 gives 0 to 100000. Setting the text fires the watcher
        // bound to et_login, so inputToken already holds that number before anything is typed.
        etLogin.setText("" + Math.round(Math.random() * 100000));

        // The agreement dialog shows on every launch until the "user_admit" preference is true.
        if (!((Boolean) SPUtils.get(this, "user_admit", false))) {
            UserAdmitDialog.newInstance().showAllowingLoss(getSupportFragmentManager(), null);
        }
        bindClickListeners();
    }

    private void bindClickListeners() {
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneLoginActivityPerson.start(LoginActivity.this, PhoneLoginActivityPerson.TYPE_LOGIN);

            }
        });
        loginAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(LoginActivity.this, AppConfig.USERAGREEMENT_URL);
            }
        });
        login_yingsi_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(LoginActivity.this, AppConfig.USERAGREEMENT_YINGSI_URL);
            }
        });
        ivLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so only one WeChat flow starts.
                if (APPUtils.isFastClick()) {
                    return;
                }
                if (ShareHelper.isWechatInstalled(LoginActivity.this, true)) {
                    showLoadingProgress();
                    // Set before the WeChat screen opens so onEventMainThread accepts the result
                    // it produces. The progress stays up until that result or the server reply.
                    signingInByWechat = true;
                    startActivity(new Intent(LoginActivity.this, RegisterByWechatActivity.class));
                }
            }
        });
    }

    /**
     * Returns silently on an empty unionId. Otherwise it reads the push token and the other_ty_pe
     * and other_to_ken values from preferences, each "" if never stored. It adds IMEI, IMSI and
     * SDK level and posts them with the profile fields to loginThird.
     */
    public void loginWithThirdParty(String logintype, String unionId, boolean testLogin) {
        if (TextUtils.isEmpty(unionId)) return;
        String pushToken = (String) SPUtils.get(this, "message_red_dot", "");
        String other_ty_pe = (String) SPUtils.get(App.mContext, "other_ty_pe", "");
        String other_to_ken = (String) SPUtils.get(App.mContext, "other_to_ken", "");
        String imei = DeviceUtils.getImei(this);
        String imsi = DeviceUtils.getImsi(this);
        String androidSdkInt = DeviceUtils.getSdkInt();
        getApi().loginThird("", unionId, logintype, nickname, pushToken, imei, "", "", avatarUrl, "", imsi, city, province, country, gender, androidSdkInt, other_ty_pe, other_to_ken).enqueue(new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {
                dismissLoadingProgress();
                LogUtils.log(response.toString());
                if (response == null || response.body() == null) {
                    ToastUtils2.showToast(LoginActivity.this, "登录失败");
                    return;
                }
                // Success needs both body code 200 and non-null data. Anything else shows
                // response.message(), the HTTP reason text rather than a message from the body.
                if (response.body().getCode() == 200 && response.body().data != null) {
                    App.myAccount = response.body();
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("pslogin", true);
                    LogService.uploadLogs(LoginActivity.this);
                    // Written off the main thread. It is written again after loginFast succeeds,
                    // so the cache then holds App.myAccount as it stands at that point.
                    AppExecutors.diskIO().execute(() -> saveAccountData());
                    // 兼容 未绑定手机号的用户
                    if (TextUtils.isEmpty(response.body().data.phone)) {
                        // If loginFast fails, the phone screen opens in TYPE_REGISTER_BIND mode
                        // instead of HomeActivity.
                        JLoginManager.getInstance().loginFast(LoginActivity.this, new JLoginManager.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                AppExecutors.diskIO().execute(() -> saveAccountData());
                                APPUtils.startActivity(LoginActivity.this, HomeActivity.class, bundle);
                                App.cleanBeforeKick();
                            }

                            @Override
                            public void onFail(int code) {
                                PhoneLoginActivityPerson.start(LoginActivity.this, PhoneLoginActivityPerson.TYPE_REGISTER_BIND);
                            }
                        });
                    } else {
                        APPUtils.startActivity(LoginActivity.this, HomeActivity.class, bundle);
                        App.cleanBeforeKick();
                    }
                } else {
                    ToastUtils2.showToast(LoginActivity.this, response.message());
                }
            }

            @Override
            public void onFailure(Call<Account> call, Throwable t) {
                dismissLoadingProgress();
                ToastUtils2.showToast(LoginActivity.this, "登录失败");
            }
        });
    }

    /**
     * Stores App.myAccount as fastjson text under "save_my_account_data" in ACache.
     */
    private static void saveAccountData() {
        ACache.get(App.mContext).put("save_my_account_data", JSON.toJSONString(App.myAccount));
    }

    /** Set by this screen's WeChat button: a sign-in started on the phone screen over it is that screen's. */
    private boolean signingInByWechat;

    /**
     * Ignores events unless this screen's button started the flow. The flag is cleared first, so a
     * repeated event is dropped. A code other than 1 is a failure and only hides the progress. For
     * WeChat, sex 1 maps to "male" and any other value to "female", and the fields are filled
     * before loginWithThirdParty("weixin", unionId, false).
     */
    public void onEventMainThread(ThirdPartyRespond event) {
        LogUtils.log("第三方登录 主界面回调：" + event.toString());
        if (!signingInByWechat) return;
        signingInByWechat = false;
        if (event.getCode() != 1) {
            dismissLoadingProgress();
            Logger.i("login 登录失败");
            return;
        }
        switch (event.getPlatform()) {
            case wechat:
                nickname = event.getUser().getNick();
                openId = event.getUser().getOpenId();
                gender = event.getUser().getSex() == 1 ? "male" : "female";
                avatar = event.getUser().getAvatar();
                loginPlatform = 6;
                unionId = event.getUser().getUnionId();
                country = event.getUser().getCountry();
                province = event.getUser().getProvince();
                city = event.getUser().getCity();
                openIdSecondary = event.getUser().getOpenId();
                accessToken = event.getUser().getAccessToken();
                avatarUrl = event.getUser().getAvatar();
                loginWithThirdParty("weixin", unionId, false);
                break;
        }
    }

    /**
     * Only builds with APP_SHOW_TEST_DIALOG show the test panel. A saved OPERATION environment
     * checks rb3 and hides the id-login row; any other value, including none, checks rb2. The
     * listener is attached after rg.check, so restoring the saved choice does not run the
     * environment switch again.
     */
    @Override
    protected void initViews() {
        if (AppConfig.APP_SHOW_TEST_DIALOG) {
            String sp = (String) SPUtils.get(this, "environment_selecet", "");
            if (TextUtils.equals(sp, AppConfig.Environment.OPERATION.name())) {
                rg.check(rb3.getId());
                llIdLogin.setVisibility(View.GONE);
            } else {
                rg.check(rb2.getId());
                llLogin.setVisibility(View.VISIBLE);
            }
            rg.setOnCheckedChangeListener(this);
        } else
            llLogin.setVisibility(View.GONE);

    }

    /**
     * rb2 selects DEVELOP and rb3 selects OPERATION, and the name is saved under
     * "environment_selecet". App.dispatchRetrofit is rebuilt after switchEnvironment, so it uses
     * whatever DISPATCH_ADDRESS holds once the switch has run. Any other id leaves the environment
     * unchanged but still saves it and rebuilds.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb2:
                AppConfig.environment = AppConfig.Environment.DEVELOP;
                llIdLogin.setVisibility(View.VISIBLE);
                break;
            case R.id.rb3:
                AppConfig.environment = AppConfig.Environment.OPERATION;
                llIdLogin.setVisibility(View.GONE);
                break;
        }
        SPUtils.put(this, "environment_selecet", AppConfig.environment.name());
        AppConfig.switchEnvironment();
        App.dispatchRetrofit = new Retrofit.Builder().baseUrl(MyConstants.DISPATCH_ADDRESS).addConverterFactory(GsonConverterFactory.create()).build();
        AppConfig.getDispatchAddress(this);
    }


    /**
     * Test login needs a non-empty typed token and a checked environment. The token becomes
     * unionId, and the nickname gets a random suffix from 0 to 99 before the same third-party
     * login runs.
     */
    @OnClick(R.id.tv_send)
    public void onViewClicked() {
        if (TextUtils.isEmpty(inputToken)) {
            ToastUtils2.showToast(this, "微信token不能为空");
            return;
        }
        if (rg.getCheckedRadioButtonId() != R.id.rb2 && rg.getCheckedRadioButtonId() != R.id.rb3) {
            ToastUtils2.showToast(this, "大哥,请选择一个环境!");
            return;
        }
        nickname = "测试人员" + new Random().nextInt(100);
        unionId = inputToken;
        loginWithThirdParty("weixin", unionId, true);
    }

    /**
     * Bound to the TEXT_CHANGED callback despite its name, so it runs on every edit; " 42 " is
     * stored as "42".
     */
    @OnTextChanged(value = R.id.et_login, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        inputToken = editable.toString().trim();
    }
}
