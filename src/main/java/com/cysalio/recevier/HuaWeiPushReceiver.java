/*
 * Relays pushes from the Huawei channel as broadcasts inside the app's own package, using the
 * Tencent push action names and extras. Pass-through payloads become PUSH_MESSAGE broadcasts with
 * channel 4. Notification events become FEEDBACK broadcasts carrying message ids and, when
 * present, the tapped entry's JSON. A new token is saved to shared preferences and announced on
 * EventBus.
 */
package com.cysalio.recevier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.cysalio.bean.MyConstants;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.utils.SPUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuaWeiPushReceiver extends PushReceiver {

    @Override
    public boolean onPushMsg(Context context, byte[] msgBytes, Bundle extras) {
        try {
            // The payload is decoded as UTF-8; on any failure the exception is printed and no
            // broadcast is sent.
            String content = new String(msgBytes, "UTF-8");
            Log.i("PUSH.CHANNEL", "PUSH message content :" + content);
            Intent intent = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE");
            intent.putExtra("PUSH.CHANNEL", 4);
            intent.putExtra("content", content);
            intent.putExtra("custom_content", "");
            intent.putExtra("type", 1L);
            // setPackage limits delivery to receivers in this app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false in every case, including after a successful relay.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        try {
            // pushMsg holds a JSON array string, and custom_content starts out as that raw string.
            String content = extras.getString("pushMsg");
            Log.i("PUSH.CHANNEL", "onEvent content : " + content);
            Intent intent = new Intent("com.tencent.android.tpush.action.FEEDBACK");
            intent.putExtra("TPUSH.FEEDBACK", 4);
            intent.putExtra("PUSH.CHANNEL", 4);
            intent.putExtra("custom_content", content);
            intent.putExtra("action", 0);
            intent.putExtra("type", 2L);
            if (content != null && !TextUtils.isEmpty(content)) {
                JSONArray json = new JSONArray(content);
                if (json.length() > 0) {

                    // Every array entry writes to the same extras, so with several entries the
                    // last one wins; for example, entries with msgId "1" then "2" leave msgId 2.
                    for (int i = 0; i < json.length(); ++i) {
                        JSONObject jsonObject = (JSONObject) json.opt(i);
                        if (!jsonObject.isNull("msgId")) {
                            String msgId = jsonObject.getString("msgId");
                            // Long.valueOf throws for a non-numeric id, and the outer catch
                            // swallows it, so neither the broadcast nor super.onEvent runs.
                            intent.putExtra("msgId", Long.valueOf(msgId));
                        }

                        if (!jsonObject.isNull("busiMsgId")) {
                            String busiMsgId = jsonObject.getString("busiMsgId");
                            intent.putExtra("busiMsgId", Long.valueOf(busiMsgId));
                        }

                        if (!jsonObject.isNull("url")) {
                            // When an entry has a url, the whole entry object, not only the url,
                            // replaces custom_content.
                            String urlString = jsonObject.toString();
                            intent.putExtra("custom_content", urlString);
                        }
                    }

                }
            }

            // The timestamp is in seconds.
            intent.putExtra("timestamps", System.currentTimeMillis() / 1000L);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            // The superclass handler runs only after the broadcast has been sent.
            super.onEvent(context, event, extras);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // Empty tokens are ignored. Otherwise the type and the token are stored before
        // EVENT_PUSH_TOKEN is posted, so subscribers can read them from preferences.
        if (!TextUtils.isEmpty(token)) {
            SPUtils.put(context, "other_ty_pe", "huawei");
            SPUtils.put(context, "other_to_ken", token);
            EventBus.getDefault().post(MsgEvent.obtain(MyConstants.EVENT_PUSH_TOKEN));
        }
    }
}
