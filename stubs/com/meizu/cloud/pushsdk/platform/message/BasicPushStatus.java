// Stand-in for the Meizu push SDK's status base (com.meizu.cloud.pushsdk.platform.message.BasicPushStatus): the
// "code" and "message" extras of the status broadcast (see MzPushMessageReceiver).
package com.meizu.cloud.pushsdk.platform.message;

import android.content.Intent;

/**
 * Lacks the SDK's getCode and getMessage, and only toString exposes them.
 */
public abstract class BasicPushStatus {
    private final String code;
    private final String message;

    BasicPushStatus(Intent intent) {
        code = intent.getStringExtra("code");
        message = intent.getStringExtra("message");
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [code=" + code + ", message=" + message + "]";
    }
}
