/*
 * Relays Xiaomi notification arrivals as FEEDBACK broadcasts inside the app's package, using
 * Tencent push extras on channel 30. The broadcast carries the notify id, title, description and
 * the url from the message extras. Half a second after the broadcast, the Xiaomi notification is
 * cleared on a background thread. Pass-through, register and command callbacks do nothing.
 */
package com.cysalio.recevier;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Map;

public class MiPushMessageReceiver extends PushMessageReceiver {

    /**
     * The background thread and its handler are shared by all instances, created on the first
     * arrival and reused for every delayed clear.
     */
    static HandlerThread thread;
    static Handler handler;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onReceiveRegisterResult(Context context,
                                        MiPushCommandMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    private static void clearNotification(Context context, MiPushMessage message) {
        // Removes the Xiaomi notification identified by this message's notify id.
        MiPushClient.clearNotification(context, message.getNotifyId());
    }

    @Override
    public void onNotificationMessageArrived(final Context context, MiPushMessage message) {
        try {
            Intent intent = new Intent("com.tencent.android.tpush.action.FEEDBACK");
            intent.putExtra("TPUSH.FEEDBACK", 5);
            intent.putExtra("PUSH.CHANNEL", 30);
            // The Xiaomi notify id travels as the notifaction_id extra.
            intent.putExtra("notifaction_id", message.getNotifyId());
            intent.putExtra("content", message.getDescription());
            intent.putExtra("title", message.getTitle());
            Map<String, String> extra = message.getExtra();
            if (extra != null && extra.containsKey("url")) {
                // Only the url extra becomes custom_content; without it the broadcast has no
                // custom content.
                intent.putExtra("custom_content", extra.get("url"));
            }
            intent.putExtra("type", 2L);
            if (message.getExtra() != null && message.getExtra().containsKey("msgId")) {
                String msgId = message.getExtra().get("msgId");
                // A non-numeric msgId or busiMsgId throws here, and the catch then skips both the
                // broadcast and the clear.
                intent.putExtra("msgId", Long.valueOf(msgId));
            }
            if (message.getExtra() != null && message.getExtra().containsKey("busiMsgId")) {
                String busiMsgId = message.getExtra().get("busiMsgId");
                intent.putExtra("busiMsgId", Long.valueOf(busiMsgId));
            }
            intent.putExtra("timestamps", System.currentTimeMillis() / 1000L);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            // The thread and handler are created once and reused by later arrivals.
            if (thread == null) {
                thread = new HandlerThread("child");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            // The Xiaomi notification is removed 500 ms after the broadcast is sent, on the shared
            // background thread.
            handler.postDelayed(() -> clearNotification(context, message), 500L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
