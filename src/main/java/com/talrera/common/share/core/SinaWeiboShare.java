/*
 * Shares text and an image to Sina Weibo through WbShareHandler. sendRequest picks one of three
 * routes. A configured TalreraHttp.sharePicture is downloaded and sent with no text. A remote http
 * image URL is downloaded first and then shared. Any other case is shared right away with the
 * image data or path already set. All routes end in share(), which builds a WeiboMultiMessage. The
 * result comes back later when the caller passes the returned Intent and a callback to
 * handleRespond.
 */
package com.talrera.common.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.talrera.common.MD5;
import com.talrera.common.NetUtil;
import com.talrera.common.R;
import com.talrera.lib.http.TalreraDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.List;
import java.util.Locale;

public class SinaWeiboShare extends Share {
	
	/**
	 * Set to true when a configured share picture is used; share() then leaves out the text
	 * object.
	 */
	private boolean isOnlyPic = false;
	
	/**
	 * Created only when initParams gets an Activity; share() and handleRespond both use it, so an
	 * Activity must be passed first.
	 */
	public WbShareHandler wbShareHandler;
	
	private ShareParams mShareParams;

	@Override
	public void initParams(Context context, ShareCofig config) {
		if (context instanceof Activity) {
			wbShareHandler = new WbShareHandler((Activity) context);
			wbShareHandler.registerApp();
		}
	}

	@Override
	public void sendRequest(final Activity activity, ShareParams shareParams) {
		
		if (!NetUtil.isNetworkAvailable(activity)) {
	            Toast.makeText(activity, activity.getResources().getString(R.string.common_share_failde), Toast.LENGTH_LONG).show();
	            return;
	        }
		
		mShareParams = shareParams;
		// A configured share picture replaces the message with that picture alone
		if (TextUtils.isEmpty(TalreraHttp.sharePicture)) {
			// Only URLs starting with "http" are downloaded; otherwise share() uses image data or
			// a local path set by the caller.
			if (!TextUtils.isEmpty(mShareParams.getImageUrl()) && mShareParams.getImageUrl().startsWith("http")) {
				downloadImage(activity, mShareParams);
			} else {
				share();
			}
		} else {
			isOnlyPic = true;
			// The configured picture replaces the caller's image URL on the stored params.
			mShareParams.setImageUrl(TalreraHttp.sharePicture);
			downloadImage(activity, mShareParams);
		}
	}
	
	private void share() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (mShareParams != null) {
			// The text object carries getUrl() as its action URL, not getSiteUrl().
			if (!isOnlyPic && !TextUtils.isEmpty(mShareParams.getText())) {
				TextObject textObject = new TextObject();
				textObject.text = mShareParams.getText();
				textObject.actionUrl = mShareParams.getUrl();
				textObject.title = mShareParams.getTitle();
				weiboMessage.textObject = textObject;
			}
			// An image object is always attached; raw image data wins over a file path, and with
			// neither it goes out empty.
			ImageObject imageObject = new ImageObject();
			if (mShareParams.getImageData() != null) {
				imageObject.imageData = mShareParams.getImageData();
			} else if (!TextUtils.isEmpty(mShareParams.getImagePath())) {
				imageObject.imagePath = mShareParams.getImagePath();
			}
			weiboMessage.imageObject = imageObject;
			
			wbShareHandler.shareMessage(weiboMessage, false);
		}
	}

	@Override
	public void handleRespond(Intent data, Object object) {
		// object must implement WbShareCallback, or the cast throws ClassCastException.
		wbShareHandler.doResultIntent(data, (WbShareCallback) object);
	}
	
	private void downloadImage(Context context,final ShareParams message) {
		// The cache file is named by the MD5 of the image URL in the same folder the other
		// platforms use.
		TalreraHttp.createHttp().download(message.getImageUrl(), Environment.getExternalStorageDirectory().getAbsolutePath()+"/Meach/Images",
                "" + MD5.hexdigest(message.getImageUrl()), true, false, new TalreraDownloadListener() {
					@Override
					public void onStart(boolean isReload, long totalSize, TalreraHeaders httpHeaders, long localSize) {

					}

					@Override
					public void onFinish(String path) {
						// The downloaded path is stored on the params before share() reads it.
						mShareParams.setImagePath(path);
						share();
					}

					@Override
					public void onDownloadError(Exception e) {

					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onProgress(int progress, long networkSpeed) {

					}
				});
	}
	
	 public static boolean isWeiboInstalled(Context context){
	        // Returns false if there is no PackageManager; otherwise it scans every installed
	        // package.
	        PackageManager pm = context.getApplicationContext().getPackageManager();
	        if (pm == null) {
	            return false;
	        }
	        List<PackageInfo> list = pm.getInstalledPackages(0);
	        for (int i = 0; i < list.size(); i++ ) {
	            PackageInfo info = list.get(i);
	            // Lowercasing with Locale.ENGLISH keeps the match from changing under locales with
	            // special casing rules.
	            if ((info.packageName.toLowerCase(Locale.ENGLISH).equals("com.sina.weibo"))) {
	                return true;
	            }
	        }
	        return false;
	  }

	public void getFriends() {

	}
}
