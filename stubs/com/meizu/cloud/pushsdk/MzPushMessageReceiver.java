/*
 * Stand-in for the Meizu push SDK's receiver base (com.meizu.cloud.pushsdk.MzPushMessageReceiver). It turns the
 * broadcasts the push service sends into the callbacks. Actions (prefix "com.meizu.cloud.pushsdk.") and extras:
 *   MESSAGE -> onMessage (string "message")
 *   REGISTER -> onRegister (string "push_id"); UNREGISTER -> onUnRegister (boolean "success")
 *   NOTIFICATION_CLICKED -> onNotificationClicked (strings "content", "self_define_content")
 *   PUSH_STATUS, REGISTER_STATUS, UNREGISTER_STATUS, SUB_TAGS_STATUS, SUB_ALIAS_STATUS -> onPushStatus,
 *       onRegisterStatus, onUnRegisterStatus, onSubTagsStatus, onSubAliasStatus (string "code", string "message")
 */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_PREFIX = "com.meizu.cloud.pushsdk.";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || !action.startsWith(ACTION_PREFIX)) {
            return;
        }
        switch (action.substring(ACTION_PREFIX.length())) {
            case "MESSAGE":
                onMessage(context, intent.getStringExtra("message"));
                break;
            case "REGISTER":
                onRegister(context, intent.getStringExtra("push_id"));
                break;
            case "UNREGISTER":
                onUnRegister(context, intent.getBooleanExtra("success", false));
                break;
            case "NOTIFICATION_CLICKED":
                onNotificationClicked(context, new MzPushMessage(intent));
                break;
            case "PUSH_STATUS":
                onPushStatus(context, new PushSwitchStatus(intent));
                break;
            case "REGISTER_STATUS":
                onRegisterStatus(context, new RegisterStatus(intent));
                break;
            case "UNREGISTER_STATUS":
                onUnRegisterStatus(context, new UnRegisterStatus(intent));
                break;
            case "SUB_TAGS_STATUS":
                onSubTagsStatus(context, new SubTagsStatus(intent));
                break;
            case "SUB_ALIAS_STATUS":
                onSubAliasStatus(context, new SubAliasStatus(intent));
                break;
        }
    }

    public abstract void onMessage(Context context, String message);

    @Deprecated
    public abstract void onRegister(Context context, String pushId);

    @Deprecated
    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onNotificationClicked(Context context, MzPushMessage message);

    public abstract void onPushStatus(Context context, PushSwitchStatus status);

    public abstract void onRegisterStatus(Context context, RegisterStatus status);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus status);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus status);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus status);
}
