/*
 * Loads images into ImageViews through Glide, saves downloaded or in-memory pictures into the
 * app's picture folder, and starts camera and gallery intents. The loadImg and loadRoundImg
 * variants prefix a string path that does not start with "http" with App.LOADIMAGE_URL, while
 * loadInto, loadIntoWithPlace, loadGifInto and loadOnly pass the path through APPUtils.getImgUrl
 * instead. Each method that loads into an ImageView first calls isContextAlive and returns
 * silently when the host Activity is destroyed or the Fragment is detached. Saved pictures and
 * camera photos go into new, already created files from createImageFile under App.SAVE_PIC_PATH.
 * After a save, the file is announced to the media scanner by broadcast.
 */
package com.cysalio.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talrera.eggdlm.R;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHttp;
import com.cysalio.module.base.App;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImageUtil {

    public static String url = "http://www.2cto.com/uploadfile/Collfiles/20140615/20140615094106112.jpg";

    public static int ROUND_IMAGE = 1000000;
    public static int SQUARE_IMAGE = 1000001;

    /**
     * Shared by the plain load methods: it turns off the crossfade or other animation and shows
     * R.drawable.app_launcher when a load fails.
     */
    private static RequestOptions defaultOptions = new RequestOptions()
            .dontAnimate().error(R.drawable.app_launcher);
    /**
     * Corner radius, in pixels, that loadRoundImg applies to the loaded bitmap.
     */
    private static RoundedCorners roundTransform = new RoundedCorners(180);

    /**
     * A relative path such as "a/b.jpg" becomes App.LOADIMAGE_URL + "a/b.jpg". A null or empty
     * string is left as it is and handed to Glide.
     */
    public static void loadImg(Context context, ImageView view, String image) {
        if (!TextUtils.isEmpty(image) && !image.startsWith("http")) {
            image = App.LOADIMAGE_URL + image;
        }

        if (!isContextAlive(context, null)) return;

        Glide.with(context)
                .load(image)
                .apply(defaultOptions)
                .into(view);
    }

    /**
     * Works like the Context overload, but the request follows the Fragment's lifecycle, and
     * liveness is judged only by whether the Fragment is detached.
     */
    public static void loadImg(Fragment fragment, ImageView view, String image) {
        if (!TextUtils.isEmpty(image) && !image.startsWith("http")) {
            image = App.LOADIMAGE_URL + image;
        }

        if (!isContextAlive(null, fragment)) return;

        Glide.with(fragment)
                .load(image)
                .apply(defaultOptions)
                .into(view);
    }

    /**
     * Loads a drawable resource id, so no URL prefixing applies.
     */
    public static void loadImg(Context context, ImageView view, Integer resId) {
        if (!isContextAlive(context, null)) return;

        Glide.with(context)
                .load(resId)
                .apply(defaultOptions)
                .into(view);
    }

    /**
     * Decodes the resource as an animated GIF. defaultOptions is not applied, so a failed load
     * shows no error drawable.
     */
    public static void loadLocalGif(Context context, ImageView view, Integer resId) {
        if (!isContextAlive(context, null)) return;

        Glide.with(context)
                .asGif()
                .load(resId)
                .into(view);
    }

    public static void loadRoundImg(Context context, ImageView view, String image) {
        if (!TextUtils.isEmpty(image) && !image.startsWith("http")) {
            image = App.LOADIMAGE_URL + image;
        }

        if (!isContextAlive(context, null)) return;

        // A fresh options object is built on each call and carries only the rounding transform, so
        // defaultOptions and its error drawable are not used here.
        RequestOptions options = RequestOptions.bitmapTransform(roundTransform);

        Glide.with(context)
                .load(image)
                .apply(options)
                .into(view);
    }

    /**
     * 保存一组图片到本地
     */
    public static void saveListPictureToLocal(Context context, List<String> list) {
        // A null or empty list does nothing. Each URL starts its own download into its own file,
        // so results arrive independently and each failure shows its own toast.
        if (list != null && list.size() > 0) {
            for (String url : list) {
                savePictureToLocal(context, url);
            }
        }
    }

    /**
     * 保存图片
     */
    public static void savePictureToLocal(final Context context, String url) {
        try {
            // The empty file is created first to reserve the name. The download is then told to
            // write into that file's folder under that same name.
            File file = createImageFile();
            TalreraHttp.createHttp().download(App.LOADIMAGE_URL + url, file.getParentFile().getAbsolutePath(), file.getName(), true, true, new CommonDownloadListener() {

                @Override
                public void onDownloadError(Exception arg0) {
                    ToastUtils2.showToast(context, "保存图片失败");
                }

                @Override
                public void onFinish(String absoluteFileName) {
                    // Asks the media scanner to index the finished file so that gallery apps can
                    // see it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(absoluteFileName)));
                    context.sendBroadcast(intent);
                }
            });
        } catch (Exception e) {
            // If the file cannot be created, the error is only printed: no download starts and no
            // toast is shown.
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap into a new file and returns its absolute path. An IOException from
     * creating or writing the file reaches the caller, and the scan broadcast is sent only after
     * the stream is closed.
     */
    public static String savePictureToLocal(Context context, Bitmap bitmap) throws IOException {
        File file = createImageFile();

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        // PNG is lossless, so the quality argument 80 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
        bos.flush();
        bos.close();

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
        return file.getAbsolutePath();
    }

    /**
     * 拍照
     */
    public static File takePhoto(Activity activity, int requestCode) {
        // The reserved file is returned so the caller can read the photo once the result for
        // requestCode arrives. It stays null only if createImageFile threw.
        File file = null;
        try {
            file = createImageFile();

            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }

            Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full-size image to uri instead of returning
            // only a thumbnail in the result.
            in.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if (activity != null) {
                activity.startActivityForResult(in, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 选择图片
     */
    public static void selectPicture(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            Intent in = Intent.createChooser(intent, null);
            if (activity != null) {
                activity.startActivityForResult(in, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建图片的file对象
     */
    private static File createImageFile() throws IOException {
        // Missing parent folders are created too. The result of mkdirs is not checked, so a folder
        // that cannot be made shows up as an IOException from createNewFile.
        File dir = new File(App.SAVE_PIC_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // A name already taken, as by a call in the same millisecond, gets a number in front, so
        // each call has a new file of its own.
        File file = new File(dir, createFileName());
        for (int i = 1; !file.createNewFile(); i++) {
            // Both the counter and a freshly read timestamp go into the retry name, for example
            // "1_4567890124.png" if the clock has moved on.
            file = new File(dir, i + "_" + createFileName());
        }

        return file;
    }

    private static String createFileName() {
        // Create an image file name
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // Keeps the last 10 digits of the millisecond clock. For example, 1234567890123 becomes
        // "4567890123.png". Two calls in the same millisecond produce the same name, which
        // createImageFile numbers.
        return timeStamp.substring(timeStamp.length() - 10, timeStamp.length()) + ".png";
    }

    /**
     * 拼接完整路径
     */
    public static String getRealUrl(String url) {
        return "http://" + url;
    }

    /**
     * 压缩图片
     */
    public static File compressImage(Context context, String filePath) {
        // The bounds are 768x1280 for portrait and are swapped to 1280x768 when BitmapUtil reports
        // a horizontal image. The scaled bitmap is written to the file's own Uri, and the same
        // File is returned untouched if it is missing or empty.
        boolean isHorizontal = BitmapUtil.isHorizontal(filePath);
        int width = 768;
        int height = 1280;
        if (isHorizontal) {
            width = 1280;
            height = 768;
        }

        File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            Bitmap bitmap = BitmapUtil.decodeScaledBitmap(filePath, width, height);
            Uri uri = Uri.fromFile(file);
            BitmapUtil.writeBitmapToUri(context, bitmap, uri);
        }
        return file;
    }

    /**
     * 判断是否在主线程
     */
    public static boolean isUiThread() {
        // True only on the main thread, whose Looper is the main Looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 读取本地资源的图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. inPurgeable and
        // inInputShareable are ignored from Lollipop on. decodeStream returns null when the
        // resource cannot be decoded.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * Unlike loadImg, this method turns the path into a URL with APPUtils.getImgUrl rather than
     * the "http" prefix check. Note the argument order: context, path, view.
     */
    public static void loadInto(Context context, String imgPath, ImageView view) {
        if (!isContextAlive(context, null)) return;
        Glide.with(context)
                .load(APPUtils.getImgUrl(imgPath))
                .apply(defaultOptions)
                .into(view);
    }

    public static void loadIntoWithPlace(Context context, String url, ImageView view) {
        if (!isContextAlive(context, null)) return;

        // The drawable the view shows at call time becomes the placeholder, so the old image stays
        // visible until the new one arrives. HIGH priority moves this request ahead of normal
        // ones.
        RequestOptions options = new RequestOptions()
            .placeholder(view.getDrawable())
            .priority(Priority.HIGH)
            .error(R.drawable.app_launcher);

        Glide.with(context)
            .load(APPUtils.getImgUrl(url))
            .apply(options)
            .into(view);

    }

    public static void loadGifInto(Context context, String url, ImageView view, RequestListener<GifDrawable> listener) {
        if (!isContextAlive(context, null)) return;

        // There is no error drawable here. The caller's listener is told of both success and
        // failure.
        RequestOptions options = new RequestOptions()
                .placeholder(view.getDrawable())
                .priority(Priority.HIGH);

        Glide.with(context)
                .asGif()
                .load(APPUtils.getImgUrl(url))
                .apply(options)
                .listener(listener)
                .into(view);
    }

    public static void loadOnly(Context context, String url, ImageLoadCallback callback) {

        // Decodes the image to a Bitmap without any view. The result goes to callback.onSuccess
        // and a failure to callback.onFail, and a null callback is allowed.
        Glide.with(context)
                .asBitmap()
                .load(APPUtils.getImgUrl(url))
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        // The raw SimpleTarget hands over an Object. The asBitmap() request makes
                        // it a Bitmap, so the cast holds.
                        deliverBitmap((Bitmap) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    public void deliverBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                    }
                });
    }

    public static void loadOnly(Fragment fragment, String url, ImageLoadCallback callback) {

        // Works like the Context overload, with the request bound to the Fragment's lifecycle.
        Glide.with(fragment)
                .asBitmap()
                .load(APPUtils.getImgUrl(url))
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        deliverBitmap((Bitmap) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    public void deliverBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                    }
                });
    }

    /**
     * Returns false only when context is an Activity that is already destroyed (checked on API 17
     * and up, where isDestroyed exists) or when fragment is detached. Null arguments and
     * non-Activity contexts count as alive. Callers pass one of the two and null for the other.
     */
    private static boolean isContextAlive(Context context, Fragment fragment) {
        boolean ret = true;

        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed()) {
                    ret = false;
                }
            }
        }

        // fragment有效判断
        if (fragment != null && fragment.isDetached()) {
            ret = false;
        }

        return ret;
    }


    /**
     * Receives the result of loadOnly: onSuccess with the decoded Bitmap, or onFail when Glide
     * reports a failed load.
     */
    public interface ImageLoadCallback {
        void onSuccess(Bitmap bm);

        void onFail();
    }
}
