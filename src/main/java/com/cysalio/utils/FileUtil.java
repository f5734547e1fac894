/*
 * Provides file and image helpers: resolving a content URI to a path through the _data column,
 * moving and deleting files, turning resources and drawables into bitmaps, and saving a bitmap to
 * the public Pictures/images folder. saveBitmap asks for storage permission and writes the file.
 * addImage then derives a title and display name, and insertImage adds a row to the external
 * images table so the media store lists the picture. Results come back through PathCallback with
 * the saved path, or null on failure or denial.
 */
package com.cysalio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;

import com.cysalio.module.base.App;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FileUtil {
    /**
     * Media store column names, used both for the path query and for the inserted image row.
     */
    public static final String DATA = "_data";
    public static final String DISPLAY_NAME = "_display_name";
    public static final String SIZE = "_size";
    public static final String TITLE = "title";
    public static final String DATE_TAKEN = "datetaken";
    public static final String MIME_TYPE = "mime_type";

    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    public static final String ORIENTATION = "orientation";

    private static final Uri IMAGES_URI = Uri.parse("content://media/external/images/media");

    public static String getFilePathByUri(Uri avatarUri) {
        // Returns the _data value of the first row, or null when the query gives no cursor or no
        // row.
        Cursor cursor = App.mContext.getContentResolver().query(avatarUri, new String[]{FileUtil.DATA}, null, null, null);
        String path = null;
        if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex(FileUtil.DATA));
            cursor.close();
        }
        return path;
    }

    /**
     * Moves the file: copies it to newPath, overwriting any file there, then deletes the source. A
     * missing source does nothing, and errors are only printed.
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                // Runs only after the read loop reaches end of file, so the source is removed only
                // after every byte was written.
                deleteOldFile(oldPath);
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * Unlike deleteFile, this ignores whether the deletion succeeded.
     */
    public static void deleteOldFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        // Also false for folders and for paths that don't exist.
        return false;
    }

    public static Drawable idToDrawable(int resID) {
        return App.mContext.getResources().getDrawable(resID);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Any drawable other than a BitmapDrawable is drawn into a new bitmap of its own size.
        if (!(drawable instanceof BitmapDrawable)) {
            // Intrinsic sizes are -1 for drawables that have none, and createBitmap rejects sizes
            // below 1, so each side is at least 1 px.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        BitmapDrawable bd = (BitmapDrawable) drawable;
        // Returns the drawable's own bitmap, not a copy.
        return bd.getBitmap();

    }

    /**
     * For example, DIRECTORY_PICTURES gives an "images" folder inside the public Pictures folder,
     * created if absent.
     */
    public static File getOutputPath(String type) {
        File storeDir = Environment.getExternalStoragePublicDirectory(type);
        File file = new File(storeDir, "images");
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }


    public interface PathCallback {
        void onSaved(String path);
    }

    /**
     * Returns at once; the callback runs later from the permission result with the saved path, or
     * with null if writing failed or permission was denied.
     */
    public static void saveBitmap(Activity activity, Bitmap bitmap, Bitmap.CompressFormat format, PathCallback callback) {
        // A one-element array lets the inner actions set the path the callback receives.
        final String[] path = {null};
        AndPermission.with(activity).runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        File file = getOutputPath(Environment.DIRECTORY_PICTURES);
                        String extension = ".jpg";
                        // Any format other than PNG, WEBP included, gets a .jpg name.
                        if (format == Bitmap.CompressFormat.PNG) {
                            extension = ".png";
                        }
                        // Named by the current time in milliseconds, e.g. 1000.png.
                        File imgFile = new File(file, System.currentTimeMillis() + extension);
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(imgFile);
                            // Quality 100 is the maximum; PNG ignores the value.
                            bitmap.compress(format, 100, fos);
                            path[0] = imgFile.getAbsolutePath();
                            // Registers the new file with the media store; an exception here also
                            // leaves path null.
                            addImage(activity.getContentResolver(), path[0]);
                        } catch (Exception e2) {
                            path[0] = null;
                            e2.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (callback != null) {
                            callback.onSaved(path[0]);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtils2.showToast(activity, "获取不到存储权限");
                        if (callback != null) {
                            // The path is still null here, so to the callback a denial looks the
                            // same as a failed write.
                            callback.onSaved(path[0]);
                        }
                    }
                })
                .start();
    }

    /**
     * The file name must contain a dot; with none, lastIndexOf gives -1 and substring throws. E.g.
     * "1000.png" yields title "1000" and name "1000.png", the two halves rejoined unchanged.
     */
    public static Uri addImage(ContentResolver cr, String filePath) {
        File file = new File(filePath);
        String title = file.getName();
        int lastDotIndex = title.lastIndexOf(".");
        String name = title.substring(0, lastDotIndex) + title.substring(lastDotIndex);
        title = title.substring(0, lastDotIndex);

        String path = file.getParent();

        // Holds a single zero passed as the orientation, so every image is stored with orientation
        // 0.
        int[] dims = new int[1];

        long dateTaken = System.currentTimeMillis();
        Location location = null;
        return insertImage(cr, title, dateTaken, location,
                path, name, dims);
    }

    private static Uri insertImage(ContentResolver cr, String title, long dateTaken, Location location,
                                   String directory, String name, int[] orentation) {
        File stream = new File(directory, name);
        // The size is read from the file on disk and is 0 if the file is missing.
        long size = stream.length();

        ContentValues values = new ContentValues(9);
        values.put(TITLE, title);
        values.put(DISPLAY_NAME, name);
        values.put(DATE_TAKEN, dateTaken);
        // The MIME type is always image/jpeg, whatever the extension.
        values.put(MIME_TYPE, "image/jpeg");
        values.put(ORIENTATION, orentation[0]);
        values.put(DATA, stream.getAbsolutePath());
        values.put(SIZE, size);

        // addImage always passes null here, so no coordinates are stored.
        if (location != null) {
            values.put(LATITUDE, location.getLatitude());
            values.put(LONGITUDE, location.getLongitude());
        }
        return cr.insert(IMAGES_URI, values);
    }
}
