/*
 * Draws one shape that fills the view, styled from XML attributes. It can be a rectangle with
 * optional rounded corners, an oval, a horizontal line, or a rectangle rounded only on top or
 * bottom. The constructor reads the attributes into one or two paints and picks the shape.
 * onSizeChanged derives the bounds, the half-rounded path and an optional horizontal gradient from
 * the current size, and onDraw paints the fill, then the outline.
 */
package com.cysalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cysalio.egggame.R;

public class ShapeView extends View {

    public ShapeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The integer style and shape attributes index fixed arrays in their declared order, so
        // attribute values must follow that order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeView);
        cornerRadius = ta.getDimension(R.styleable.ShapeView_sv_cornerRadius, 0);
        strokeColor = ta.getColor(R.styleable.ShapeView_sv_strokeColor, Color.WHITE);
        fillColor = ta.getColor(R.styleable.ShapeView_sv_fillColor, Color.WHITE);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.ShapeView_sv_strokeWidth, 3);
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        int type = ta.getInt(R.styleable.ShapeView_sv_style, 0);
        Paint.Style[] styles = {Paint.Style.STROKE, Paint.Style.FILL, Paint.Style.FILL_AND_STROKE};
        // Fill-and-stroke is split into two paints so the fill and the outline can use different
        // colors. fillPaint stays null for the other styles, and onDraw skips it.
        if (styles[type] == Paint.Style.FILL_AND_STROKE) {
            strokePaint.setStyle(Paint.Style.STROKE);
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(fillColor);
        } else {
            strokePaint.setStyle(styles[type]);
        }
        int shape_type = ta.getInt(R.styleable.ShapeView_sv_shape, 0);
        shape = shapes[shape_type];
        String colorsString = ta.getString(R.styleable.ShapeView_sv_colors);
        // Two or more comma-separated colors become the gradient. A single entry is ignored, and
        // one entry that fails to parse drops the whole gradient.
        if (!TextUtils.isEmpty(colorsString)) {
            String[] colorString = colorsString.split(",");
            if (colorString.length > 1) {
                gradientColors = new int[colorString.length];
                try {
                    for (int i = 0; i < colorString.length; i++) {
                        gradientColors[i] = Color.parseColor(colorString[i]);
                    }
                } catch (Exception e) {
                    gradientColors = null;
                    e.printStackTrace();
                }
            }
        }
        ta.recycle();
    }

    private Paint currentPaint;
    /**
     * Java runs field initializers right after super(), before the constructor body, so this paint
     * already exists when the constructor configures it.
     */
    private Paint strokePaint = new Paint();
    private Paint fillPaint;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;

    private int[] gradientColors;

    private RectF bounds = new RectF();

    private float cornerRadius;

    private enum Shape {
        Round, Circle, Line, TopRound, BotRound
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bounds == null) {
            bounds = new RectF();
        }
        // A stroke is centered on the shape's edge, so insetting by half its width keeps the
        // outline inside the view; pure fill uses the full size.
        float offset = strokeWidth / 2;
        if (strokePaint.getStyle() == Paint.Style.FILL) {
            bounds.set(0, 0, w, h);
        } else {
            bounds.set(offset, offset, w - offset, h - offset);
        }
        if (path != null) {
            path.reset();
            if (shape == Shape.TopRound) {
                // The radii pairs run top-left, top-right, bottom-right, bottom-left, so TopRound
                // rounds the first two corners and BotRound the last two.
                path.addRoundRect(bounds, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0}, Path.Direction.CCW);
            } else if (shape == Shape.BotRound) {
                path.addRoundRect(bounds, new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius,}, Path.Direction.CCW);
            }
        }
        if (gradientColors != null) {
            float[] fr = new float[gradientColors.length];
            // Held as a float so i / lastIndex is not integer division. Stops are evenly spaced,
            // for example 0, 0.5 and 1 for three colors. The list has at least two entries, so
            // lastIndex is never zero.
            float lastIndex = fr.length - 1;
            for (int i = 0; i < fr.length; i++) {
                fr[i] = i / lastIndex;
            }
            LinearGradient linearGradient = new LinearGradient(bounds.left, bounds.centerY(),
                    bounds.right, bounds.centerY(), gradientColors, fr, Shader.TileMode.CLAMP);
            // The shader goes only on strokePaint and overrides its color, so in fill-and-stroke
            // mode the fill stays solid.
            strokePaint.setShader(linearGradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shape == null) return;
        for (int i = 0; i < 2; i++) {
            // The fill is painted first and the outline second, so the outline lands on top.
            currentPaint = i == 0 ? fillPaint : strokePaint;
            if (currentPaint == null) continue;
            switch (shape) {
                case Round:
                    if (cornerRadius == 0) {
                        canvas.drawRect(bounds, currentPaint);
                    } else {
                        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, currentPaint);
                    }
                    break;
                case Circle:
                    canvas.drawOval(bounds, currentPaint);
                    break;
                case Line:
                    // The line starts at x 0 but ends at bounds.right, which is inset for stroked
                    // styles.
                    canvas.drawLine(0, bounds.centerY(), bounds.right, bounds.centerY(), currentPaint);
                    break;
                case TopRound:
                case BotRound:
                    canvas.drawPath(path, currentPaint);
                    break;
            }
        }
    }

    private Shape shape;
    Path path = new Path();

    private static final Shape[] shapes = new Shape[]{
            Shape.Round, Shape.Circle, Shape.Line, Shape.TopRound, Shape.BotRound
    };

}
