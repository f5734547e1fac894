// Stand-in for the Xiaomi push SDK's message (com.xiaomi.mipush.sdk.MiPushMessage), read from the broadcast's
// extras (see PushMessageReceiver).
package com.xiaomi.mipush.sdk;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries only four fields, unlike the SDK's message, which also holds its content, message id,
 * alias and topic.
 */
public class MiPushMessage {
    private final int notifyId;
    private final String title;
    private final String description;
    private final Map<String, String> extra = new HashMap<>();

    MiPushMessage(Intent intent) {
        notifyId = intent.getIntExtra("notify_id", 0);
        title = intent.getStringExtra("title");
        description = intent.getStringExtra("description");
        Bundle bundle = intent.getBundleExtra("extra");
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extra.put(key, bundle.getString(key));
            }
        }
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
