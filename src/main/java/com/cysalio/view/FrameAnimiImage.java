/*
 * Controls the AnimationDrawable set as the image's drawable: start restarts it, stop halts it,
 * and detaching from the window stops it. With any other drawable every method does nothing.
 */
package com.cysalio.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that plays the frame animation (an animation-list drawable, e.g. @drawable/frame_light)
 * it shows as its src. The animation stops when the view leaves the window.
 */
public class FrameAnimiImage extends AppCompatImageView {

    public FrameAnimiImage(Context context) {
        super(context);
    }

    public FrameAnimiImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plays the frames from the first one.
     */
    public void start() {
        AnimationDrawable frames = frames();
        if (frames != null) {
            // AnimationDrawable.start does nothing while it is already running, so stopping first
            // makes it restart from the first frame.
            frames.stop();
            frames.start();
        }
    }

    /**
     * Same as start.
     */
    public void startAnim() {
        start();
    }

    public void stop() {
        AnimationDrawable frames = frames();
        if (frames != null) {
            frames.stop();
        }
    }

    private AnimationDrawable frames() {
        Drawable drawable = getDrawable();
        // Non-animation or missing drawables give null, which every caller checks.
        return drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frame callbacks once the view is no longer shown.
        stop();
        super.onDetachedFromWindow();
    }
}
