// Stand-in for the maker's HTTP library (com.talrera.lib.http, not served): GET requests and file
// downloads handed on to OkHttp, with every callback delivered on the main thread.
package com.talrera.lib.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs GETs and downloads on one shared OkHttp client and posts every listener callback to the
 * main looper. A GET answers onSucceed with the raw body for String or a Gson parse otherwise, and
 * onFailed with the HTTP status, or -1 when no answer came or the address did not parse. A
 * download streams into fileName plus ".part" and renames it onto the target only once the body
 * has fully arrived.
 */
public class TalreraHttp {

    /** A picture that replaces the content of a Weibo share. None is configured. */
    public static String sharePicture;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    public static TalreraHttp createHttp() {
        return new TalreraHttp();
    }

    /**
     * Sends a GET with the parameters as query. A String type receives the body as it is, any other
     * type the body parsed from JSON.
     */
    public <T> void get(TalreraRequestParams params, final Class<T> type, final CommonResponseListenner<T> listener) {
        HttpUrl url = params.toHttpUrl();
        if (url == null) {
            failed(listener, new IOException("not an http(s) address"), -1);
            return;
        }
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(listener, e, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                T result;
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + code);
                    }
                    result = type == String.class ? type.cast(body) : GSON.fromJson(body, type);
                } catch (Exception e) {
                    failed(listener, e, code);
                    return;
                } finally {
                    response.close();
                }
                final TalreraResponse<T> done = new TalreraResponse<T>(result);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSucceed(done);
                    }
                });
            }
        });
    }

    /**
     * Downloads url to folder/fileName.
     *
     * @param range     go on from a partial file left by an earlier download (HTTP Range)
     * @param deleteOld delete a file already at that place and download again; when false, a file
     *                  already there is reported as finished without a request
     */
    public void download(String url, String folder, String fileName, boolean range, boolean deleteOld,
                         final TalreraDownloadListener listener) {
        final File target = new File(folder, fileName);
        final File part = new File(folder, fileName + ".part");
        if (deleteOld) {
            target.delete();
            part.delete();
        } else if (target.isFile() && target.length() > 0) {
            finished(listener, target);
            return;
        }
        if (!range) {
            part.delete();
        }
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            downloadError(listener, new IOException("not an http(s) address: " + url));
            return;
        }
        target.getParentFile().mkdirs();
        final long have = part.length();
        Request.Builder request = new Request.Builder().url(httpUrl).get();
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadError(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, have, part, target, listener);
                } catch (Exception e) {
                    downloadError(listener, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void save(Response response, long have, File part, File target,
                             final TalreraDownloadListener listener) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        // Appends to the partial file only when the server answered 206 to the Range header; a 200
        // rewrites it from zero. With 300 bytes kept and a 206 body of 700, start is 300, total
        // 1000 and progress counts from 30 percent.
        final boolean resume = have > 0 && response.code() == 206;
        final long start = resume ? have : 0;
        ResponseBody body = response.body();
        final long total = body.contentLength() < 0 ? -1 : start + body.contentLength();
        final TalreraHeaders headers = new TalreraHeaders(response.headers());
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(resume, start, headers, total);
            }
        });

        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(part, resume);
        try {
            byte[] buffer = new byte[8192];
            long written = start;
            long begin = System.currentTimeMillis();
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (total > 0) {
                    final int percent = (int) (written * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        long millis = Math.max(1, System.currentTimeMillis() - begin);
                        final long speed = (written - start) * 1000 / millis;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent, speed);
                            }
                        });
                    }
                }
            }
        } finally {
            out.close();
        }
        target.delete();
        if (!part.renameTo(target)) {
            throw new IOException("cannot move the download to " + target);
        }
        finished(listener, target);
    }

    private static void finished(final TalreraDownloadListener listener, final File file) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(file.getAbsolutePath());
            }
        });
    }

    private static void downloadError(final TalreraDownloadListener listener, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadError(e);
            }
        });
    }

    private static <T> void failed(final CommonResponseListenner<T> listener, final Exception e, final int code) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(e, code);
            }
        });
    }
}
