/*
 * Draws a pill-shaped progress bar from XML attributes. It paints a filled background, then a
 * progress section with a horizontally tiled bitmap, a gradient overlay and a stroke, and finally
 * an outer stroke. onSizeChanged computes both rectangles, the corner radius, the bitmap scale and
 * the gradient, and onDraw only paints them. Because of that split, every progress change must
 * rerun the geometry, which setProgress does once the view has a height.
 */
package com.cysalio.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cysalio.egggame.R;

public class CusProgressView extends View {

    private RectF bgRect = new RectF();
    private RectF progressRect = new RectF();
    private Paint bgPaint;
    private float strokeWidth;
    private Paint strokePaint;
    private int progress;
    private int max;
    private float radius;
    private Paint bitmapPaint;

    private Matrix shaderMatrix;
    /**
     * Built once in the constructor; onSizeChanged only replaces its local matrix.
     */
    private final BitmapShader shader;
    private Paint gradientPaint;
    private float bitmapHeight;

    public CusProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CusProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CusProgressView);
        int strokeColor = arr.getColor(R.styleable.CusProgressView_pv_strokeColor, 0);
        int bgColor = arr.getColor(R.styleable.CusProgressView_pv_backgroundColor, 0);
        strokeWidth = arr.getDimensionPixelSize(R.styleable.CusProgressView_pv_strokeWidth, 0);

        max = arr.getInt(R.styleable.CusProgressView_pv_max, 100);
        Drawable drawable = arr.getDrawable(R.styleable.CusProgressView_pv_drawable);
        // Runs before the paints and shader exist, which works because the height is still 0 here,
        // so setProgress skips onSizeChanged. max is read first so the clamp uses it.
        setProgress(arr.getInt(R.styleable.CusProgressView_pv_progress, 10));
        arr.recycle();


        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        shaderMatrix = new Matrix();

        // pv_drawable must be a bitmap drawable; any other kind fails the cast, and a missing one
        // throws here.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        bitmapHeight = bitmap.getHeight();
        // Repeats along x so the pattern fills any bar length, and clamps along y because it is
        // scaled to the bar height.
        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);

        gradientPaint = new Paint();


        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);
    }

    public void setProgress(int progress) {
        // Clamped only from above; setMax does not recompute the rectangles, so call it before
        // setProgress.
        this.progress = Math.min(progress, max);
        if (getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        radius = h / 2f;
        float offset = strokeWidth / 2;
        // E.g. with w 400, h 40 and progress 25 of 100, this gives 100 px; progress 5 gives 20,
        // which the next line raises to 40.
        float progressRight = progress * 1f / max * w;
        // The bar is never shorter than its height, so small values still show a full circle of
        // radius h/2.
        progressRight = Math.max(progressRight, h);
        bgRect.set(offset, offset, w - offset, h - offset);
        progressRect.set(offset, offset, progressRight - offset, h - offset);
        // Scales the bitmap to the view height, e.g. a 20 px tall bitmap in a 40 px view is drawn
        // at 2x.
        float scale = h / bitmapHeight;
        shaderMatrix.setScale(scale, scale);
        // Shifts the texture 20 px left after scaling, so the tiling starts before the bar's left
        // edge.
        shaderMatrix.postTranslate(-20, 0);
        shader.setLocalMatrix(shaderMatrix);

        int[] colors = {0x44FE6627, 0xAAFE4E5D};

        // Spans only the progress rectangle, so the gradient stretches with progress and is
        // rebuilt whenever the geometry is.
        LinearGradient gradient = new LinearGradient(progressRect.left, progressRect.centerY(), progressRect.right, progressRect.centerY(), colors, null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);
        gradientPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRoundRect(bgRect, radius, radius, bgPaint);
        // At 0 the whole progress section is skipped, leaving the background and outer stroke; its
        // own stroke is drawn last so it sits over the texture and gradient.
        if (progress > 0) {
            canvas.drawRoundRect(progressRect, radius, radius, bitmapPaint);
            canvas.drawRoundRect(progressRect, radius, radius, gradientPaint);
            canvas.drawRoundRect(progressRect, radius, radius, strokePaint);
        }
        canvas.drawRoundRect(bgRect, radius, radius, strokePaint);
    }


}
