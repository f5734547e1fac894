/*
 * Handles Tencent push callbacks. For messages shown on channel 30 it builds its own notification;
 * a notification tap becomes a sticky EVENT_PUSH_JUMP event carrying a url. Register, unregister,
 * tag and text-message results are only logged. Notifications built here carry a PendingIntent to
 * PushPendingReceiver, which posts the same jump event when tapped. Other taps arrive through
 * onNotifactionClickedResult, which skips channel 30 because those notifications already carry
 * their own content intent.
 */
package com.cysalio.recevier;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.module.base.MsgEvent;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";
    private Intent updateListViewIntent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");


    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }

        // Only results reported on push channel 30 build a notification here; other channels
        // return without doing anything.
        if (notifiShowedRlt.getPushChannel() == 30) {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null)
                return;
            // The builder starts with channel id "download", but setChannelId below replaces it
            // with the package name, which matches the channel created for Android O and later.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "download");
            builder.setTicker(notifiShowedRlt.getTitle())
                    .setWhen(System.currentTimeMillis()).setContentTitle(notifiShowedRlt.getTitle())
                    .setContentText(notifiShowedRlt.getContent())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_launcher))
                    .setSmallIcon(R.drawable.app_launcher).setAutoCancel(true).setOnlyAlertOnce(true)
                    .setChannelId(context.getPackageName());

            // The custom content is used as the url to open on tap; an empty one leaves the
            // notification without a content intent.
            String url = notifiShowedRlt.getCustomContent();
            if (!TextUtils.isEmpty(url)) {
                // The notification id is the request code, so each notification keeps its own
                // PendingIntent and url; FLAG_UPDATE_CURRENT only updates one that replaces it.
                builder.setContentIntent(PendingIntent.getBroadcast(context, notifiShowedRlt.getNotifactionId(), new Intent(context, PushPendingReceiver.class).putExtra("url", url), PendingIntent.FLAG_UPDATE_CURRENT));
            }

            // From Android O a notification needs a channel. This runs for each notification, and
            // creating a channel with an existing id does not make a duplicate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(context.getPackageName(), "notice", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableVibration(false);
                mChannel.enableLights(false);
                mChannel.setVibrationPattern(new long[]{0});
                nm.createNotificationChannel(mChannel);
            }
            // Posting with the service's notification id replaces any earlier notification that
            // has the same id.
            nm.notify(notifiShowedRlt.getNotifactionId(), builder.build());
        }
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        // The result is only logged; an errorCode of 0 means success.
        String text = "反注册成功";
        if (errorCode != 0) {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        // The tag result is only logged, with the error code added when it is non-zero.
        String text = "\"" + tagName + "\"设置成功";
        if (errorCode != 0) {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "\"" + tagName + "\"删除成功";
        if (errorCode != 0) {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);

    }

    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        // All of the app's notifications are cleared for any click result, before the null check,
        // so even a null message clears them.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
        if (message == null) {
            return;
        }

        // Channel 30 notifications are built in onNotifactionShowedResult with their own
        // PendingIntent, so their taps are not handled here.
        if (message.getPushChannel() == 30)
            return;

        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            // 通知在通知栏被点击
            // APP自己处理点击的相关动作
            String messageTYpe = message.getActivityName();
            // The Huawei and Meizu receivers relay the tapped message's JSON (with its url) as
            // custom content.
            if (messageTYpe == null && !TextUtils.isEmpty(message.getCustomContent())) {
                try {
                    messageTYpe = new JSONObject(message.getCustomContent()).optString("url", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The event is posted as sticky, so a subscriber that registers later still receives
            // the jump.
            if (messageTYpe != null) {
                EventBus.getDefault().postSticky(MsgEvent.obtain(MyConstants.EVENT_PUSH_JUMP, messageTYpe));
            }
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            // 通知被清除
        }

    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Registration results are only logged; errorCode 0 is success.
        if (errorCode == 0) {

            text = message + "注册成功";

        } else {
            text = message + "注册失败错误码：" + errorCode;
        }
        Log.d(LogTag, text);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Only logs: the custom content's "key" value is printed when present, and malformed JSON
        // only prints a stack trace.
        String text = "收到消息:" + message.toString();
        String help = message.getCustomContent();
        if (help != null && help.length() != 0) {
            try {
                JSONObject json = new JSONObject(help);
                if (!json.isNull("key")) {
                    String value = json.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d("LC", "++++++++++++++++透传消息");
        Log.d(LogTag, text);
    }

}
