/*
 * Performs one blocking login request through Retrofit. On success it updates the shared
 * App.myAccount, the account cache, the IM client and EventBus, in that order.
 */
package com.cysalio.module.home.welcome;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cysalio.bean.ErrorCode;
import com.cysalio.bean.LoginBean;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.account.Account;
import com.cysalio.im.IMClient;
import com.cysalio.module.base.ApiService;
import com.cysalio.module.base.App;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.utils.ACache;
import com.cysalio.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import retrofit2.Response;

/**
 * Logs the stored account in again with its login token, without any screen: when the session
 * sid is no longer valid (the IM server says so) or when the home screen opens on a stored login.
 * Runs on a background thread. On success the new account is stored, IM connects with the new
 * session and MsgEvent 1006 (logged in) is posted sticky; a refused token (307) is posted as an
 * ErrorCode, which logs out.
 */
public class QuietLoginRunner implements Runnable {
    private final String sid;

    /**
     * @param sid the session to renew; nothing is done when the account holds another one by then
     */
    public QuietLoginRunner(String sid) {
        this.sid = sid;
    }

    @Override
    public void run() {
        // All four checks must pass before any network call: an account, its data, a non-empty
        // token, and a sid still equal to the current one.
        if (App.myAccount == null || App.myAccount.data == null
                || TextUtils.isEmpty(App.myAccount.data.token)
                || !TextUtils.equals(sid, Account.curSid())) {
            return;
        }
        try {
            // execute() is synchronous, so the response is handled on the calling thread. The
            // request parameters come from a new LoginBean's map.
            Response<Account> response = App.retrofit.create(ApiService.class)
                    .loginWithParams(new LoginBean().toMap()).execute();
            // Retrofit gives a null body for an unsuccessful HTTP response, so only the status
            // code is logged and the stored account stays as it was.
            Account account = response.body();
            if (account == null) {
                LogUtils.log("quiet login: HTTP " + response.code());
                return;
            }
            if (account.getCode() == 200 && account.data != null) {
                // The account is replaced before IMClient starts, so the Account.curSid() passed
                // to start is read after the replacement.
                App.myAccount = account;
                // The whole account is cached as fastjson text under SAVE_MY_ACCOUNT_DATA.
                ACache.get(App.mContext).put(MyConstants.SAVE_MY_ACCOUNT_DATA, JSON.toJSONString(account));
                IMClient.getIns().start(Account.curSid());
                // Because the event is sticky, subscribers that register after this post still
                // receive it.
                EventBus.getDefault().postSticky(MsgEvent.obtain(MyConstants.EVENT_LOGIN));
            } else if (account.getCode() == 307) {
                // This is not sticky: only subscribers registered at this moment get the 307
                // ErrorCode.
                EventBus.getDefault().post(new ErrorCode(account.getCode(), account.getMsg()));
            } else {
                LogUtils.log("quiet login: " + account.getCode() + " " + account.getMsg());
            }
        } catch (IOException | RuntimeException e) {
            // Every IO or runtime failure ends the run with a log line only, and nothing is
            // rethrown to the executing thread.
            LogUtils.log("quiet login: " + e);
        }
    }
}
