/*
 * Static holder of app-wide flags and of the names of the current and last paused activities, fed
 * by BaseActivity's onResume and onPause.
 */
package com.cysalio.module.base;

import android.app.Activity;
import android.content.Context;

import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.Data;
import com.cysalio.im.IMClient;

public class MyContext {

    static String previousActivityName = "";
    static String currentActivityName = "";

    public static boolean beenKickOut;//是否被踢出
    public static boolean maintain;//服务器是否正在维护
    public static boolean inKefuConversation; //是否正在客服对话

    /**
     * IMClient.init runs on every call with a non-null context; the placeholder account is created
     * under double-checked locking, so afterwards App.myAccount.data is non-null.
     */
    public static void init(Context context) {
        if (context != null) {
            IMClient.init(context);
        }
        if (App.myAccount == null || App.myAccount.data == null) {
            synchronized (MyContext.class) {
                if (App.myAccount != null && App.myAccount.data != null) {
                    return;
                }
                App.myAccount = new Account();
                App.myAccount.data = new Data();
            }
        }
    }

    public static void onResume(Activity activity) {
        currentActivityName = activity.getClass().getName();
        previousActivityName = "";
    }

    public static void onPause(Activity activity) {
        previousActivityName = activity.getClass().getName();
    }

    public static boolean isCurrentAct(Activity activity) {
        return currentActivityName.equals(activity.getClass().getName());
    }

    /**
     * Example: A resumes (current A, previous empty), giving true; A pauses (previous A), giving
     * false until another activity resumes.
     */
    public static boolean isAppShown() {
        return !currentActivityName.equals(previousActivityName);
    }

}
