// Stand-in for the maker's upload library (com.talrera.lib.upload, a Qiniu-style uploader, not
// served): posts the file as multipart form data (fields "key" and "file") to the given upload
// address with OkHttp, and reports the key from the server's JSON answer {"key": "..."}.
package com.talrera.lib.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Reads the whole file into memory before posting it and adds the type's suffix to the sent name
 * when missing. onComplete comes only when a 2xx JSON answer holds "key"; a bad path or address, a
 * read error or no answer gives onUploadFail(-1), and any other failure gives the HTTP status.
 */
public class TalreraUploadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String uploadUrl;
    private final Type type;

    private TalreraUploadManager(String uploadUrl, Type type) {
        this.uploadUrl = uploadUrl;
        this.type = type;
    }

    public static TalreraUploadManager createQiniuUpload(String uploadUrl, Type type) {
        return new TalreraUploadManager(uploadUrl, type);
    }

    /**
     * Uploads filePath under key. A null key sends no "key" field, so the server picks the key.
     */
    public void upload(String key, String filePath, final IUploadCallback callback) {
        File file = filePath == null ? null : new File(filePath);
        HttpUrl url = uploadUrl == null ? null : HttpUrl.parse(uploadUrl);
        if (file == null || !file.isFile() || url == null) {
            failed(callback, -1);
            return;
        }
        String name = file.getName();
        if (!TextUtils.isEmpty(type.suffix) && !name.endsWith("." + type.suffix)) {
            name = name + "." + type.suffix;
        }
        // The file as it is now: a log file may still grow while it is sent.
        byte[] bytes;
        try {
            bytes = java.nio.file.Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            failed(callback, -1);
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (key != null) {
            body.addFormDataPart("key", key);
        }
        body.addFormDataPart("file", name,
                RequestBody.create(MediaType.parse("application/octet-stream"), bytes));
        Request request = new Request.Builder().url(url).post(body.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(callback, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                final String stored;
                try {
                    String answer = response.body().string();
                    JsonObject json = response.isSuccessful() ? new JsonParser().parse(answer).getAsJsonObject() : null;
                    stored = json != null && json.has("key") ? json.get("key").getAsString() : null;
                } catch (Exception e) {
                    failed(callback, code);
                    return;
                } finally {
                    response.close();
                }
                if (stored == null) {
                    failed(callback, code);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(stored);
                    }
                });
            }
        });
    }

    private static void failed(final IUploadCallback callback, final int code) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onUploadFail(code);
            }
        });
    }
}
