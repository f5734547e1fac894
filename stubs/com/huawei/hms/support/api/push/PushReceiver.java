/*
 * Stand-in for the Huawei HMS 2 push receiver base (com.huawei.hms.support.api.push.PushReceiver and its Event). It
 * turns the broadcasts the push service sends into the callbacks; each callback also gets the intent's extras.
 * Actions (prefix "com.huawei.hms.support.api.push.") and extras:
 *   TOKEN -> onToken (string "token"); PUSH_MSG -> onPushMsg (byte[] "msg");
 *   EVENT -> onEvent (string "event", an Event name, plus the event's own extras such as "pushMsg");
 *   PUSH_STATE -> onPushState (boolean "state").
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_PREFIX = "com.huawei.hms.support.api.push.";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The HMS receiver acts on the push service's own intent actions, which do not take this
        // form, so such broadcasts are dropped here without a callback.
        if (action == null || !action.startsWith(ACTION_PREFIX)) {
            return;
        }
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        switch (action.substring(ACTION_PREFIX.length())) {
            case "TOKEN":
                onToken(context, extras.getString("token"), extras);
                break;
            case "PUSH_MSG":
                onPushMsg(context, extras.getByteArray("msg"), extras);
                break;
            case "EVENT":
                onEvent(context, Event.valueOf(extras.getString("event")), extras);
                break;
            case "PUSH_STATE":
                onPushState(context, extras.getBoolean("state"));
                break;
        }
    }

    public abstract void onToken(Context context, String token, Bundle extras);

    public abstract boolean onPushMsg(Context context, byte[] msg, Bundle extras);

    public void onEvent(Context context, Event event, Bundle extras) {
        // the base receiver takes no action of its own on an event
    }

    public abstract void onPushState(Context context, boolean pushState);
}
