/*
 * Opens the customer-service chat for the signed-in user through the helpdesk ChatClient. start
 * picks the path: if a helpdesk session exists and its VIP tier still matches the account, it goes
 * straight to openChat; otherwise registerAndLogin registers a username for the current tier,
 * loginKefu logs it in, and success reaches openChat. The Bundle given to start is kept in extras
 * until openChat adds to it and passes it to KefuActivity. SDK callbacks may come off the main
 * thread, so every UI step is posted through activity.runOnUiThread.
 */
package com.cysalio.module.kefu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.talrera.eggdlm.R;
import com.cysalio.bean.account.Account;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ToastUtils2;

public class KefuChatLauncher {

    private static final String IM_SERVICE_NUMBER = "KEFU_IM_NUMBER_PLACEHOLDER";
    private static final String USER_PWD = "KEFU_PASSWORD_PLACEHOLDER";

    /**
     * Hosts the loading progress and is used for UI-thread posts, string resources and starting
     * KefuActivity.
     */
    private BaseActivity activity;
    private Bundle extras;


    private KefuChatLauncher(BaseActivity activity) {
        this.activity = activity;
    }

    public static KefuChatLauncher create(BaseActivity activity) {
        return new KefuChatLauncher(activity);
    }

    /**
     * Returns at once when no helpdesk session exists. Logout is tried with true first; if that
     * fails, it is retried once with false. Either success sets KefuContext.StaffClosed, and a
     * failed retry is dropped. The call is asynchronous, so it returns before logout finishes.
     */
    public static void logoutKefu() {
        if (!ChatClient.getInstance().isLoggedInBefore()) {
            return;
        }
        ChatClient.getInstance().logout(true, new Callback() {
            @Override
            public void onSuccess() {
                KefuContext.StaffClosed = true;
            }

            @Override
            public void onError(int code, String error) {
                ChatClient.getInstance().logout(false, new Callback() {
                    @Override
                    public void onSuccess() {
                        KefuContext.StaffClosed = true;
                    }

                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {
                // ignore
            }
        });
    }

    /**
     * Does nothing when APPUtils.supportKefu() is false, and needs App.myAccount.data to be set.
     * The account counts as VIP when isvip is above zero, and the session user counts as VIP by
     * its name prefix. If these disagree, for example a "_VIP_" session after the account lost
     * VIP, the session is logged out and a register-and-login runs under the name for the current
     * tier.
     */
    public void start(Bundle extras) {
        this.extras = extras;
        if (!APPUtils.supportKefu()) {
            return;
        }
        boolean isVip = App.myAccount.data.isvip > 0;
        boolean isLoggedInBefore = ChatClient.getInstance().isLoggedInBefore();
        if (isLoggedInBefore && isVipAccount(ChatClient.getInstance().currentUserName()) != isVip) {
            logoutKefu();
            isLoggedInBefore = false;
        }
        if (isLoggedInBefore) {
            openChat();
        } else {
            registerAndLogin(isVip);
        }
    }

    /**
     * Builds the username from the kefu_prefix string, a tier marker and the uid: uid 123 gives
     * prefix + "_VIP_123" for VIP and prefix + "_123" otherwise. Registration is always tried
     * first. Success and the already-registered code 203 both lead to loginKefu, so new and
     * returning users share this path. Other errors dismiss the progress and show a toast.
     */
    private void registerAndLogin(boolean isVip) {
        String uid = Account.curUid();
        if (TextUtils.isEmpty(uid)) {
            // 用户信息未完成初始化，不允许操作
            activity.runOnUiThread(() -> KefuChatLauncher.this.showBusyToast());
            return;
        }
        final String username = App.mContext.getString(R.string.kefu_prefix)
                + (isVip ? "_VIP_" : "_") + uid;
        activity.showLoadingProgress();
        ChatClient.getInstance().register(username, USER_PWD, new Callback() {
            @Override
            public void onSuccess() {
                // register 成功后需要登录
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginKefu(username, USER_PWD);
                    }
                });
            }

            @Override
            public void onError(final int code, final String error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (code) {
                            case 203: // 用户已注册
                                // login
                                loginKefu(username, USER_PWD);
                                break;
                            case 2: // 网络错误
                                activity.dismissLoadingProgress();
                                ToastUtils2.showToast(activity, R.string.string_network_error);
                                break;
                            default:
                                activity.dismissLoadingProgress();
                                ToastUtils2.showToast(activity, "register failed " + code);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    private void showBusyToast() {
        Toast.makeText(activity, "系统正忙,请稍后再试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns false for a null or empty name. Otherwise it upper-cases the name and checks for the
     * kefu_prefix + "_VIP" start that registerAndLogin gives VIP users, so a non-VIP name such as
     * prefix + "_123" fails.
     */
    private boolean isVipAccount(String username) {
        if (TextUtils.isEmpty(username)) {
            return false;
        }
        final String prefix = activity.getString(R.string.kefu_prefix) + "_VIP";
        return username.toUpperCase().startsWith(prefix);
    }

    /**
     * On success it goes to openChat, which does its own UI-thread post. On failure it dismisses
     * the progress and shows the error code.
     */
    private void loginKefu(String username, String pwd) {
        ChatClient.getInstance().login(username, pwd, new Callback() {

            @Override
            public void onSuccess() {
                openChat();
            }

            @Override
            public void onError(final int errorCode, final String s) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissLoadingProgress();
                        ToastUtils2.showToast(activity, "login failed " + errorCode);
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }

        });
    }

    /**
     * Dismisses the progress, picks the schedule queue, fills extras and starts KefuActivity.
     * channel is fixed at 2, so the queue is "shouhou". A channel other than 1 or 2 gives a null
     * name, which buildQueueIdentity turns into no queue.
     */
    private void openChat() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoadingProgress();
                int channel = 2;
                String queueName;
                switch (channel) {
                    case 1:
                        queueName = "shouqian";
                        break;
                    case 2:
                        queueName = "shouhou";
                        break;
                    default:
                        queueName = null;
                }
                // Created here when start got null, so img_selected can always be set.
                if (extras == null) {
                    extras = new Bundle();
                }
                extras.putInt("img_selected", 0);

                ChatClient.getInstance().chatManager().getConversation(IM_SERVICE_NUMBER);

                Intent intent = new IntentBuilder(activity)
                        .setTargetClass(KefuActivity.class)
                        .setVisitorInfo(buildVisitorInfo())
                        .setServiceIMNumber(IM_SERVICE_NUMBER)
                        .setScheduleQueue(buildQueueIdentity(queueName))//指定排队队列
                        .setTitleName("客服")
                        .setShowUserNick(true)//聊天页面显示用户昵称
                        .setBundle(extras)
                        .build();
                intent.putExtra("show_title", false);

                activity.startActivity(intent);
            }
        });
    }

    /**
     * Fills visitor info from App.myAccount.data. The nick serves as both nickname and name, a
     * missing phone is sent as "", and the description is the app_name string resource.
     */
    public static VisitorInfo buildVisitorInfo() {
        VisitorInfo info = ContentFactory.createVisitorInfo(null);
        info.nickName(App.myAccount.data.getNick())//昵称
                .name(App.myAccount.data.getNick())//真实名字
                .phone(TextUtils.isEmpty(App.myAccount.data.phone) ? "" : App.myAccount.data.phone)
                .description(App.mContext.getString(com.tencent.jg.R.string.app_name));//备注
        return info;
    }

    /**
     * Returns null for a null or empty name, which openChat passes on as no schedule queue.
     */
    public static QueueIdentityInfo buildQueueIdentity(String queueName) {
        if (TextUtils.isEmpty(queueName)) {
            return null;
        }
        QueueIdentityInfo info = ContentFactory.createQueueIdentityInfo(null);
        info.queueName(queueName);
        return info;
    }
}
