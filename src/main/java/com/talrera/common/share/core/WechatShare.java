/*
 * Turns ShareParams into a WeChat SDK request and sends it with the IWXAPI that initParams
 * rebuilds before each share. sendRequest gives up with a toast when there is no network or WeChat
 * is not installed. Otherwise it picks the message type, possibly after downloading a thumbnail,
 * and send builds the request. The only result this class reports is a refusal by the SDK, which
 * it posts as a failed ShareRespond through handleRespond.
 */
package com.talrera.common.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.talrera.common.MD5;
import com.talrera.common.NetUtil;
import com.talrera.common.R;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat through the WeChat SDK: a bitmap as a picture, anything else as a link card
 * (title, text, siteUrl) with a thumbnail from imageData or imageUrl. The flag of the params is the
 * scene (chat or Moments). WeChat reports the result to the app's wxapi.WXEntryActivity, which posts
 * a ShareRespond.
 */
public class WechatShare extends Share {

    /** The longest side of a thumbnail made here, in pixels. */
    private static final int THUMB_SIZE = 150;

    /**
     * Null until initParams runs, so sendRequest must come after it, as ShareManager.share
     * arranges.
     */
    private IWXAPI api;

    @Override
    public void initParams(Context context, ShareCofig config) {
        // Only the application context is passed to the SDK, so the API object never keeps the
        // activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), config.getAppid(), false);
        api.registerApp(config.getAppid());
    }

    @Override
    public void sendRequest(Activity activity, final ShareParams params) {
        // Neither early return posts a ShareRespond, so subscribers hear nothing in these two
        // cases.
        if (!NetUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.common_share_failde), Toast.LENGTH_LONG).show();
            return;
        }
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, activity.getString(R.string.please_installed_weixin), Toast.LENGTH_SHORT).show();
            return;
        }

        // A bitmap takes precedence over every other image field. The full bitmap is sent as the
        // picture and a scaled copy as the thumbnail.
        if (params.getBitmap() != null) {
            WXMediaMessage message = new WXMediaMessage(new WXImageObject(params.getBitmap()));
            message.thumbData = thumbData(params.getBitmap());
            send(message, params);
        } else if (params.getImageData() == null && !TextUtils.isEmpty(params.getImageUrl())
                && params.getImageUrl().startsWith("http")) {
            // The thumbnail is fetched first; without it the link is still shared.
            TalreraHttp.createHttp().download(params.getImageUrl(), Environment.getExternalStorageDirectory().getAbsolutePath() + "/Meach/Images",
                    MD5.hexdigest(params.getImageUrl()), true, false, new CommonDownloadListener() {
                        @Override
                        public void onFinish(String path) {
                            // The file is named by the MD5 of its URL, so the same image URL
                            // always maps to the same file name. decodeFile gives null for an
                            // unreadable file, and the link then goes out without a thumbnail.
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            send(webpage(params, bitmap == null ? null : thumbData(bitmap)), params);
                        }

                        @Override
                        public void onDownloadError(Exception e) {
                            send(webpage(params, null), params);
                        }
                    });
        } else {
            // This branch is reached when imageData is set, or when imageUrl is empty or does not
            // start with "http". A "file:" URL lands here too, and with imageData null the link
            // goes out without a thumbnail.
            send(webpage(params, params.getImageData()), params);
        }
    }

    private static WXMediaMessage webpage(ShareParams params, byte[] thumb) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = params.getSiteUrl();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = params.getTitle();
        message.description = params.getText();
        message.thumbData = thumb;
        return message;
    }

    private void send(WXMediaMessage message, ShareParams params) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp gives each request its own transaction id. Two sends in the
        // same millisecond would share one.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = params.getFlag();
        // The SDK refuses a request it finds incomplete (e.g. no link, thumbnail too big).
        if (!api.sendReq(req)) {
            // Code 3 is the failed outcome. A request the SDK accepts posts nothing from this
            // class.
            ShareRespond respond = new ShareRespond();
            respond.sharePlatform = ShareManager.SharePlatform.wechat;
            respond.code = 3;
            respond.msg = "request refused";
            handleRespond(null, respond);
        }
    }

    /** JPEG bytes of the bitmap scaled down to THUMB_SIZE; the bitmap itself is left as it is. */
    private static byte[] thumbData(Bitmap bitmap) {
        // Example: 600×400 gives scale 0.25 and a 150×100 thumbnail, while 100×80 keeps scale 1.
        // Math.max(1, …) keeps a side from reaching 0: 6000×10 would scale the height to 0.25,
        // which is raised to 1.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return the source itself when no scaling happens. Only a new
        // bitmap is recycled, so the caller's bitmap stays usable.
        return bmpToByteArrayFormPic(thumb, thumb != bitmap);
    }

    /**
     * Only the object is used: it is posted on EventBus.
     */
    @Override
    public void handleRespond(Intent data, Object object) {
        // data is ignored. The object, which in this class is always a ShareRespond, goes to
        // EventBus subscribers.
        EventBus.getDefault().post(object);
    }

    /** The bitmap as PNG bytes; recycles it when recycle is true. */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** The bitmap as JPEG bytes (quality 85), smaller than PNG for photos; recycles it when recycle is true. */
    public static byte[] bmpToByteArrayFormPic(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        // Recycling comes after compress, because compress reads the pixels.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
