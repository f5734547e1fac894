/*
 * Shares a message to QQ through the Tencent SDK and reports the outcome as a ShareRespond posted
 * on the default EventBus. initParams must run first to build the Tencent instance. sendRequest
 * then either sends a link share with whatever title, URL, summary and image are set, or, when
 * title, link and text are all empty, takes an image-only path. That path uses a local image or
 * downloads, recompresses and rewrites the remote one before sending it. The SDK calls back
 * onComplete, onError or onCancel on this object, and each builds a response for handleRespond.
 */
package com.talrera.common.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talrera.common.MD5;
import com.talrera.common.NetUtil;
import com.talrera.common.R;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;

public class QQShare extends Share implements IUiListener {
	
	/**
	 * Built once in initParams and reused; both share paths call it, so initParams must precede
	 * sendRequest.
	 */
	private Tencent mTencent;
	
	/**
	 * The request in flight; sendRequest stores it before any branch because sendToShare reads and
	 * changes this field rather than its argument.
	 */
	private ShareParams message;
	
	/**
	 * sendToShare sets it to 5, so the link branch sets it back to 1 before each link share.
	 */
	private int shareType = 1;

	@Override
	public void initParams(Context context, ShareCofig config) {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(config.getAppid(), context);
		}
	}

	@Override
	public void sendRequest(final Activity activity, ShareParams message) {
		
		// Offline requests only show a toast and return; no ShareRespond is posted.
		if (!NetUtil.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.common_share_failde), Toast.LENGTH_LONG).show();
            return;
        }
		
		this.message = message;
		
		final Bundle params = new Bundle();
		// Without link, title and text only the image is shared
		if (TextUtils.isEmpty(message.getSiteUrl()) && TextUtils.isEmpty(message.getTitle()) && TextUtils.isEmpty(message.getText())) {
			downloadImage(activity, message);
		} else {
			shareType = 1;
			if (!TextUtils.isEmpty(message.getTitle())) {
				params.putString("title", message.getTitle());
			}
			if (!TextUtils.isEmpty(message.getSiteUrl())) {
				params.putString("targetUrl", message.getSiteUrl());
			}
			if (!TextUtils.isEmpty(message.getText())) {
				params.putString("summary", message.getText());
			}
			if (!TextUtils.isEmpty(message.getImageUrl())) {
				params.putString("imageUrl", message.getImageUrl());
			}
			params.putString("appName", "talrera");
			params.putInt("req_type", shareType);
			// The SDK call goes through runOnUiThread, which runs at once when already on the UI
			// thread and is posted otherwise.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mTencent.shareToQQ(activity, params, QQShare.this);
				}
			});
		}
	}
	
	private void downloadImage(final Activity context,final ShareParams message) {
		// A local image path wins, and no download happens.
		if (!TextUtils.isEmpty(message.getImagePath())) {
			sendToShare(context,message.getImagePath());
		} else {
            // The file name is the MD5 of the URL plus a fixed suffix, so the same URL always maps
            // to the same file in that folder.
            TalreraHttp.createHttp().download(message.getImageUrl(), Environment.getExternalStorageDirectory().getAbsolutePath() + "/Meach/Images", ""
                    + MD5.hexdigest(message.getImageUrl()+"fasfdsaf"), false, true, new CommonDownloadListener() {
                @Override
                public void onFinish(String path) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);

					// The decoded bitmap is recompressed and the bytes overwrite the downloaded
					// file in place; a write failure is only printed, and sharing goes on with the
					// file as it is.
					byte[] dataBytes = WechatShare.bmpToByteArrayFormPic(bitmap, true);

					File picFile = new File(path);
					try {
						// 将装载好数据的字节数组写入到要压缩的位图文件中去
						FileOutputStream picFileOutputStream = new FileOutputStream(picFile);
						picFileOutputStream.write(dataBytes);
						picFileOutputStream.close();
					}
					catch (Exception e){
						e.printStackTrace();
					}

                    sendToShare(context,path);
                }

                @Override
                public void onDownloadError(Exception e) {
                    // No image to share: ends as an error.
                    onError(new UiError(-1, e.getMessage(), null));
                }
            });
		}
	}
	
	private void sendToShare(final Activity context,String path) {
		// Clearing the URL leaves the local path as the only image source; the caller's
		// ShareParams is changed too.
		message.setImagePath(path);
		message.setImageUrl(null);
		final Bundle params = new Bundle();
		shareType = 5;
		if (!TextUtils.isEmpty(message.getImagePath())) {
			params.putString("imageLocalUrl", message.getImagePath());
		}
		params.putString("appName", "talrera");
		params.putInt("req_type", shareType);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQQ(context, params, QQShare.this);
			}
		});
	}

	@Override
	public void handleRespond(Intent data,Object object) {
		// The Intent is not used; only the response object is posted.
		EventBus.getDefault().post(object);
		Log.e("test", "第三方分享 qq发出eventbus");
	}

	@Override
	public void onComplete(Object response) {
		ShareRespond respond = new ShareRespond();
		respond.sharePlatform = ShareManager.SharePlatform.qq;
		// Codes are 1 for complete, 2 for cancel and 3 for error; cancel leaves msg unset.
		respond.code = 1;
		respond.msg = response.toString();
		handleRespond(null,respond);
	}

	@Override
	public void onError(UiError error) {
		ShareRespond respond = new ShareRespond();
		respond.sharePlatform = ShareManager.SharePlatform.qq;
		respond.code = 3;
		respond.msg = error.toString();
		handleRespond(null,respond);
	}

	@Override
	public void onCancel() {
		ShareRespond respond = new ShareRespond();
		respond.sharePlatform = ShareManager.SharePlatform.qq;
		respond.code = 2;
		handleRespond(null,respond);
	}

}
