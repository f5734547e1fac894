/*
 * Detects the soft keyboard opening and closing by checking each global layout pass of an
 * activity's decor view. It compares the visible frame's bottom with a reference height. The
 * observer registers itself on construction and stays registered until detach. The listener hears
 * only state changes, along with the gap height at that moment.
 */
package com.cysalio.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.cysalio.utils.APPUtils;

public class KeyboardVisibilityObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private int keyboardHeight;
    private boolean keyboardVisible;
    private Rect visibleFrame = new Rect();
    private int screenHeight;
    private OnKeyboardVisibilityListener listener;

    public KeyboardVisibilityObserver(@NonNull Activity activity) {
        this.activity = activity;
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        if (screenHeight <= 0) {
            screenHeight = APPUtils.getHeight(activity);
        }
        // The reference only grows, so any taller visible frame seen later raises it.
        screenHeight = Math.max(screenHeight, visibleFrame.bottom);
        keyboardHeight = screenHeight - (visibleFrame.bottom);
        // A gap over a fifth of the reference means open: with 2000 and a visible bottom of 1200,
        // the gap of 800 exceeds 400.
        if (Math.abs(keyboardHeight) > screenHeight / 5) {
            if (!keyboardVisible) {
                keyboardVisible = true;
                notifyListener();
            }
        } else {
            if (keyboardVisible) {
                keyboardVisible = false;
                notifyListener();
            }
        }
    }


    private void notifyListener() {
        if (listener != null) {
            listener.onKeyboardVisibilityChanged(keyboardVisible, keyboardHeight);
        }
    }

    public void setListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean vi, int height);
    }


}
