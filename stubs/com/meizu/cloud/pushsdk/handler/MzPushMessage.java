// Stand-in for the Meizu push SDK's notification message (com.meizu.cloud.pushsdk.handler.MzPushMessage), read from
// the broadcast's extras (see MzPushMessageReceiver).
package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

/**
 * Carries only the two extras, while the SDK's message also has a title, among other fields.
 */
public class MzPushMessage {
    private final String content;
    private final String selfDefineContentString;

    public MzPushMessage(Intent intent) {
        content = intent.getStringExtra("content");
        selfDefineContentString = intent.getStringExtra("self_define_content");
    }

    public String getContent() {
        return content;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
