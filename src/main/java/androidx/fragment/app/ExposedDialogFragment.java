/*
 * Shows a dialog fragment whose commits tolerate saved state, with optional enter and exit
 * animations on the dialog's content view. Because it is declared in the androidx.fragment.app
 * package, it writes DialogFragment's own show-state fields directly. setAnimationStyle picks
 * animation resources, onViewCreated loads them and starts the enter animation on first layout,
 * and Back/Escape or a view with id close routes through dismissWithAnimation. That method plays
 * the exit animation and dismisses only when it ends, with exitAnimating blocking repeat requests
 * meanwhile. The "dim" entry of the arguments bundle controls whether the window is dimmed behind
 * the dialog.
 */
package androidx.fragment.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;

import com.talrera.eggdlm.R;

import java.lang.reflect.Field;

public class ExposedDialogFragment extends DialogFragment {
    /**
     * Animation resource ids; 0 means no animation. They are read in onViewCreated, so they must
     * be set before the view is created.
     */
    protected int enterAnim;
    protected Animation enterAnimation;
    protected int exitAnim;
    protected Animation exitAnimation;
    /**
     * Set when a Back/Escape down event is consumed and cleared after the matching up event
     * dismisses, so an up event with no recorded down is ignored.
     */
    boolean keyDownHandled;
    private DialogInterface.OnDismissListener onDismissListener;
    // Back/Escape: remember the key-down, dismiss with the exit animation on key-up
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consuming the Back/Escape down event keeps the dialog's own
            // handling from cancelling it before the up event arrives. Other keys pass through.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ESCAPE) {
                    return false;
                }
                ExposedDialogFragment.this.keyDownHandled = true;
                return true;
            } else if ((keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_ESCAPE) || !ExposedDialogFragment.this.keyDownHandled
                    || !ExposedDialogFragment.this.isCancelable()) {
                return false;
            } else {
                ExposedDialogFragment.this.dismissWithAnimation();
                ExposedDialogFragment.this.keyDownHandled = false;
                return true;
            }
        }
    };
    /**
     * True from the start of the exit animation until its end callback.
     */
    private boolean exitAnimating = false;

    /**
     * In setAnimationStyle only Bottom assigns animations; Top leaves the current ids unchanged.
     */
    public enum AnimStyle {
        Top,
        Bottom
    }

    /**
     * Does the same as DialogFragment.show(transaction, tag) but commits with
     * commitAllowingStateLoss, so it works after state is saved. The returned id is negative
     * unless the transaction was added to the back stack.
     */
    public int showAllowingLoss(FragmentTransaction transaction, String tag) {
        this.mDismissed = false;
        this.mShownByMe = true;
        transaction.add(this, tag);
        this.mViewDestroyed = false;
        this.mBackStackId = transaction.commitAllowingStateLoss();
        return this.mBackStackId;
    }

    /**
     * Exceptions are printed and swallowed, so a failed show leaves the dialog unshown without
     * notice. Unlike the transaction variant, mViewDestroyed and mBackStackId are not set.
     */
    public void showAllowingLoss(FragmentManager manager, String tag) {
        try {
            this.mDismissed = false;
            this.mShownByMe = true;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showOnlySingle(FragmentManager manager, String tag) {
        try {
            // The remove and the add are separate commits that run in order, so this instance ends
            // up added once under the new tag.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            this.mDismissed = false;
            this.mShownByMe = true;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this for chaining. onDismiss calls the listener before the superclass handling.
     */
    public ExposedDialogFragment setOnDismissListening(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * The single child of a wrapper is animated instead of the wrapper. For example, a FrameLayout
     * holding one card yields the card, while a layout with three children yields the layout
     * itself.
     */
    private View findDialogContent(View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return rootView;
        }
        ViewGroup g = (ViewGroup) rootView;
        if (g.getChildCount() == 1) {
            return g.getChildAt(0);
        }
        return rootView;
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Window window = getDialog().getWindow();
        // Routes key events through onKeyListener so Back/Escape use the exit animation.
        dialog.setOnKeyListener(this.onKeyListener);
        // Together these checks mean API 24 and above.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT >= 24) {
            // Remove the semi-transparent status bar tint the DecorView applies
            try {
                // Any reflection failure, such as a missing class or field, is swallowed and the
                // default tint stays.
                Field field = Class.forName("com.android.internal.policy.DecorView").getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(window.getDecorView(), 0);
            } catch (Exception e) {
            }
        }
        // getArguments() must be non-null here and in setDim. "dim" defaults to true, and
        // passing false shows the dialog without dimming.
        if (!getArguments().getBoolean("dim", true)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The close view is optional. If it exists, tapping it dismisses with the exit animation.
        View closeView = view.findViewById(R.id.close);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExposedDialogFragment.this.onCloseClicked(v);
                }
            });
        }
        if (this.enterAnim != 0) {
            this.enterAnimation = AnimationUtils.loadAnimation(getContext(), this.enterAnim);
        }
        if (this.exitAnim != 0) {
            this.exitAnimation = AnimationUtils.loadAnimation(getContext(), this.exitAnim);
        }
        // A separate instance is started on the content's first layout change, once it has a size.
        // The listener removes itself so later layouts don't replay it.
        if (this.enterAnim != 0) {
            final Animation animation = AnimationUtils.loadAnimation(getContext(), this.enterAnim);
            findDialogContent(view).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    v.startAnimation(animation);
                }
            });
        }
    }

    private void onCloseClicked(View view) {
        dismissWithAnimation();
    }

    /**
     * Returns this for chaining. Call it before the view is created.
     */
    public ExposedDialogFragment setAnimationStyle(AnimStyle type) {
        if (type == AnimStyle.Bottom) {
            this.enterAnim = R.anim.flip_botm_up;
            this.exitAnim = R.anim.flip_botm_down;
        }
        return this;
    }

    private void dismissWithAnimation() {
        if (this.exitAnimating) {
            return;
        }
        // With an exit animation, dismissal waits for onAnimationEnd, which then uses
        // dismissAllowingStateLoss.
        if (this.exitAnimation != null) {
            View content = findDialogContent(getView());
            this.exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ExposedDialogFragment.this.exitAnimating = false;
                    ExposedDialogFragment.this.dismissAllowingStateLoss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            content.startAnimation(this.exitAnimation);
            // Set here and cleared in onAnimationEnd. Calls made while it is true return at once.
            this.exitAnimating = true;
            return;
        }
        // Without an exit animation the dialog is dismissed immediately.
        dismiss();
    }

    public void setDim(boolean dim) {
        // Calls made after the fragment is added are ignored; setupDialog reads the value when the
        // dialog is built.
        if (!isAdded()) {
            getArguments().putBoolean("dim", dim);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.onDismissListener != null) {
            this.onDismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    public void show(View... views) {
        for (View view : views) {
            // Helpers for any views, not only this dialog's.
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide(View... views) {
        for (View view : views) {
            // Hidden views take no layout space.
            view.setVisibility(View.GONE);
        }
    }
}
