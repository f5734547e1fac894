/*
 * Bitmap helpers for sharing and picture files: shrinking an image to thumbnail size, reading
 * orientation and size from the file header only, a two-stage scaled decode, and JPEG writes to a
 * content Uri.
 */
package com.cysalio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    /**
     * Longest side of a share thumbnail: WeChat refuses thumbnails over 32 KB.
     */
    private static final int THUMB_SIZE = 120;

    /**
     * A copy scaled down to fit THUMB_SIZE, keeping the aspect ratio, for share thumbnails.
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Never scales up: 1000 x 500 gives scale 0.12 and 120 x 60, while 100 x 50 keeps scale 1
        // and its own size.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(w, h));
        // The minimum of 1 keeps a very thin image at least 1 px on each side.
        int tw = Math.max(1, Math.round(w * scale));
        int th = Math.max(1, Math.round(h * scale));
        return Bitmap.createScaledBitmap(bitmap, tw, th, true);
    }

    /**
     * Whether the image file is wider than high (read from its header, nothing decoded).
     */
    public static boolean isHorizontal(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // When the header can't be read, both sizes are -1, so the result is false.
        return options.outWidth > options.outHeight;
    }

    /**
     * Decodes the file scaled down to fit within maxWidth x maxHeight, keeping the aspect ratio.
     * Returns null when the file can't be decoded.
     */
    public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A width or height of -1 or 0 means the file couldn't be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Power-of-two subsampling first keeps the decoded bitmap small, then an exact scale.
        int sample = 1;
        // Doubles the sample while the halved image still covers the box. For 4000 x 3000 into
        // 1000 x 1000 it stops at 2, since 3000 / 4 = 750 is under 1000.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        // Taking the smaller ratio makes both sides fit: the 2000 x 1500 decode above scales by
        // min(0.5, 0.67) = 0.5 to 1000 x 750.
        float scale = Math.min((float) maxWidth / decoded.getWidth(), (float) maxHeight / decoded.getHeight());
        // An image that already fits is returned as decoded and never enlarged.
        if (scale >= 1f) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded,
                Math.max(1, Math.round(decoded.getWidth() * scale)),
                Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        // createScaledBitmap can hand back the same object, which must not be recycled.
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    /**
     * Writes the bitmap as a JPEG (quality 80) over whatever the Uri holds.
     */
    public static void writeBitmapToUri(Context context, Bitmap bitmap, Uri uri) {
        if (bitmap == null) {
            return;
        }
        OutputStream out = null;
        try {
            // A target that can't be opened throws FileNotFoundException, an IOException, so it is
            // logged like a write failure; compress's boolean result is not checked.
            out = context.getContentResolver().openOutputStream(uri);
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (IOException e) {
            LogUtils.log("writeBitmapToUri: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
