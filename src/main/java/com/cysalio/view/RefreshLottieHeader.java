/*
 * Builds a fixed-size header whose only child is a centred Lottie view, and lets the refresh
 * layout drive it through three callbacks. While the finger drags, onMoving moves the animation
 * frame with the pull percent. onStartAnimator starts the endless loop set up in the constructor.
 * onFinish stops that loop and asks the layout to keep the header open for a short time.
 */
package com.cysalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Pull-to-refresh header of CusRefreshLayout: a Lottie animation (assets/refresh_loading.json)
 * that follows the finger while the header is pulled and loops while the refresh runs.
 */
public class RefreshLottieHeader extends FrameLayout implements RefreshHeader {

    private static final String ANIMATION_ASSET = "refresh_loading.json";
    private static final int HEADER_HEIGHT_DP = 60;
    private static final int ANIMATION_SIZE_DP = 40;
    /** How long the header stays open after a refresh ends, in ms. */
    private static final int FINISH_DELAY_MS = 300;

    private final LottieAnimationView animationView;

    public RefreshLottieHeader(Context context) {
        this(context, null);
    }

    public RefreshLottieHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (HEADER_HEIGHT_DP * density + 0.5f));
        // Adding 0.5 before the cast rounds to the nearest pixel: 40 dp at density 1.33 is 53.2,
        // plus 0.5 is 53.7, which is cut to 53.
        int size = (int) (ANIMATION_SIZE_DP * density + 0.5f);
        animationView = new LottieAnimationView(context);
        animationView.setAnimation(ANIMATION_ASSET);
        // With an infinite repeat, the playAnimation call in onStartAnimator keeps looping until
        // onFinish cancels it.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        addView(animationView, new LayoutParams(size, size, Gravity.CENTER));
    }

    /**
     * While the finger pulls, the animation runs forward with the pull up to the point where a
     * release refreshes.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Skipping this while the loop runs stops a drag during a refresh from making the frame
        // jump. A release bounce is not a drag, so it leaves the last frame in place. An over-pull
        // of 1.4 is clamped to 1, which is the last frame.
        if (isDragging && !animationView.isAnimating()) {
            animationView.setProgress(Math.min(percent, 1f));
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        animationView.playAnimation();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // cancelAnimation does not reset progress, so the header closes on whatever frame the loop
        // had reached.
        animationView.cancelAnimation();
        return FINISH_DELAY_MS;
    }
}
