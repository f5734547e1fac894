/*
 * Receives WeChat's callback intents, hands each to the SDK's IWXAPI and turns the response into
 * an app-wide signal before closing. onCreate and onNewIntent both pass the intent to handleIntent
 * with this activity as the handler, so onReq or onResp runs on this same object. When the SDK
 * does not take an intent, the activity finishes at once. Every handler path ends in finish, so
 * the activity never stays on screen.
 */
package com.talrera.eggdlm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrera.common.register.BaseRegisterActivity;
import com.talrera.common.register.RegisterByWechatActivity;
import com.talrera.common.share.core.ShareHelper;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareRespond;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat opens this activity with the result of a sign-in or a share, then it closes. A sign-in
 * result goes to RegisterByWechatActivity as the ACTION_WECHAT_AUTH_SUCCESS broadcast (extras
 * "errcode" and "code"); a cancelled or refused sign-in also posts ShareHelper.USER_CANCEL or
 * USER_REFUSE on EventBus. A share result is posted as a ShareRespond.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Made in onCreate from the wechat share config's app id and used again by onNewIntent; the
     * false argument turns off the SDK's signature check.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ShareManager.getInstance().getConfig("wechat").getAppid(), false);
        // A false result means no handler will be called back, so the activity closes here rather
        // than staying open and empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is replaced so that a later getIntent returns this callback and not
        // the one that created the activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not acted on; the activity only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Keeps RegisterByWechatActivity open when it resumes, so it can handle the broadcast.
            RegisterByWechatActivity.isWxEnryIn = true;
            // The broadcast goes out for every sign-in result, success or not, and receivers tell
            // the results apart by the errcode extra.
            Intent intent = new Intent(BaseRegisterActivity.ACTION_WECHAT_AUTH_SUCCESS);
            // setPackage limits delivery to receivers in this app's own package, so the sign-in
            // code does not reach other apps.
            intent.setPackage(getPackageName());
            intent.putExtra("errcode", resp.errCode);
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            sendBroadcast(intent);
            // Cancel and refusal reach EventBus as well as the broadcast; any other error code
            // reaches only the broadcast.
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus.getDefault().post(ShareHelper.USER_CANCEL);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                EventBus.getDefault().post(ShareHelper.USER_REFUSE);
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            ShareRespond respond = new ShareRespond();
            respond.sharePlatform = ShareManager.SharePlatform.wechat;
            // Maps the result to 1 for success, 2 for cancel and 3 for anything else; for example
            // ERR_AUTH_DENIED gives 3.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                respond.code = 1;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                respond.code = 2;
            } else {
                respond.code = 3;
            }
            respond.msg = resp.errStr;
            EventBus.getDefault().post(respond);
        }
        // Responses of any other type are dropped, but the activity still closes.
        finish();
    }
}
