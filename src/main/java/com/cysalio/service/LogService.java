/*
 * Collects log lines from the whole app and appends them, on the IntentService worker thread, to a
 * text file in the app's private "l_o_g" directory, in one folder per user_id and a file named
 * from the account's now_time and user_id. writeLog and logAndSave stamp a message with the time
 * and pass it in an intent extra, onHandleIntent writes it, and uploadLogs hands the user's folder
 * to UploadService. Nothing is queued or written while App.myAccount or its data is null, so lines
 * logged before an account exists are dropped.
 */
package com.cysalio.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cysalio.module.base.App;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogService extends IntentService {

    /**
     * Shared by every caller, and SimpleDateFormat is not thread-safe, so writeLog formats inside
     * a lock on this instance.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss:SSS");

    public LogService() {
        super("log_oper");
    }

    public static void writeLog(Context context, Object o) {
        if (o == null || context == null) {
            return;
        }
        String s;
        if (o instanceof String) {
            s = (String) o;
        } else {
            s = o.toString();
        }
        if (App.myAccount == null || App.myAccount.data == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, LogService.class);
            String time;
            synchronized (dateFormat) {
                time = dateFormat.format(new Date());
            }
            // The timestamp is joined to the message with no separator and a newline is added, so
            // each call becomes one line of the file.
            intent.putExtra("l_o_g", time + s + "\n");
            // Any exception while starting the service is swallowed, so logging never throws into
            // the caller.
            context.startService(intent);
        } catch (Exception e) {

        }
    }

    public static void logAndSave(Object o) {
        if (o instanceof String) {
            LogUtils.log((String) o);
        } else {
            LogUtils.log(o == null ? "null" : o.toString());
        }
        LogService.writeLog(App.mContext, o);
    }

    public static void uploadLogs(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UploadService.class);
        APPUtils.checkAccount();
        // The key matches the file name that onHandleIntent writes, but the data URI names the
        // whole user folder, so UploadService uploads every file in that folder.
        intent.putExtra("key", App.myAccount.data.now_time + "_" + App.myAccount.data.user_id + ".txt");
        intent.setData(Uri.fromFile(new File(context.getDir("l_o_g", Context.MODE_PRIVATE), "log_" + App.myAccount.data.user_id)));
        try {
            context.startService(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (App.myAccount == null || App.myAccount.data == null) {
            return;
        }
        if (intent == null) {
            return;
        }
        String log = intent.getStringExtra("l_o_g");
        if (TextUtils.isEmpty(log)) {
            return;
        }
        File parentFile = new File(getDir("l_o_g", Context.MODE_PRIVATE), "log_" + App.myAccount.data.user_id);
        if (!parentFile.isDirectory()) {
            parentFile.mkdirs();
        }
        // Checked again because mkdirs can fail; if the folder is still missing, the line is
        // discarded.
        if (!parentFile.isDirectory()) {
            LogUtils.log("创建娃娃机日志文件失败");
            return;
        }
        String fileName = App.myAccount.data.now_time + "_" + App.myAccount.data.user_id + ".txt";
        File tempFile = new File(parentFile, fileName);

        try {
            if (!tempFile.isFile()) {
                tempFile.createNewFile();
            }
            // Append mode makes lines from successive intents pile up in the same session file.
            FileOutputStream fos = new FileOutputStream(tempFile, true);
            OutputStreamWriter out = new OutputStreamWriter(fos, "UTF-8");

            out.write(log);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
