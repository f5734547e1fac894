/*
 * Stand-in for the XG (Tencent) push SDK's receiver base (com.tencent.android.tpush.XGPushBaseReceiver). It turns
 * the broadcasts the push service sends (the same ones the app's Huawei, Xiaomi and Meizu receivers relay) into the
 * callbacks. Actions and extras:
 *   ACTION_PUSH_MESSAGE "com.tencent.android.tpush.action.PUSH_MESSAGE" -> onTextMessage
 *       extras "title", "content", "custom_content" (strings)
 *   ACTION_FEEDBACK "com.tencent.android.tpush.action.FEEDBACK", int extra "TPUSH.FEEDBACK" picks the callback:
 *       1 onRegisterResult (int "code", string "token"), 2 onUnregisterResult (int "code"),
 *       3 onSetTagResult, 6 onDeleteTagResult (int "code", string "tag"),
 *       4 onNotifactionClickedResult (int "action": XGPushClickedResult.NOTIFACTION_CLICKED_TYPE 0 or
 *         NOTIFACTION_DELETED_TYPE 2, string "activity", "custom_content"),
 *       5 onNotifactionShowedResult (strings "title", "content", "custom_content", int "notifaction_id").
 *   Every message also carries int "PUSH.CHANNEL" (the vendor channel it came through).
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            int code = intent.getIntExtra("code", 0);
            switch (intent.getIntExtra("TPUSH.FEEDBACK", 0)) {
                case 1:
                    onRegisterResult(context, code, new XGPushRegisterResult(intent));
                    break;
                case 2:
                    onUnregisterResult(context, code);
                    break;
                case 3:
                    onSetTagResult(context, code, intent.getStringExtra("tag"));
                    break;
                case 4:
                    onNotifactionClickedResult(context, new XGPushClickedResult(intent));
                    break;
                case 5:
                    onNotifactionShowedResult(context, new XGPushShowedResult(intent));
                    break;
                case 6:
                    onDeleteTagResult(context, code, intent.getStringExtra("tag"));
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
