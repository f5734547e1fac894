/*
 * Draws the image normally, then covers it with a solid colour layer from which one shape is cut.
 * The image then shows only inside a rounded rectangle, an ellipse, or a rectangle rounded at the
 * top. Shape, colour and radius come from XML attributes, and onSizeChanged sizes the bounds and
 * top-rounded path that onDraw reuses.
 */
package com.cysalio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cysalio.egggame.R;

/**
 * 在图片上用指定颜色覆盖，露出圆角、圆形或上圆角的区域
 */

public class OverShapeImage extends AppCompatImageView {
    /**
     * Corner radius in pixels; the XML default is 3 px, and setmRadius converts from dip.
     */
    private float radius;
    private int color;
    private Shape shape;
    /**
     * The shape attribute's integer indexes this array: 0 Round, 1 Circle, 2 TopRound.
     */
    private static final Shape[] shapes = new Shape[]{Shape.Round, Shape.Circle, Shape.TopRound};
    private Paint paint = new Paint();
    /**
     * DST_OUT erases the layer wherever the shape is drawn, by the paint's alpha, so any opaque
     * colour cuts a full hole.
     */
    private PorterDuffXfermode clearMode  = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private Path topRoundPath;
    private RectF rect;

    public OverShapeImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverShapeImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OverShapeImage);
        // 属性下标：0 颜色，1 半径，2 形状
        radius = typedArray.getDimension(R.styleable.OverShapeImage_osi_radius, 3);
        color = typedArray.getColor(R.styleable.OverShapeImage_osi_color, 0xffffffff);
        paint.setColor(color);
        paint.setAntiAlias(true);
        int i = typedArray.getInt(R.styleable.OverShapeImage_osi_shape, 0);
        shape = shapes[i];
        typedArray.recycle();
        // Only the top-rounded shape needs a path.
        if (shape == Shape.TopRound)
            topRoundPath = new Path();
        rect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
        if (topRoundPath != null) {
            topRoundPath.reset();
            topRoundPath.addRoundRect(rect, radius, radius, Path.Direction.CCW);
            // Squares the bottom corners by also filling the strip below h - radius. With h 100
            // and radius 12 it covers y 88 to 100; max keeps the top at 0 when the view is shorter
            // than the radius.
            topRoundPath.addRect(0, Math.max(0,h-radius), w,h, Path.Direction.CCW);
        }
    }

    @SuppressWarnings("all")
    @Override
    protected void onDraw(Canvas canvas) {

        // The image is drawn before the layer is saved, so the cut-out removes only cover colour
        // and never the image.
        super.onDraw(canvas);
        //1.正式开始
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);//用覆盖颜色铺满整个图层
        paint.setXfermode(clearMode);//设置画笔为清空模式,dst,src混合模式为dst out
        //画出要切割的图形,其实这里画什么颜色已经无所谓啦,只要不是透明色(透明色显示src)
        if (shape == Shape.Round) {
            canvas.drawRoundRect(rect, radius, radius, paint);//圆角
        } else if (shape == Shape.TopRound) {
            canvas.drawPath(topRoundPath, paint);
        } else {
            canvas.drawOval(rect, paint);//绘制包裹当前view的最小园矩形
        }
        paint.setXfermode(null);//重置画笔模式
        //2.结束
        canvas.restore();//重置画布层

    }


    public void setmRadius(float radiusDip) {
        // Example: 4 dip at density 2.0 stores 8 px.
        radius = radiusDip * getContext().getResources().getDisplayMetrics().density;
    }

    private enum Shape {
        Round, Circle, TopRound
    }

}
