/*
 * Stand-in for the Xiaomi push SDK's receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver). It turns the
 * broadcasts the push service sends into the callbacks. Actions and extras:
 *   ACTION_PASS_THROUGH "com.xiaomi.mipush.sdk.PASS_THROUGH" -> onReceivePassThroughMessage
 *   ACTION_NOTIFICATION_ARRIVED "com.xiaomi.mipush.sdk.NOTIFICATION_ARRIVED" -> onNotificationMessageArrived
 *       both carry a message: int "notify_id", strings "title", "description", Bundle of strings "extra"
 *   ACTION_REGISTER_RESULT "com.xiaomi.mipush.sdk.REGISTER_RESULT" -> onReceiveRegisterResult
 *   ACTION_COMMAND_RESULT "com.xiaomi.mipush.sdk.COMMAND_RESULT" -> onCommandResult
 *       both carry a command result: string "command", long "result_code"
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_PASS_THROUGH = "com.xiaomi.mipush.sdk.PASS_THROUGH";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.xiaomi.mipush.sdk.NOTIFICATION_ARRIVED";
    public static final String ACTION_REGISTER_RESULT = "com.xiaomi.mipush.sdk.REGISTER_RESULT";
    public static final String ACTION_COMMAND_RESULT = "com.xiaomi.mipush.sdk.COMMAND_RESULT";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PASS_THROUGH.equals(action)) {
            onReceivePassThroughMessage(context, new MiPushMessage(intent));
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, new MiPushMessage(intent));
        } else if (ACTION_REGISTER_RESULT.equals(action)) {
            onReceiveRegisterResult(context, new MiPushCommandMessage(intent));
        } else if (ACTION_COMMAND_RESULT.equals(action)) {
            onCommandResult(context, new MiPushCommandMessage(intent));
        }
    }

    /**
     * These four callbacks are abstract here, so a subclass must override all of them. The SDK's
     * receiver gives them empty bodies instead.
     */
    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);
}
