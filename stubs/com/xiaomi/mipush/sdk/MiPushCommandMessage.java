// Stand-in for the Xiaomi push SDK's command result (com.xiaomi.mipush.sdk.MiPushCommandMessage), read from the
// broadcast's extras (see PushMessageReceiver).
package com.xiaomi.mipush.sdk;

import android.content.Intent;

public class MiPushCommandMessage {
    private final String command;
    private final long resultCode;

    MiPushCommandMessage(Intent intent) {
        command = intent.getStringExtra("command");
        resultCode = intent.getLongExtra("result_code", 0L);
    }

    @Override
    public String toString() {
        return "command=" + command + ", resultCode=" + resultCode;
    }
}
