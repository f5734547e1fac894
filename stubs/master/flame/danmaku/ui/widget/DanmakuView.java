/*
 * Stand-in for DanmakuFlameMaster (master.flame.danmaku.ui.widget.DanmakuView), which no registry
 * serves. A transparent view that scrolls the text items added to it from right to left, each on
 * a free line, starting at the item's time on the view's own time line. Life cycle: prepare() (then
 * Callback.prepared()), start(), pause()/resume(), show()/hide() (the time line keeps running while
 * hidden), release(). addDanmaku() may be called from any thread.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DanmakuView extends View {

    /** How long an item takes to cross the view, in ms. */
    private static final long DURATION = 4000;
    private static final long FRAME_MS = 16;
    private static final float DEFAULT_TEXT_SP = 16f;

    /** One added item and where it is drawn. */
    private static class Item {
        final BaseDanmaku danmaku;
        float width;
        float height;
        int line = -1;
        float x;

        Item(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Item> mItems = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private DrawHandler.Callback mCallback;

    private volatile boolean mPrepared;
    private volatile boolean mStarted;
    private volatile boolean mPaused;
    private volatile long mBaseTime;
    private volatile long mPauseTime;
    private boolean mShown = true;
    private boolean mHadItems;
    private float mLineHeight;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /** Gives the parser this view's displayer, then reports prepared() on the main thread. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        // The config argument is ignored and the parser loads no items here, while the library
        // takes its settings from the DanmakuContext and its items from the parser.
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPrepared = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    /** Draws through a hardware layer when enabled. */
    public void enableDanmakuDrawingCache(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    /** Starts the time line at 0. */
    public void start() {
        mBaseTime = SystemClock.uptimeMillis();
        mStarted = true;
        mPaused = false;
        scheduleTick();
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPauseTime = SystemClock.uptimeMillis();
            mPaused = true;
            mHandler.removeCallbacks(mTick);
        }
    }

    public void resume() {
        if (mStarted && mPaused) {
            mBaseTime += SystemClock.uptimeMillis() - mPauseTime;
            mPaused = false;
            scheduleTick();
        }
    }

    public void show() {
        mShown = true;
        invalidate();
    }

    public void hide() {
        mShown = false;
        invalidate();
    }

    /** Stops and drops all items; the view must be prepared again to be used. */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        synchronized (mItems) {
            mItems.clear();
        }
        mPrepared = false;
        mStarted = false;
        mCallback = null;
        invalidate();
    }

    /** The time line, in ms since start() without the paused spans; 0 before start(). */
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return (mPaused ? mPauseTime : SystemClock.uptimeMillis()) - mBaseTime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        synchronized (mItems) {
            mItems.add(new Item(danmaku));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                scheduleTick();
            }
        });
    }

    private void scheduleTick() {
        mHandler.removeCallbacks(mTick);
        if (mStarted && !mPaused) {
            mHandler.post(mTick);
        }
    }

    private float textSizeOf(BaseDanmaku danmaku) {
        return danmaku.textSize > 0 ? danmaku.textSize
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SP, getResources().getDisplayMetrics());
    }

    /** Moves the items to the current time, puts new ones on a line, drops those gone by. */
    private void tick() {
        long now = getCurrentTime();
        mTimer.currMillisecond = now;
        DrawHandler.Callback callback = mCallback;
        if (callback != null) {
            callback.updateTimer(mTimer);
        }
        int width = getWidth();
        List<BaseDanmaku> shown = new ArrayList<>();
        boolean empty;
        synchronized (mItems) {
            Iterator<Item> it = mItems.iterator();
            while (it.hasNext()) {
                Item item = it.next();
                long elapsed = now - item.danmaku.getTime();
                if (elapsed < 0) {
                    continue;
                }
                if (item.line < 0) {
                    mPaint.setTextSize(textSizeOf(item.danmaku));
                    String text = item.danmaku.text == null ? "" : item.danmaku.text.toString();
                    item.width = mPaint.measureText(text) + 2 * item.danmaku.padding;
                    Paint.FontMetrics metrics = mPaint.getFontMetrics();
                    item.height = metrics.bottom - metrics.top + 2 * item.danmaku.padding;
                    mLineHeight = Math.max(mLineHeight, item.height);
                    item.line = freeLine(width);
                    shown.add(item.danmaku);
                }
                // Every item crosses in the fixed DURATION whatever its text. The library sets
                // scroll speed through the DanmakuContext.
                item.x = width - elapsed * (width + item.width) / DURATION;
                if (item.x + item.width < 0) {
                    it.remove();
                }
            }
            empty = mItems.isEmpty();
        }
        if (callback != null) {
            for (BaseDanmaku danmaku : shown) {
                callback.danmakuShown(danmaku);
            }
        }
        invalidate();
        if (!empty) {
            mHadItems = true;
            mHandler.postDelayed(mTick, FRAME_MS);
        } else if (mHadItems) {
            mHadItems = false;
            if (callback != null) {
                callback.drawingFinished();
            }
        }
    }

    /**
     * The first line whose last item has fully entered the view, else the line whose last item
     * is furthest in. Called with mItems held.
     */
    private int freeLine(int width) {
        int lines = Math.max(1, (int) (getHeight() / Math.max(mLineHeight, 1f)));
        float[] lastRight = new float[lines];
        for (Item item : mItems) {
            if (item.line >= 0 && item.line < lines) {
                lastRight[item.line] = Math.max(lastRight[item.line], item.x + item.width);
            }
        }
        int best = 0;
        for (int line = 0; line < lines; line++) {
            if (lastRight[line] <= width) {
                return line;
            }
            if (lastRight[line] < lastRight[best]) {
                best = line;
            }
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mShown) {
            return;
        }
        synchronized (mItems) {
            for (Item item : mItems) {
                if (item.line < 0) {
                    continue;
                }
                BaseDanmaku danmaku = item.danmaku;
                mPaint.setTextSize(textSizeOf(danmaku));
                mPaint.setColor(danmaku.textColor);
                if (danmaku.textShadowColor != 0) {
                    mPaint.setShadowLayer(2f, 0, 0, danmaku.textShadowColor);
                } else {
                    mPaint.clearShadowLayer();
                }
                float baseline = item.line * mLineHeight + danmaku.padding - mPaint.getFontMetrics().top;
                String text = danmaku.text == null ? "" : danmaku.text.toString();
                canvas.drawText(text, item.x + danmaku.padding, baseline, mPaint);
            }
        }
    }
}
