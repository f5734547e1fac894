/*
 * Relays Meizu notification taps as a FEEDBACK broadcast inside the app's package, using Tencent
 * push extras with channel 5 and action 0. The message's self-defined string goes along as custom
 * content. Every other Meizu callback in this class is empty, so registration, tag, alias and
 * pass-through results are ignored.
 */
package com.cysalio.recevier;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MzPushReceiver extends MzPushMessageReceiver {

    @Override
    public void onMessage(Context context, String s) {

    }

    //将消息回传给通知回调
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        try {
            // A tap on a message with empty content is dropped without a broadcast.
            if (TextUtils.isEmpty(mzPushMessage.getContent())) {
                return;
            }
            Intent intent = new Intent("com.tencent.android.tpush.action.FEEDBACK");
            intent.putExtra("TPUSH.FEEDBACK", 4);
            intent.putExtra("PUSH.CHANNEL", 5);
            intent.putExtra("action", 0);//点击
            intent.putExtra("type", 2);
            // The self-defined string is passed along unparsed as custom_content.
            intent.putExtra("custom_content", mzPushMessage.getSelfDefineContentString());//json
            // The timestamp is in seconds.
            intent.putExtra("timestamps", System.currentTimeMillis() / 1000L);
            // Delivery is limited to this app's package. Any exception while building or sending
            // the broadcast is swallowed silently.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Throwable e) {

        }
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {

    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    @Deprecated
    public void onRegister(Context context, String pushId) {
    }
}
