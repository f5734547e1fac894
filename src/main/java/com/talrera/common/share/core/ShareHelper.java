/*
 * Two constants taken from the WeChat SDK error codes, and one stateless static check. The check
 * reads the WeChat app id through ShareManager.getConfig, so App.mContext must be set before it is
 * called.
 */
package com.talrera.common.share.core;

import android.app.Activity;
import android.widget.Toast;

import com.talrera.common.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat checks for the login screens, and the events the WeChat callback posts on EventBus (as an
 * Integer) when the user cancels or refuses the sign-in.
 */
public class ShareHelper {

    /** The user cancelled the WeChat sign-in (WeChat's errcode -2). */
    public static final int USER_CANCEL = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** The user refused the WeChat sign-in (WeChat's errcode -4). */
    public static final int USER_REFUSE = BaseResp.ErrCode.ERR_AUTH_DENIED;

    /** Whether WeChat is installed; when it is not and showToast is true, says so in a toast. */
    public static boolean isWechatInstalled(Activity activity, boolean showToast) {
        // A fresh API object is built on each call and is not registered. Only its install check
        // is used.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ShareManager.getInstance().getConfig("wechat").getAppid(), false);
        boolean installed = api.isWXAppInstalled();
        if (!installed && showToast) {
            Toast.makeText(activity, activity.getString(R.string.please_installed_weixin), Toast.LENGTH_SHORT).show();
        }
        return installed;
    }
}
