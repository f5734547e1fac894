/*
 * Static helpers for a pull-to-refresh layout, plus an Interpolator instance. The two gesture
 * checks, canRefresh and canLoadMore, take a view and a point in that view's coordinates. They use
 * isTransformedTouchPointInView to find the topmost visible child under the point, shift the point
 * into that child and recurse, calling canScrollVertically at each level. The caller's PointF is
 * borrowed on the way down and restored on the way back. measureViewHeight sizes views before
 * layout, scrollListBy and fling move content across API levels, dp2px and px2dp share one density
 * read at class load, and getInterpolation applies a normalised viscous-fluid curve.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ScrollingView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * 工具类 - View
 */
public class SmartUtil implements Interpolator {

    //<editor-fold desc="View">

    /**
     * 对 View 的手动测试高度
     * @param view 要显示的View
     * @return 测量高度
     */
    public static int measureViewHeight(View view) {
        // Measures a view that may not be laid out yet. A missing LayoutParams is treated as
        // match-parent width and wrap-content height.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The fallback exists only in this local variable. The view is measured with it, but its
        // own LayoutParams stay null.
        if (lp == null) { lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); }
        // Parent spec 0 is UNSPECIFIED with size 0. A fixed lp.width therefore gives an EXACTLY
        // spec, while match or wrap leave the width unconstrained.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int heightSpec;
        // Only a positive height is forced. A height of 0, MATCH_PARENT or WRAP_CONTENT all
        // measure the full content height.
        if (lp.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        // Only measure runs, not layout, so the height is whatever the view's onMeasure stores.
        // For example, a view with lp.height 120 is measured under EXACTLY 120.
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }
    //</editor-fold>

    //<editor-fold desc="AbsListView">

    /**
     * AbsListView scroll内容，API19及以上直接使用scrollListBy
     * @param dy listView的content的滑动距离
     */
    public static void scrollListBy(@NonNull AbsListView listView, int dy) {
        // AbsListView.scrollListBy exists only from API 19, so older devices take one of the
        // branches below.
        if (Build.VERSION.SDK_INT >= 19) {
            listView.scrollListBy(dy);
        } else if (listView instanceof ListView) {
            //低版本的ListView通过setSelectionFromTop实现滚动
            int firstPos = listView.getFirstVisiblePosition();
            // An empty list has no item to anchor on, so nothing scrolls.
            if (firstPos == ListView.INVALID_POSITION) {
                return;
            }
            // Child 0 of a list is the row at the first visible position, because the list's
            // children are indexed from that row.
            View firstView = listView.getChildAt(0);
            if (firstView == null) {
                return;
            }
            // Moving the first item's top up by dy scrolls the content by dy. For example, top -10
            // and dy 30 give -40.
            int newTop = firstView.getTop() - dy;
            ((ListView) listView).setSelectionFromTop(firstPos, newTop);
        } else {
            // Other AbsListView types fall back to a scroll with zero duration.
            listView.smoothScrollBy(dy,0);
        }
    }
    //</editor-fold>

    //<editor-fold desc="ScrollableView">

    /**
     * 判断可能存在子View滚动的View
     * @param view 要判断的View
     */
    public static boolean isScrollableView(View view) {
        // This is a type check only. A matching view may still be unable to scroll, and
        // canScrollVertically decides that.
        return view instanceof AbsListView
            || view instanceof ScrollView
            || view instanceof ScrollingView
            || view instanceof WebView
            || view instanceof NestedScrollingChild
            ;
    }

    /**
     * 判断可能存在子View滚动的View
     * @param view 要判断的View
     */
    public static boolean isContentView(View view) {
        // Widens isScrollableView(View) with ViewPager and NestedScrollingParent.
        return isScrollableView(view)
                || view instanceof ViewPager
                || view instanceof NestedScrollingParent
                ;
    }

    /**
     * 惯性滚动对应的View
     * @param view 惯性滚动的View
     * @param velocityY 速度 velocity > 0 向下滚动 velocity < 0 向上滚动
     */
    public static void fling(View view, int velocityY) {
        // Types not listed here ignore the fling. AbsListView below API 21 ignores it too.
        if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof AbsListView) {
            // AbsListView.fling was added in API 21, which is why the version is checked.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                ((AbsListView) view).fling(velocityY);
            }
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        } else if (view instanceof androidx.core.widget.NestedScrollView) {
            ((NestedScrollView) view).fling(velocityY);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        }
    }

    /**
     * 判断View在point指定的坐标上是否已不能再向上滚动（会递归检查坐标处的子View）
     * 该坐标是相对于View的坐标，例如为(0,0)，则指View的左上角
     * @param view 要判断的View
     * @param point 要判断的坐标（相对于View的坐标）
     * @return 是否已不能再向上滚动
     */
    public static boolean canRefresh(@NonNull View view, PointF point) {
        // A visible view that can still scroll up decides the answer itself. An invisible one is
        // looked through to its children.
        if (canScrollVertically(view, -1)) {
            if (view.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        // With a null point, or a view that is not a ViewGroup, the search stops here and only the
        // scroll check above counts.
        if (view instanceof ViewGroup && point != null) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            // pt receives the parent-to-child offset from isTransformedTouchPointInView. It is
            // written only on a hit, so a miss leaves it unused.
            PointF pt = new PointF();
            // Walks children from last to first, so the one drawn on top wins where children
            // overlap. Only the first hit is checked.
            for (int i = count; i > 0; i--) {
                View it = group.getChildAt(i - 1);
                // Example: a list at left 0, top 100 in an unscrolled parent, with point (50,
                // 150), is a hit with pt (0, -100), so the list is then checked at (50, 50).
                if (isTransformedTouchPointInView(group, it, point.x, point.y, pt)) {
                    // Children tagged "fixed" or "fixed-bottom" make the result false.
                    if ("fixed".equals(it.getTag()) || "fixed-bottom".equals(it.getTag())) {
                        return false;
                    }
                    // Shifts point into the child's frame for the recursion and undoes the shift
                    // afterwards, so the caller's PointF comes back unchanged.
                    point.offset(pt.x, pt.y);
                    // The recursion goes down one level per nested view under the point. It ends
                    // at a leaf, or at a group where no child is hit.
                    boolean result = canRefresh(it, point);
                    point.offset(-pt.x, -pt.y);
                    return result;
                }
            }
        }
        // No scrollable content under the point, so the view counts as unable to scroll up.
        return true;
    }

    /**
     * 判断View在point指定的坐标上是否已不能再向下滚动（会递归检查坐标处的子View）
     * point指定的坐标是相对于View的坐标，例如为(0,0)，则指View的左上角
     * @param view 要判断的View
     * @param point 要判断的坐标（相对于View的坐标）
     * @param includeSelf 为false时，还要求View能向上滚动
     * @return 是否已不能再向下滚动
     */
    public static boolean canLoadMore(@NonNull View view, PointF point, boolean includeSelf) {
        // A visible view that can still scroll down decides the answer itself.
        if (canScrollVertically(view, 1)) {
            if (view.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        // Unlike the upward check, views matched by isScrollableView(View) are not searched. Their own scroll
        // state is final.
        if (view instanceof ViewGroup && point != null && !isScrollableView(view)) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            PointF pt = new PointF();
            // This is the same topmost-first walk as in canRefresh: the first hit ends the loop,
            // whatever that hit returns.
            for (int i = count; i > 0; i--) {
                View it = group.getChildAt(i - 1);
                // A hidden or gone child is never hit, so its "fixed" tag has no effect.
                if (isTransformedTouchPointInView(group, it, point.x, point.y, pt)) {
                    // "fixed" and "fixed-top" children both give false. Any other child is
                    // searched recursively.
                    if ("fixed".equals(it.getTag())) {
                        return false;
                    } else if (!"fixed-top".equals(it.getTag())) {
                        point.offset(pt.x, pt.y);
                        // includeSelf is passed down unchanged, so with false the deepest view
                        // reached must also be able to scroll up.
                        boolean result = canLoadMore(it, point, includeSelf);
                        point.offset(-pt.x, -pt.y);
                        return result;
                    }
                    return false;
                }
            }
        }
        // With includeSelf false, the view must also be able to scroll up.
        return includeSelf || canScrollVertically(view, -1);
    }

    /**
     * 判断View是否能滚动
     *
     * @param direction 检查的方向
     * @return 是否能滚动
     */
    public static boolean canScrollVertically(@NonNull View view, int direction) {
        // Below API 14 the answer is estimated from the visible children or from scrollY instead
        // of canScrollVertically. An empty list reports false in both directions.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                ViewGroup vgTarget = (ViewGroup) view;
                int firstVisiblePosition = absListView.getFirstVisiblePosition();
                int lastVisiblePosition = absListView.getLastVisiblePosition();
                int childCount = vgTarget.getChildCount();
                if (direction > 0) {
                    return childCount > 0 && (
                            lastVisiblePosition < childCount - 1
                                    || vgTarget.getChildAt(childCount - 1).getBottom() > view.getPaddingBottom()
                    );
                } else {
                    // Example of an upward check: first visible position 0, first child top -5 and
                    // top padding 0 give true, because part of that row is scrolled off the top.
                    return childCount > 0 && (
                            firstVisiblePosition > 0
                                    || vgTarget.getChildAt(0).getTop() < view.getPaddingTop()
                    );
                }
            } else {
                if (direction > 0) {
                    return view.getScrollY() < 0;
                } else {
                    return view.getScrollY() > 0;
                }
            }
        }
        // From API 14 the view answers for itself. A negative direction asks about scrolling up,
        // and a positive one about scrolling down.
        return view.canScrollVertically(direction);
    }

    /**
     * 判断point指定的坐标是否在child添加到parent对应的区域内
     * point指定的坐标是相对于parent的坐标，例如为(0,0)，则指View的左上角
     * @param parent 父View
     * @param child 子View
     * @param x point指定的坐标X（相对于parent的坐标）
     * @param y point指定的坐标Y（相对于parent的坐标）
     * @param offset 相对于子View左上角的偏移量（相对于parent的差值）
     * @return 坐标是否在子View内
     */
    public static boolean isTransformedTouchPointInView(@NonNull View parent, @NonNull View child, float x, float y, PointF offset) {
        // Invisible or gone children never take the point.
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        //偏移量转换
        float[] point = {x, y};
        // Converts to child coordinates. For example, x 50, parent scrollX 20 and child left 60
        // give 10. Right and bottom edges are excluded.
        point[0] += parent.getScrollX() - child.getLeft();
        // Only the parent's scroll and the child's left and top enter the conversion. A child's
        // translation, scale or rotation is not applied.
        point[1] += parent.getScrollY() - child.getTop();
        //判断是否在内部
        boolean result = point[0] >= 0
                && point[1] >= 0
                && point[0] < child.getWidth()
                && point[1] < child.getHeight();
        // Offset is written only on a hit and holds child minus parent, -40 in the example above,
        // ready to add to the point.
        if (result && offset != null) {
            offset.set(point[0] - x, point[1] - y);
        }
        return result;
    }
    //</editor-fold>

    //<editor-fold desc="Display">

    private static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * density comes from Resources.getSystem(), the system display metrics, not from an app
     * Context. It is read once per process, so a later density change is not picked up.
     */
    public static int dp2px(float dpValue) {
        // Density is read once when the class loads. The result rounds to nearest: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * This is not an exact inverse of dp2px, because dp2px rounds and this does not.
     */
    public static float px2dp(int pxValue) {
        // No rounding here: 28 px at density 2.75 gives about 10.18 dp.
        return pxValue / density;
    }
    //</editor-fold>

    //<editor-fold desc="Interpolator">

    //阻尼曲线
    private static float viscousFluid(float x) {
        // Stretches input 0..1 over 0..8. Below 1 it rises as linear minus exponential; above 1 it
        // approaches its limit exponentially.
        x *= 8f;
        // Example: input 0.0625 gives x 0.5, and 0.5 - (1 - e^-0.5) is about 0.107. The slope of
        // this piece starts at 0, so motion begins slowly.
        if (x < 1) {
            return x - (1 - (float) Math.exp(- x));
        } else {
            // The constant equals the first piece's value at x = 1, so the curve has no jump
            // there.
            return (1 - (float) Math.exp(1 - x)) * (1 - 0.36787944f) + 0.36787944f;
        }
    }
    /**
     * Scales the curve so that input 1 maps to 1. It is declared before the offset below, which reads it.
     */
    private static final float VISCOUS_FLUID_NORMALIZE = 1f / viscousFluid(1);
    /**
     * Takes up the float rounding left at input 1, so it stays near zero.
     */
    private static final float VISCOUS_FLUID_OFFSET = 1f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1);

    /**
     * The curve is steepest at input 1/8, where its two pieces meet, and then eases out. Input 1
     * gives viscousFluid(8), about 0.9994; multiplied by the normaliser, about 1.0006, that lands
     * on 1.
     */
    @Override
    public float getInterpolation(float x) {
        // Input 0 gives 0 and stays 0, since VISCOUS_FLUID_OFFSET is added only to positive values.
        float v = VISCOUS_FLUID_NORMALIZE * viscousFluid(x);
        return v > 0 ? v + VISCOUS_FLUID_OFFSET : v;
    }

    //</editor-fold>
}
