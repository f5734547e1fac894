/*
 * Pages through a wrapped list in which the real items sit between a copy of the last item at
 * position 0 and a copy of the first at the end. When paging settles on either copy, the page
 * change listener jumps without animation to the matching real page, so paging seems endless.
 * Positions are mapped back to real ones before they reach the bound MagicIndicator. While
 * attached, a self-reposting runnable advances one page per interval; a drag stops it and lifting
 * the finger restarts it. The adapter must implement LoopAdapter and can fill its data with
 * wrapItems.
 */
package com.cysalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LoopViewPager extends ViewPager {
    /**
     * Held weakly so the pager does not keep the indicator alive; hasIndicator checks both the
     * reference and its target.
     */
    private WeakReference<MagicIndicator> indicatorRef;
    private LoopAdapter loopAdapter;
    private boolean autoScrolling;
    /**
     * Milliseconds between automatic advances; startAutoScroll replaces it only with a positive
     * value.
     */
    private long scrollInterval = 3500L;
    private boolean showIndicator = true;
    /**
     * Set when a drag stopped auto scrolling, so that the next up or cancel event restarts it.
     */
    private boolean touchInterrupted;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(pageChangeListener);
    }

    public void bindIndicator(MagicIndicator indicatorView) {
        indicatorRef = new WeakReference<>(indicatorView);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (!(adapter instanceof LoopAdapter))
            throw new IllegalArgumentException("adapter should be a loop adapter");
        loopAdapter = (LoopAdapter) adapter;
        // Position 1 is the first real item: wrapped [C,A,B,C,A] starts on A. A single unpadded
        // item stays at 0.
        if (adapter.getCount() > 1)
            setCurrentItem(1);
    }

    public void setIndicatorVisible(boolean show) {
        showIndicator = show;
        // Shown only with more than one real item.
        if (hasIndicator())
            indicatorRef.get().setVisibility(show && loopAdapter.getCount() > 2 ? VISIBLE : GONE);
    }

    private boolean hasIndicator() {
        return indicatorRef != null && indicatorRef.get() != null;
    }

    public void startAutoScroll() {
        startAutoScroll(0L);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only a move event counts as a drag, so a plain tap leaves auto scrolling running.
        if (autoScrolling && (action == MotionEvent.ACTION_MOVE)) {
            stopAutoScroll();
            touchInterrupted = true;
        } else if (touchInterrupted && (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_UP)) {
            // startAutoScroll clears touchInterrupted, so this restarts only once per interrupted
            // gesture.
            startAutoScroll();
        }
        return super.onTouchEvent(event);
    }

    public void startAutoScroll(long scrollInterval) {
        // Does nothing before attachment; onAttachedToWindow calls it again then.
        if (!ViewCompat.isAttachedToWindow(this))
            return;
        // Removing the pending runnable first keeps a single chain of advances even when this is
        // called repeatedly.
        removeCallbacks(autoScrollRunnable);
        if (scrollInterval > 0)
            this.scrollInterval = scrollInterval;
        postDelayed(autoScrollRunnable, this.scrollInterval);
        autoScrolling = true;
        touchInterrupted = false;
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScrollRunnable);
        autoScrolling = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
            // Skips offsets while the left page is the leading copy or index getRealCount, the
            // last real item whose right neighbour is the trailing copy. With three real items
            // these are positions 0 and 3.
            if (loopAdapter.getCount() < 2 || i == 0 || i == loopAdapter.getRealCount()) //如果真正的最大值
                return;

            //完全交给 MagicIndicator
            if (hasIndicator()) {
                indicatorRef.get().onPageScrolled(loopAdapter.toRealPosition(i), v, i1);
            }
        }

        @Override
        public void onPageSelected(int i) {//Indicator的变换
            if (hasIndicator()) {
                indicatorRef.get().onPageSelected(loopAdapter.toRealPosition(i));
            }

            // Schedules the jump back to the first real item 200 ms later. A scroll state change
            // before then cancels it and makes the correction itself once idle.
            if (i==loopAdapter.getCount()-1){//到达末尾的占位页，稍后修正位置
                postDelayed(settleRunnable,200);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {//控制左右
            int currentItem = getCurrentItem();
            // Drops a pending settle so the correction below runs once per change.
            LoopViewPager.this.removeCallbacks(settleRunnable);

            if (i == SCROLL_STATE_IDLE) {
                // With [C,A,B,C,A], idling on 0 jumps to 3 (real C) and idling on 4 jumps to 1
                // (real A). Both jumps are unanimated, so the switch is not seen.
                if (currentItem == 0)
                    LoopViewPager.this.setCurrentItem(loopAdapter.getCount() - 2, false);
                else if (currentItem == loopAdapter.getCount() - 1)
                    LoopViewPager.this.setCurrentItem(1, false);
            }

            if (hasIndicator()) {
                indicatorRef.get().onPageScrollStateChanged(i);
            }
        }
    };

    private Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs the idle handling as if scrolling had stopped, which also forwards an idle
            // state to the indicator.
            pageChangeListener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    };

    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself every interval until stopAutoScroll removes it, as
            // onDetachedFromWindow does.
            if (ViewCompat.isAttachedToWindow(LoopViewPager.this))
                setCurrentItem(getCurrentItem() + 1);
            LoopViewPager.this.postDelayed(this, scrollInterval);
        }
    };

    public interface LoopAdapter<T> {
        /**
         * Fewer than two items get no padding, so the count is already real; otherwise the two
         * copies are left out.
         */
        default int getRealCount() {
            if (getCount() < 2)
                return getCount();
            return getCount() - 2;
        }

        default int toRealPosition(int position) {
            if (getCount() < 2)
                return position;
            // With real items A,B,C: position 0 (copy of C) gives 2, position 2 gives 1, and
            // position 4 (copy of A) gives (4-1)%3 = 0.
            if (position == 0)
                return getRealCount() - 1;
            return (position - 1) % getRealCount();
        }

        /**
         * Clears dest first, so it can run again on every data refresh. A null source leaves dest
         * empty, and a single item is copied without padding.
         */
        default void wrapItems(List<T> dest, List<T> source) {
            dest.clear();
            if (source == null) {
                return;
            }

            if (source.size() < 2) {
                dest.addAll(source);
                return;
            }
            // [A,B,C] becomes [C,A,B,C,A].
            dest.add(source.get(source.size() - 1));
            dest.addAll(source);
            dest.add(source.get(0));
            return;
        }

        int getCount();
    }

    public MagicIndicator getIndicator() {
        if (hasIndicator()) {
            return indicatorRef.get();
        }
        return null;
    }

}
