/*
 * onCreate reads the request extras, decodes the picture and gives it to CropView, or cancels at
 * once if either the picture or the save path is missing. CropView keeps the picture's on-screen
 * rectangle and the user's frame in view coordinates; on OK, save asks it for the frame in bitmap
 * pixels, cuts that part from the decoded bitmap, optionally scales it, and writes it to disk. The
 * decoded bitmap is owned by the activity: intermediate bitmaps are recycled in save, the source
 * only in onDestroy.
 */
package com.cysalio.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.talrera.eggdlm.R;
import com.cysalio.module.base.MonitoredActivity;
import com.cysalio.utils.BitmapUtil;
import com.cysalio.utils.LogUtils;
import com.cysalio.utils.ToastUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture: shows the image at "image-path" under a frame of ratio aspectX:aspectY that
 * the user drags and pinches, and on OK saves the framed part as a JPEG at "save_path", scaled to
 * outputX x outputY when "scale" is set. The result is RESULT_OK with the saved path as the result
 * intent's action; a cancel or a picture that can't be read gives RESULT_CANCELED.
 */
public class CropImage extends MonitoredActivity {

    /** Longest side the picture is decoded at; larger pictures are cropped from a scaled copy. */
    private static final int MAX_DECODE_SIZE = 2048;

    /**
     * Set only after a successful decode; save and the listeners rely on it.
     */
    private CropView cropView;
    /**
     * The decoded picture, shared with cropView, which draws it until the activity is destroyed.
     */
    private Bitmap bitmap;
    private String savePath;
    private int outputX;
    private int outputY;
    private boolean scale;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.crop_image);
        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("image-path");
        savePath = intent.getStringExtra("save_path");
        outputX = intent.getIntExtra("outputX", 0);
        outputY = intent.getIntExtra("outputY", 0);
        scale = intent.getBooleanExtra("scale", false);

        // The crop area is in this decoded copy's pixels, so a large picture is cropped at no more
        // than 2048 px a side.
        bitmap = imagePath == null ? null : BitmapUtil.decodeScaledBitmap(imagePath, MAX_DECODE_SIZE, MAX_DECODE_SIZE);
        // Both are needed by save, so the screen ends before any view is set up.
        if (bitmap == null || savePath == null) {
            ToastUtils2.showToast(this, getString(R.string.crop_load_failed));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropView = findViewById(R.id.crop_view);
        // Missing or zero aspect extras give a free frame (see setImage).
        cropView.setImage(bitmap, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0));

        findViewById(R.id.crop_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        Rect area = cropView.getCropArea();
        // createBitmap may hand back bitmap itself when the area is the whole picture, which is
        // why the recycles below compare against bitmap.
        Bitmap cropped = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
        // Scaling stretches to exactly outputX x outputY, whatever the crop's ratio.
        if (scale && outputX > 0 && outputY > 0) {
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
            // The unscaled crop is recycled only when it is a separate copy and the scale produced
            // a new bitmap.
            if (scaled != cropped && cropped != bitmap) {
                cropped.recycle();
            }
            cropped = scaled;
        }
        File file = new File(savePath);
        File dir = file.getParentFile();
        // If the folder can't be made, the FileOutputStream below fails and is handled by the
        // catch.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.log("CropImage: " + e);
            ToastUtils2.showToast(this, getString(R.string.crop_save_failed));
            // The finally block still closes the stream and recycles the crop; the screen stays
            // open so the user can try again.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // The source is kept because CropView still draws it; onDestroy recycles it.
            if (cropped != bitmap) {
                cropped.recycle();
            }
        }
        // The saved path travels as the result intent's action string.
        setResult(RESULT_OK, new Intent(file.getPath()));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            // Recycled only here, once the view no longer draws it.
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Shows the picture fitted in the view with the crop frame over it; outside the frame the
     * picture is dimmed. One finger moves the frame, two fingers resize it. The frame keeps the
     * aspect ratio (when one is given) and stays on the picture.
     */
    public static class CropView extends View {

        /**
         * The smallest frame side a pinch can leave, converted to px with the screen density in
         * resizeFrame.
         */
        private static final float MIN_FRAME_DP = 48f;

        private Bitmap image;
        /**
         * Example: aspectX 4 and aspectY 3 give 1.333.
         */
        private float aspect; // width / height, 0 = free
        /**
         * Where the fitted picture is drawn, in view coordinates; the frame is kept inside it.
         */
        private final RectF imageRect = new RectF();
        /**
         * The crop frame in view coordinates; getCropArea converts it to picture pixels.
         */
        private final RectF frame = new RectF();
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint dimPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ScaleGestureDetector scaleDetector;
        private float lastX;
        private float lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Translucent black laid over the picture outside the frame.
            dimPaint.setColor(0x99000000);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // Each scale step multiplies the frame size, clamped by resizeFrame.
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    resizeFrame(detector.getScaleFactor());
                    return true;
                }
            });
        }

        void setImage(Bitmap image, int aspectX, int aspectY) {
            this.image = image;
            this.aspect = aspectX > 0 && aspectY > 0 ? aspectX / (float) aspectY : 0f;
            // Does nothing until the view has a size; onSizeChanged then lays it out.
            layoutImage();
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A size change recomputes the fit and resets the frame, dropping the user's frame.
            layoutImage();
        }

        /** Fits the picture in the view and puts a frame of 80% of the largest fitting size in its middle. */
        private void layoutImage() {
            if (image == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            // View 1000x1000, picture 2000x1000: s = 0.5, so it is drawn 1000x500 from y 250 to
            // 750.
            float s = Math.min(getWidth() / (float) image.getWidth(), getHeight() / (float) image.getHeight());
            float w = image.getWidth() * s;
            float h = image.getHeight() * s;
            imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            float fw = w;
            float fh = h;
            if (aspect > 0) {
                // Continuing with aspect 1: 1000/500 = 2 > 1, so fw = 500 and fh stays 500; 80%
                // gives a 400x400 frame.
                if (w / h > aspect) {
                    fw = h * aspect;
                } else {
                    fh = w / aspect;
                }
            }
            fw *= 0.8f;
            fh *= 0.8f;
            frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2,
                    imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        }

        private void moveFrame(float dx, float dy) {
            // Limits the move so the frame stays on the picture: with the frame 10 px right of
            // imageRect.left, dx -30 becomes -10.
            dx = Math.max(imageRect.left - frame.left, Math.min(dx, imageRect.right - frame.right));
            dy = Math.max(imageRect.top - frame.top, Math.min(dy, imageRect.bottom - frame.bottom));
            frame.offset(dx, dy);
            invalidate();
        }

        private void resizeFrame(float factor) {
            float minSize = MIN_FRAME_DP * getResources().getDisplayMetrics().density;
            // The largest factor at which the frame still fits the picture on both sides.
            float maxFactor = Math.min(imageRect.width() / frame.width(), imageRect.height() / frame.height());
            // The factor that brings the shorter side up to the minimum size.
            float minFactor = Math.max(minSize / frame.width(), minSize / frame.height());
            // The lower bound is capped at 1, so a frame already under the minimum cannot shrink
            // further but is not forced to grow; e.g. a 400 px frame at density 2 has min 96 px,
            // and a pinch factor of 0.1 becomes 0.24.
            factor = Math.max(Math.min(factor, maxFactor), Math.min(minFactor, 1f));
            float cx = frame.centerX();
            float cy = frame.centerY();
            // Both sides use one factor around the centre, so the aspect ratio is kept.
            float hw = frame.width() * factor / 2;
            float hh = frame.height() * factor / 2;
            frame.set(cx - hw, cy - hh, cx + hw, cy + hh);
            // Pushes the frame back onto the picture after growing near an edge.
            moveFrame(0, 0);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event goes to the detector first so it can recognise a pinch.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    // Consuming the down event is what makes this view receive the following
                    // moves.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // No moving while pinching or with several fingers, so a pinch does not also
                    // drag the frame.
                    if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        moveFrame(event.getX() - lastX, event.getY() - lastY);
                    }
                    // Updated even when not moving, so the first one-finger move after a pinch
                    // does not jump.
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
            }
            return super.onTouchEvent(event);
        }

        /**
         * The frame in the picture's own pixels.
         */
        Rect getCropArea() {
            // One scale serves both axes because imageRect keeps the picture's ratio.
            float s = image.getWidth() / imageRect.width();
            int left = Math.max(0, Math.round((frame.left - imageRect.left) * s));
            int top = Math.max(0, Math.round((frame.top - imageRect.top) * s));
            int right = Math.min(image.getWidth(), Math.round((frame.right - imageRect.left) * s));
            int bottom = Math.min(image.getHeight(), Math.round((frame.bottom - imageRect.top) * s));
            // At least 1 px each way, so createBitmap in save never gets a zero size.
            return new Rect(left, top, Math.max(right, left + 1), Math.max(bottom, top + 1));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (image == null) {
                return;
            }
            canvas.drawBitmap(image, null, imageRect, bitmapPaint);
            // The four strips above, below, left and right of the frame dim the picture while
            // leaving the frame clear.
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, dimPaint);
            canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, dimPaint);
            canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, dimPaint);
            canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, dimPaint);
            canvas.drawRect(frame, framePaint);
        }
    }
}
