/*
 * Shares to Qzone through the Tencent SDK and posts each outcome on the default EventBus as a
 * ShareRespond. sendRequest keeps the params in mShareParams. With a title it sends a rich share
 * with title, summary, link and images. Without one it publishes only an image, first downloading
 * a remote image to local storage if no local path is set. The private steps read mShareParams
 * rather than arguments, so it must be stored before they run. The SDK reports back through this
 * object's IUiListener methods.
 */
package com.talrera.common.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;

public class QzoneShare extends Share implements IUiListener {

	private Tencent mTencent;
	
	private int shareType = 1;
	
	private ShareParams mShareParams;

	@Override
	public void initParams(Context context, ShareCofig config) {
		// Unlike QQShare, a new Tencent instance is created on every call.
		mTencent = Tencent.createInstance(config.getAppid(), context);
	}

	@Override
	public void sendRequest(Activity activity, final ShareParams shareParams) {
		
		if (!NetUtil.isNetworkAvailable(activity)) {
	            Toast.makeText(activity, activity.getResources().getString(R.string.common_share_failde), Toast.LENGTH_LONG).show();
	            return;
	        }
		
		mShareParams = shareParams;
		// Without a title only the image is published
		if (TextUtils.isEmpty(mShareParams.getTitle())) {
			downloadImage(shareParams, activity);
		} else {
			share(activity);
		}
	}
	
	private void share(final Activity activity) {
		// title and summary are put even when null; targetUrl is added whenever shareType is not
		// 6.
		if (mShareParams != null) {
			final Bundle params = new Bundle();
			params.putInt("req_type", shareType);
			params.putString("title", mShareParams.getTitle());
			params.putString("summary", mShareParams.getText());
			if (shareType != 6) {
				params.putString("targetUrl", mShareParams.getSiteUrl());
			}
			// The list can hold the remote URL, then the local path, or be empty; both go under
			// the same "imageUrl" key.
			ArrayList<String> imageUrls = new ArrayList<String>();
			if (!TextUtils.isEmpty(mShareParams.getImageUrl())) {
				imageUrls.add(mShareParams.getImageUrl());
			}
			if (!TextUtils.isEmpty(mShareParams.getImagePath())) {
				imageUrls.add(mShareParams.getImagePath());
			}
			params.putStringArrayList("imageUrl", imageUrls);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mTencent.shareToQzone(activity, params, QzoneShare.this);
				}
			});
		}
	}
	
	private void downloadImage(final ShareParams shareParams,final Activity activity) {
		// With a local path present, publishing starts at once from that file.
		if (!TextUtils.isEmpty(shareParams.getImagePath())) {
			publishToQZone(activity);
		} else {
			// The file name is the MD5 of the URL alone, so for the same URL it differs from the
			// name QQShare uses.
			TalreraHttp.createHttp().download(shareParams.getImageUrl(), Environment.getExternalStorageDirectory().getAbsolutePath() + "/Meach/Images", ""
                    + MD5.hexdigest(shareParams.getImageUrl()), true, false, new CommonDownloadListener() {
						@Override
						public void onFinish(String path) {
							// Clearing the URL leaves the downloaded path as the only image for
							// publishToQZone; the caller's object is changed too.
							mShareParams.setImagePath(path);
							mShareParams.setImageUrl(null);
							publishToQZone(activity);
						}

						@Override
						public void onDownloadError(Exception e) {

						}
					});
		}
	}
	
	private void publishToQZone(final Activity activity) {
		final Bundle params = new Bundle(); 
		ArrayList<String> imageUrls = new ArrayList<String>();
		// Only the local path is sent, with a fixed req_type of 3, through publishToQzone rather
		// than shareToQzone.
		imageUrls.add(mShareParams.getImagePath());
		
		params.putInt("req_type", 3); 
		params.putStringArrayList("imageUrl", imageUrls);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTencent.publishToQzone(activity, params, QzoneShare.this);
			}
		});	
	}

	@Override
	public void handleRespond(Intent data,Object object) {
		Log.e("test", "qzone 分享");
		// The Intent is ignored; the ShareRespond built by the listener methods is posted as is.
		EventBus.getDefault().post(object);
	}

	@Override
	public void onComplete(Object response) {
		ShareRespond respond = new ShareRespond();
		respond.sharePlatform = ShareManager.SharePlatform.qzone;
		// Codes are 1 for complete, 2 for cancel and 3 for error.
		respond.code = 1;
		respond.msg = response.toString();
		handleRespond(null,respond);
	}

	@Override
	public void onError(UiError error) {
		ShareRespond respond = new ShareRespond();
		respond.sharePlatform = ShareManager.SharePlatform.qzone;
		respond.code = 3;
		respond.msg = error.toString();
		handleRespond(null,respond);
	}

	@Override
	public void onCancel() {
		ShareRespond respond = new ShareRespond();
		respond.sharePlatform = ShareManager.SharePlatform.qzone;
		respond.code = 2;
		handleRespond(null,respond);
	}

}
