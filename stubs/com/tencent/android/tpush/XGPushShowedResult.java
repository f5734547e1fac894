// Stand-in for the XG push SDK's notification-shown result (com.tencent.android.tpush.XGPushShowedResult), read from
// the broadcast's extras (see XGPushBaseReceiver).
package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Missing string extras stay null; a missing notifaction_id or PUSH.CHANNEL reads as 0.
 */
public class XGPushShowedResult {
    private final String title;
    private final String content;
    private final String customContent;
    private final int notifactionId;
    private final int pushChannel;

    XGPushShowedResult(Intent intent) {
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        customContent = intent.getStringExtra("custom_content");
        notifactionId = intent.getIntExtra("notifaction_id", 0);
        pushChannel = intent.getIntExtra("PUSH.CHANNEL", 0);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public int getNotifactionId() {
        return notifactionId;
    }

    public int getPushChannel() {
        return pushChannel;
    }
}
