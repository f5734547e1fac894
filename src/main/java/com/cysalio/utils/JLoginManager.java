/*
 * Runs one-tap phone-number binding through JVerificationInterface. It checks that the device can
 * use it, pre-fetches the number, and shows an authorization screen styled by buildAuthUiConfig.
 * It then sends the returned token, with Account.curSid() and MyConstants.IMEI, to the bindJgPhone
 * API. The caller's BaseActivity supplies the loading spinner, the API and the toasts. Failures
 * after the spinner appears, apart from result code 6002, go through onLoginError, which passes
 * NOT_IMEI or OTHER to LoginCallback.onFail. A single shared instance is reached through
 * getInstance.
 */
package com.cysalio.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.cysalio.bean.MyConstants;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.account.Data;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.login.PhoneLoginActivityPerson;
import com.cysalio.service.LogService;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class JLoginManager {


    /**
     * These are the failure kinds passed to LoginCallback.onFail: NOT_ALLOWED when the enable
     * check fails before any request, NOT_IMEI when the device id is empty, and OTHER for every
     * other error.
     */
    public static int NOT_ALLOWED = -1;
    public static int NOT_IMEI = 0;
    public static int OTHER = 1;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static JLoginManager instance = new JLoginManager();

    public static JLoginManager getInstance() {
        return instance;
    }


    /**
     * 登录
     */
    public void loginFast(final BaseActivity activity, final LoginCallback callback) {
        // When checkVerifyEnable fails, nothing is shown or requested: the callback gets
        // NOT_ALLOWED and a log line is written, with no toast.
        if (!JVerificationInterface.checkVerifyEnable(activity)) {
            if (callback != null) {
                callback.onFail(NOT_ALLOWED);
            }
            LogService.writeLog(activity, "未开启4G网络,不可一键登录!");
            return;
        }

        activity.showLoadingProgress();
        // The spinner stays up until preLogin answers, and it is dismissed first thing in the
        // result.
        JVerificationInterface.preLogin(activity, 8000, new PreLoginListener() {
            @Override
            public void onResult(int code, String message) {
                activity.dismissLoadingProgress();
                // A result that isFastClick flags as a repeat is dropped after the spinner has
                // closed, so neither callback method runs for that attempt.
                if (APPUtils.isFastClick()) return;

                // Only result code 7000 moves on to the authorization screen. Any other code goes
                // to onLoginError as OTHER with an empty message, so no toast appears.
                if (code == 7000) {
                    // The UI config is set before loginAuth so the screen it opens uses it.
                    // buildAuthUiConfig creates new views on every attempt.
                    JVerificationInterface.setCustomUIWithConfig(buildAuthUiConfig(activity));
                    JVerificationInterface.loginAuth(activity, false, new VerifyListener() {
                        @Override
                        public void onResult(int code, String token, String operator) {
                            if (code == 6000) {
                                // Without a device id the server call is skipped and NOT_IMEI is
                                // reported with a toast. The authorization screen is still closed
                                // below.
                                if (TextUtils.isEmpty(MyConstants.IMEI)) {
                                    onLoginError(activity, NOT_IMEI, code, "无法获取手机识别码,不能够一键绑定!", callback);
                                } else {
                                    // The binding call is asynchronous. The screen is dismissed
                                    // right after the call is enqueued, before the server answers.
                                    activity.getApi().bindJgPhone(Account.curSid(), token, MyConstants.IMEI).enqueue(new Tcallback<BaseEntity<Data>>() {
                                        @Override
                                        public void onCallback(BaseEntity<Data> response, int errorCode) {
                                            // A failed or non-200 response is reported as OTHER, with no
                                            // toast of its own here.
                                            if (response != null && response.code == 200) {
                                                ToastUtils2.showToast(activity, "绑定成功");
                                                if (response.data != null) {
                                                    // Only the phone field of the cached account is
                                                    // updated from the response. App.myAccount and its
                                                    // data must be non-null at this point.
                                                    App.myAccount.data.phone = response.data.phone;
                                                }
                                                if (callback != null) {
                                                    callback.onSuccess();
                                                }
                                            } else {
                                                onLoginError(activity, OTHER, errorCode, "", callback);
                                            }
                                        }
                                    });

                                }
                                JVerificationInterface.dismissLoginAuthActivity();
                            } else if (code == 6002) {
                                // 6002 不作处理
                            } else {
                                // Any code other than 6000 and 6002 is reported as OTHER with a
                                // toast.
                                onLoginError(activity, OTHER, code, "获取手机号码信息失败!", callback);
                            }
                        }
                    });
                } else {
                    onLoginError(activity, OTHER, code, "", callback);
                }
            }
        });
    }


    /**
     * Builds a new config with two extra views. A "跳过" text in the navigation bar opens
     * HomeActivity and closes the screen. A "其他手机号绑定" link starts PhoneLoginActivityPerson with 3.
     * The custom views' padding and margins are converted from dp with UIUtil.dip2px, while the
     * builder's offsets are passed as plain numbers.
     */
    private JVerifyUIConfig buildAuthUiConfig(Context context) {

        //增加自定义按钮
        TextView jump = new TextView(context);
        jump.setText("跳过");
        jump.setTextSize(16);
        jump.setTextColor(0xff091a30);
        int pad = UIUtil.dip2px(context, 5);
        jump.setPadding(pad, pad, pad, pad);
        RelativeLayout.LayoutParams btnLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayoutParam.setMargins(0, 0, UIUtil.dip2px(context, 16), 0);
        // Right-aligned and vertically centered in the navigation bar, with a 16 dp right margin.
        btnLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        btnLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        jump.setLayoutParams(btnLayoutParam);

        //增加更多按钮
        TextView more = new TextView(context);
        more.setText("其他手机号绑定");
        more.setTextSize(16);
        more.setTextColor(0xff4a90e2);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered horizontally, 370 dp from the top of its container.
        l.setMargins(0, UIUtil.dip2px(context, 370), 0, 0);
        l.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        more.setLayoutParams(l);

        return new JVerifyUIConfig.Builder()
                //导航栏按钮设置
                .setNavColor(Color.WHITE)
                .setNavText("绑定手机号")
                .setNavTextSize(18)
                .setNavTextColor(0xff091a30)
                .setNavReturnImgPath("niudan_fanhui_hei")  //返回按钮图标
                .setStatusBarColorWithNav(true)

                //logo 标志
                .setLogoImgPath("niudan_zhuce_logo")   // logo图片设置
                .setLogoOffsetY(69)

                //号码
                .setNumberColor(0xff091a30)
                .setNumberSize(20)
                .setNumFieldOffsetY(219)
                .setSloganTextColor(0xff9a9a9a)
                .setSloganOffsetY(248)

                //登录按钮
                .setLogBtnImgPath("jlogin_button")
                .setLogBtnText("本机号码一键绑定")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnWidth(260)
                .setLogBtnHeight(44)
                .setLogBtnTextSize(16)
                .setLogBtnOffsetY(314)

                //checkbox
                .setPrivacyState(true)
                .setPrivacyTextSize(12)
                .setAppPrivacyColor(0xff9a9a9a, 0xff4a90e2)
                .addCustomView(more, true, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        PhoneLoginActivityPerson.start(context,3);
                    }
                })
                .addNavControlView(jump, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        Bundle bundle = new Bundle();
                        // HomeActivity receives pslogin set to true. The authorization screen is
                        // dismissed after starting it, and LoginCallback is not called on this
                        // path.
                        bundle.putBoolean("pslogin", true);
                        APPUtils.startActivity(context, HomeActivity.class, bundle);
                        JVerificationInterface.dismissLoginAuthActivity();
                    }
                })
                .build();
    }

    /**
     * Dismisses the spinner again (harmless if it is already closed), logs the code and message,
     * and passes type to the callback. The message is shown as a toast only when it is non-empty,
     * so callers pass "" to fail quietly.
     */
    private void onLoginError(BaseActivity activity, int type, int errorCode, String message, LoginCallback callback) {
        activity.dismissLoadingProgress();
        LogService.writeLog(activity, "一键绑定失败,错误码:" + errorCode + "报错信息:" + message);
        if (callback != null) {
            callback.onFail(type);
        }

        if (!TextUtils.isEmpty(message)) {
            ToastUtils2.showToast(activity, message);
        }
    }

    /**
     * 登录结果回调
     */
    public interface LoginCallback {
        /**
         * Called once when binding succeeds. onFail gets NOT_ALLOWED, NOT_IMEI or OTHER. Neither
         * method runs when the user taps skip or when loginAuth returns 6002.
         */
        void onSuccess();
        void onFail(int type);
    }
}
