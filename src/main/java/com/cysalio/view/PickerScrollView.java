/*
 * Touch moves change moveOffset through moveBy, which turns it into a change of the selected index
 * every half row and clamps it at both ends. Release starts snapToSelected, which animates the
 * offset back to 0 and then reports the selected entry unless a new touch cancelled the snap.
 * onDraw draws only the rows near the selected one, sizing and fading each by its distance from
 * the centre.
 */
package com.cysalio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cysalio.bean.myinfo.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the entries are stacked vertically and dragged up or down; the one in the middle
 * is the choice and is drawn largest and darkest, the others smaller and paler with their distance.
 * On release the wheel snaps to the nearest entry and reports it to the OnSelectListener. Each draw
 * reports the middle entry's text to the OnDrawListener.
 */
public class PickerScrollView extends View {

    public interface OnSelectListener {
        void onSelect(Pickers pickers);
    }

    public interface OnDrawListener {
        void onDraw(String text);
    }

    /**
     * The view shows five rows; rowHeight is the height divided by this.
     */
    private static final int VISIBLE_ROWS = 5;
    private static final float ROW_HEIGHT_DP = 40f;
    private static final int SNAP_MS = 200;
    private static final int MAX_ALPHA = 255;
    /**
     * Alpha of the farthest rows; the middle row is drawn at MAX_ALPHA.
     */
    private static final int MIN_ALPHA = 90;

    private List<Pickers> data = new ArrayList<>();
    /**
     * Index of the entry at or nearest the centre; moveBy keeps it inside the list.
     */
    private int selected;
    /** How far the wheel is moved from the selected entry's rest position, in px (down > 0). */
    private float moveOffset;
    /**
     * Y of the previous touch event; moves use the difference from it.
     */
    private float lastY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rowHeight;
    /**
     * The running snap, if any; a new touch cancels it.
     */
    private ValueAnimator snapAnimator;

    private OnSelectListener onSelectListener;
    private OnDrawListener onDrawListener;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#333333"));
    }

    /**
     * Shows the entries with the first one selected.
     */
    public void setData(List<Pickers> list) {
        // The list is kept by reference; null becomes an empty list, which draws and handles touch
        // as nothing.
        data = list == null ? new ArrayList<Pickers>() : list;
        selected = 0;
        moveOffset = 0;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnDrawListener(OnDrawListener listener) {
        onDrawListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Five rows of 40 dp: at density 3 this is 600 px; resolveSize lets an exact or smaller
        // size from the parent win.
        int defaultHeight = (int) (VISIBLE_ROWS * ROW_HEIGHT_DP * density + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rows follow the real height, so text size scales with the view.
        rowHeight = h / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first size or with no entries.
        if (data.isEmpty() || rowHeight <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float maxTextSize = rowHeight * 0.5f;
        float minTextSize = rowHeight * 0.3f;
        // Three rows each side, one more than the two visible, so rows sliding in are drawn before
        // they reach the edge.
        int reach = VISIBLE_ROWS / 2 + 1;
        for (int i = Math.max(0, selected - reach); i <= Math.min(data.size() - 1, selected + reach); i++) {
            float y = centerY + (i - selected) * rowHeight + moveOffset;
            // With rowHeight 100 the range is 250 px: a row 100 px from the centre gets 0.6, one
            // 250 px or more away gets 0.
            float closeness = Math.max(0f, 1f - Math.abs(y - centerY) / (rowHeight * (VISIBLE_ROWS / 2f)));
            // Text goes from 30% to 50% of the row height; at 0.6 with rows of 100 px it is 42 px.
            paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * closeness);
            paint.setAlpha((int) (MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * closeness));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Puts the middle of the glyphs, not the baseline, on y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            String text = data.get(i).getShowConetnt();
            canvas.drawText(text == null ? "" : text, centerX, baseline, paint);
        }
        if (onDrawListener != null) {
            // Runs on every frame, including during drags and the snap, so it may see each entry
            // passed.
            onDrawListener.onDraw(data.get(selected).getShowConetnt());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (snapAnimator != null) {
                    // Cancelling marks the snap as cancelled, so it does not report a selection.
                    snapAnimator.cancel();
                }
                // Keeps a scrolling parent from taking the drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture also snaps, so the wheel never stays between two entries.
                snapToSelected();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the wheel; past half a row the next entry becomes the selected one. The wheel stops at
     * the first and the last entry.
     */
    private void moveBy(float dy) {
        moveOffset += dy;
        // With rows of 100 px, an offset of 130 moves selection up one and leaves 30.
        while (moveOffset > rowHeight / 2 && selected > 0) {
            selected--;
            moveOffset -= rowHeight;
        }
        while (moveOffset < -rowHeight / 2 && selected < data.size() - 1) {
            selected++;
            moveOffset += rowHeight;
        }
        // At the first or last entry the wheel cannot be pulled further past it.
        if (selected == 0 && moveOffset > 0) {
            moveOffset = 0;
        }
        if (selected == data.size() - 1 && moveOffset < 0) {
            moveOffset = 0;
        }
        invalidate();
    }

    private void snapToSelected() {
        // Animates from the current offset to 0, the selected entry's rest position.
        snapAnimator = ValueAnimator.ofFloat(moveOffset, 0f);
        snapAnimator.setDuration(SNAP_MS);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        snapAnimator.addListener(new AnimatorListenerAdapter() {
            // Per snap, so one snap's cancel does not affect the next snap's report.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reports only a snap that ran to its end, and only if entries still exist.
                if (!cancelled && onSelectListener != null && !data.isEmpty()) {
                    onSelectListener.onSelect(data.get(selected));
                }
            }
        });
        snapAnimator.start();
    }
}
