/*
 * Draws a square ring indicator: a full background circle plus an arc covering the progress
 * percentage of 360 degrees. The arc begins at one of four compass points chosen by the
 * cpv_startPosition attribute. initAttributes reads the styled attributes once and builds two
 * round-capped stroke paints. setCurrent and setProgressWidth change state and invalidate, and
 * onDraw rebuilds the arc bounds from the current size and stroke width on every pass.
 */
package com.cysalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talrera.eggdlm.R;
import com.cysalio.module.base.App;

public class CircleProgressView extends View {

    /**
     * 进度宽度
     */
    private float progressWidth;

    /**
     * 进度条颜色
     */
    private int progressColor = Color.RED;

    /**
     * 背景圆环颜色
     */
    private int backgroundColor = ContextCompat.getColor(App.mContext, R.color.transparent);

    /**
     * 当前进度
     */
    private int progress;

    /**
     * Degrees for Canvas.drawArc, where 0 points right and positive angles turn clockwise. It is
     * set from startPosition and stays 0 when that is outside 1 to 4.
     */
    private float startAngle;

    /**
     * 设置进度条起始位置
     * 1.正左方 2.正上方 3.正右方 4.正下方
     */
    private int startPosition;

    /**
     * 画笔
     */
    private Paint backgroundPaint, progressPaint;

    private OnAnimProgressListener animProgressListener;

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray npArray = context.obtainStyledAttributes(attrs, com.cysalio.egggame.R.styleable.CircleProgressView);
        // Defaults: start on the left, a 4dp stroke, and the colors already held in the fields.
        startPosition = npArray.getInt(com.cysalio.egggame.R.styleable.CircleProgressView_cpv_startPosition, 1);
        progressWidth = npArray.getDimension(com.cysalio.egggame.R.styleable.CircleProgressView_cpv_progressWidth, dpToPx(context, 4));
        backgroundColor = npArray.getColor(com.cysalio.egggame.R.styleable.CircleProgressView_cpv_backgroundColor, backgroundColor);
        progressColor = npArray.getColor(com.cysalio.egggame.R.styleable.CircleProgressView_cpv_progressColor, progressColor);
        npArray.recycle();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(progressWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(backgroundColor);
        // Round caps extend each arc end by half the stroke width, so the drawn arc looks slightly
        // longer than its sweep.
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // Maps 1 to -180 (left), 2 to -90 (top), 3 to 0 (right) and 4 to 90 (bottom).
        if (startPosition == 1) {
            startAngle = -180f;
        } else if (startPosition == 2) {
            startAngle = -90f;
        } else if (startPosition == 3) {
            startAngle = 0f;
        } else if (startPosition == 4) {
            startAngle = 90f;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Uses the smaller spec size and ignores the spec modes, so 600 by 400 measures 400 by
        // 400, and an UNSPECIFIED size of 0 collapses the view.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        int width = w >= h ? h : w;
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Insetting by half the stroke keeps the stroke inside the view: a 12px stroke on 400px
        // gives bounds 6 to 394.
        RectF rectF = new RectF(progressWidth / 2, progressWidth / 2,
                getWidth() - progressWidth / 2, getHeight() - progressWidth / 2);

        canvas.drawArc(rectF, 0, 360, false, backgroundPaint);

        // Computed in int before the float conversion, so the sweep truncates to whole degrees:
        // progress 33 gives 11880 / 100 = 118.
        float sweepAngle = 360 * progress / 100;
        canvas.drawArc(rectF, startAngle, sweepAngle, false, progressPaint);
    }

    public int getCurrent() {
        return progress;
    }

    public void setCurrent(final int progress) {
        // The value is stored as given and the view redraws; 100 gives a full 360-degree sweep.
        this.progress = progress;
        invalidate();
    }

    public void setProgressWidth(float progressWidth) {
        // Both paints change together so the ring and arc keep the same width, and onDraw
        // recomputes the inset from the new value.
        this.progressWidth = progressWidth;
        progressPaint.setStrokeWidth(progressWidth);
        backgroundPaint.setStrokeWidth(progressWidth);
        invalidate();
    }

    public void setOnAnimProgressListener(OnAnimProgressListener listener) {
        animProgressListener = listener;
    }

    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 4dp at density 2.625 gives
        // 10.5, which rounds to 11.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnAnimProgressListener {
    }
}
