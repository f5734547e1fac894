/*
 * Receives the PendingIntent broadcast that MessageReceiver attaches to the notifications it
 * builds. When the url extra is non-empty, it posts the url as a sticky EVENT_PUSH_JUMP event, so
 * a subscriber that registers later still gets it.
 */
package com.cysalio.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cysalio.bean.MyConstants;
import com.cysalio.module.base.MsgEvent;

import de.greenrobot.event.EventBus;

public class PushPendingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            EventBus.getDefault().postSticky(MsgEvent.obtain(MyConstants.EVENT_PUSH_JUMP, url));
        }
    }
}
