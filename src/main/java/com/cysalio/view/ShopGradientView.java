/*
 * Paints a rectangle with the attribute corner radius and a diagonal five-color gradient, and once
 * started cycles those colors endlessly. Each startAnimation call builds a set of five ARGB
 * animators. Over one second they move every entry of colors to the palette rotated one step
 * further. The update listeners write into colors in place and invalidate, and onDraw pushes that
 * array to the drawable. The end listener advances colorIndex and starts the next round. After
 * stopAnimation sets its flag, every later startAnimation on this instance returns at once.
 */
package com.cysalio.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.cysalio.egggame.R;

public class ShopGradientView extends View {
    public ShopGradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShopGradientView);
        cornerRadius = ta.getDimension(R.styleable.ShopGradientView_sgv_cornerRadius, 0);
        ta.recycle();
        initDrawable();
    }

    /**
     * The gradient runs from top-left to bottom-right. cornerRadius must be read from the
     * attributes before this runs.
     */
    private void initDrawable() {
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        gradientDrawable.setDither(true);
    }

    private GradientDrawable gradientDrawable;
    private int colorIndex;
    /**
     * Animated in place, and kept as a separate array from initialColors so the rotation targets
     * keep their values.
     */
    private int[] colors = new int[]{0xFFFFEE33, 0xFFFF48B3, 0xFF17FFFC, 0xFFA850FF, 0xFF50FCFF};
    private Rect bounds = new Rect();
    private int[] initialColors = new int[]{0xFFFFEE33, 0xFFFF48B3, 0xFF17FFFC, 0xFFA850FF, 0xFF50FCFF};
    /**
     * Each shift array is initialColors rotated left by that many places, so target k starts with
     * palette entry k.
     */
    private int[] colorsShift1 = new int[]{0xFFFF48B3, 0xFF17FFFC, 0xFFA850FF, 0xFF50FCFF, 0xFFFFEE33};
    private int[] colorsShift2 = new int[]{0xFF17FFFC, 0xFFA850FF, 0xFF50FCFF, 0xFFFFEE33, 0xFFFF48B3};
    private int[] colorsShift3 = new int[]{0xFFA850FF, 0xFF50FCFF, 0xFFFFEE33, 0xFFFF48B3, 0xFF17FFFC};
    private int[] colorsShift4 = new int[]{0xFF50FCFF, 0xFFFFEE33, 0xFFFF48B3, 0xFF17FFFC, 0xFFA850FF};
    private int nextIndex;
    /**
     * It is reassigned by reference in updateTargetColors and is only read afterwards, never
     * written.
     */
    private int[] targetColors = new int[colors.length];
    private float cornerRadius;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The array is passed again on each draw because its entries change in place between
        // frames.
        gradientDrawable.setColors(colors);
        gradientDrawable.setBounds(bounds);
        gradientDrawable.draw(canvas);
    }

    /**
     * Wraps to 0 once the index reaches the palette length; inputs here range from 1 to 5.
     */
    private int wrapIndex(int nextIndex) {
        if (nextIndex >= colors.length) {
            return 0;
        }
        return nextIndex;
    }

    private AnimatorSet animatorSet;
    private boolean cancelled;

    public void startAnimation() {
        if (cancelled) return;
        animatorSet = new AnimatorSet();
        animatorSet.setTarget(this);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        // Example: with colorIndex 0 the target is colorsShift1, so colors[0] moves from the first
        // palette entry toward the second, and colors[4] moves toward the first.
        nextIndex = colorIndex + 1;
        nextIndex = wrapIndex(nextIndex);
        updateTargetColors();

        ValueAnimator color1Animator = ValueAnimator.ofInt(colors[0], targetColors[0]);
        // ArgbEvaluator blends each channel separately; interpolating the packed int directly
        // would pass through unrelated colors.
        color1Animator.setEvaluator(new ArgbEvaluator());
        color1Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                colors[0] = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        ValueAnimator color2Animator = ValueAnimator.ofInt(colors[1], targetColors[1]);
        color2Animator.setEvaluator(new ArgbEvaluator());
        color2Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                colors[1] = (int) animation.getAnimatedValue();
                invalidate();
            }
        });


        ValueAnimator color3Animator = ValueAnimator.ofInt(colors[2], targetColors[2]);
        color3Animator.setEvaluator(new ArgbEvaluator());
        color3Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                colors[2] = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        ValueAnimator color4Animator = ValueAnimator.ofInt(colors[3], targetColors[3]);
        color4Animator.setEvaluator(new ArgbEvaluator());
        color4Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                colors[3] = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        ValueAnimator color5Animator = ValueAnimator.ofInt(colors[4], targetColors[4]);
        color5Animator.setEvaluator(new ArgbEvaluator());
        color5Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                colors[4] = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Keeps colorIndex between 0 and 4, so the next round targets the following
                // rotation and the cycle repeats every five rounds.
                colorIndex++;
                if (colorIndex >= colors.length) {
                    colorIndex = 0;
                }
                startAnimation();
            }
        });

        animatorSet.playTogether(color1Animator, color2Animator, color3Animator, color4Animator, color5Animator);
        animatorSet.start();
    }

    private void updateTargetColors() {
        // After wrapIndex, nextIndex is between 0 and 4, so exactly one branch matches.
        if (nextIndex == 0) {
            targetColors = initialColors;
        } else if (nextIndex == 1) {
            targetColors = colorsShift1;
        } else if (nextIndex == 2) {
            targetColors = colorsShift2;
        } else if (nextIndex == 3) {
            targetColors = colorsShift3;
        } else if (nextIndex == 4) {
            targetColors = colorsShift4;
        }
    }

    public void stopAnimation() {
        // set before cancel, since cancel() ends the set and the end listener restarts it otherwise
        cancelled = true;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
