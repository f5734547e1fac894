/*
 * Shows toasts through WelcomeActivity.context, which is cached on the first non-null read, or
 * through App.mContext while nothing is cached. Text toasts are short. Resource toasts are long
 * and resolve their string through the same chosen context.
 */
package com.cysalio.utils;

import android.content.Context;
import android.widget.Toast;

import com.cysalio.module.base.App;
import com.cysalio.module.home.welcome.WelcomeActivity;

public class ToastUtils2 {

    private static Context cachedContext;

    private static Context getContext() {
        // The cache is filled once WelcomeActivity.context is non-null and is then never
        // refreshed, so later changes to that field are not seen.
        if (cachedContext == null) {
            cachedContext = WelcomeActivity.context;
        }
        return cachedContext;
    }

    public static void showToast(Context context, String text) {
        if (text == null) {
            // A null message is shown as an empty toast instead of reaching Toast.makeText.
            text = "";
        }
        if(getContext() == null){
            Toast.makeText(App.mContext, text, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int rid) {
        if(getContext() == null){
            Toast.makeText(App.mContext, App.mContext.getResources().getString(rid), Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(getContext(), getContext().getResources().getString(rid), Toast.LENGTH_LONG).show();
        }
    }


}
