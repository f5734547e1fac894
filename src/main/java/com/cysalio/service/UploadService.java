/*
 * Uploads a log file, or every file in a log folder, through the upload manager, then reports each
 * uploaded key to the log API with Retrofit. The local file is deleted only once that report gets
 * a response. onHandleIntent reads the path from the intent's data URI and the key from its "key"
 * extra. Each upload gets its own UploadCallback holding the file and key that the completion step
 * needs.
 */
package com.cysalio.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.talrera.eggdlm.R;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.cysalio.module.base.ApiService;
import com.cysalio.module.base.App;
import com.cysalio.utils.LogUtils;

import java.io.File;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadService extends IntentService {

    public UploadService() {
        super("UploadService");
        LogUtils.log("上传服务启动");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        String pathName = intent.getData().getPath();
        // Every key lives under "log/"; if the extra is missing, the key becomes "log/null".
        String key = "log/" + intent.getStringExtra("key");

        Log.d("UploadService", "onHandleIntent: 上传");

        if (TextUtils.isEmpty(pathName)) {
            return;
        }

        File file = new File(pathName);
        if (!file.exists()) {
            Log.d("UploadService", "文件不存在");
            return;
        }
        Type type = new Type("PhotoServlet", "", "imeach");

        String qiNiuUploadUrl = App.qiNiuUploadUrl;
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, and in that case the folder is skipped.
            if (file.listFiles() == null) {
                return;
            }
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Folder entries get their index appended so they don't share a key, e.g. key
                // "t_7.txt" gives "log/t_7.txt_0", "log/t_7.txt_1".
                String iKey = key + "_" + i;
                TalreraUploadManager.createQiniuUpload(qiNiuUploadUrl, type).upload(iKey, files[i].getAbsolutePath(), new UploadCallback(files[i], iKey));
            }
        } else if (file.isFile()) {
            TalreraUploadManager.createQiniuUpload(qiNiuUploadUrl, type).upload(key, file.getAbsolutePath(), new UploadCallback(file, key));
        }

    }

    private static class UploadCallback implements IUploadCallback {

        private final File file;
        private final String key;

        UploadCallback(File file, String key) {
            this.file = file;
            this.key = key;
        }

        @Override
        public void onUploadFail(int duration) {
            // Only logged; the file stays on disk, so a later upload of the folder includes it
            // again.
            Log.d("UploadService", "上传失败" + duration);
        }

        @Override
        public void onComplete(String key) {
            // The key passed in is ignored; the key stored with this callback is the one logged
            // and reported.
            LogUtils.info("----上传onComplete----" + this.key);

            App.logRetrofit
                    .create(ApiService.class)
                    .uploadLog(App.myAccount.data.user_id, App.app.getString(R.string.my_app_name), "Android", this.key)
                    .enqueue(new Callback<JSONObject>() {
                        @Override
                        public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                            // Retrofit calls onResponse for any HTTP status, so the file is
                            // deleted whatever the server returns; on a network failure it is
                            // kept.
                            file.delete();
                            LogUtils.info("----上传report成功----");
                        }

                        @Override
                        public void onFailure(Call<JSONObject> call, Throwable t) {
                            LogUtils.info("----上传report失败----");
                        }
                    });
        }
    }
}
