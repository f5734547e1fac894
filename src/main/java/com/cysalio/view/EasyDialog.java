/*
 * Wraps an Android Dialog whose window is set up once at construction with the given content
 * layout, a transparent background, full width, and either content or full-screen height. Callers
 * then look up child views through a cache, set texts in chained calls, and show, dismiss, cancel
 * or toggle the dialog. Show, dismiss and cancel log first, act only when the context is an
 * Activity that is not finishing, and swallow any exception. Only toggleDialog notifies the
 * DismissListener, and only when it hides the dialog.
 */
package com.cysalio.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrera.eggdlm.R;
import com.cysalio.module.base.App;
import com.cysalio.service.LogService;

public class EasyDialog {
    /**
     * Maps each view id to the view found in the dialog. A lookup that found nothing is stored as
     * null and is retried on the next getView.
     */
    private SparseArray<View> viewCache;

    protected Dialog dialog;
    protected Context context;
    /**
     * Applied to the window in setupDialog. A later change reaches the window only through
     * setGravity.
     */
    protected int gravity = Gravity.CENTER;
    /**
     * Decides the window height in setupDialog, so it must be assigned before that call, as the
     * four-argument constructor does.
     */
    private boolean fullScreen = false;

    protected int contentLayoutId;
    private EasyDialog.DismissListener dismissListener;

    public int type;

    /**
     * The fields are assigned before setupDialog because it reads context and contentLayoutId
     * while building the window.
     */
    public EasyDialog(Context context, int contentLayoutId, boolean canceledOnTouchOutside) {
        this.context = context;
        viewCache = new SparseArray<>();
        this.contentLayoutId = contentLayoutId;
        setupDialog(canceledOnTouchOutside);
    }

    public EasyDialog(Context context, int contentLayoutId, boolean canceledOnTouchOutside, boolean fullScreen) {
        this.context = context;
        viewCache = new SparseArray<>();
        this.contentLayoutId = contentLayoutId;
        this.fullScreen = fullScreen;
        setupDialog(canceledOnTouchOutside);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        dialog.getWindow().setGravity(gravity);

    }

    /**
     * With a null context nothing is built and dialog stays null; showDialog, dismissDialog,
     * cancelDialog and toggleDialog check for that.
     */
    private void setupDialog(boolean canceledOnTouchOutside) {
        if (context == null) {
            return;
        }
        dialog = new Dialog(context);
        // Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            dialog.getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.transparent));
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The attributes object is taken here and edited below. setAttributes then applies the new
        // width and height.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.setContentView(contentLayoutId);
        dialog.getWindow().setGravity(gravity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置dialog宽度为充满全屏
        // A full-screen dialog fills the height too; otherwise the height follows the content
        // layout.
        params.height = fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        hideTitleDivider();
    }

    /**
     * 点击返回键 禁止取消对话框
     */
    public void setKeyBackForbid() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both the down and up events of the back key, so the
                // dialog stays open. Any other key returns false and keeps the default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    public void setAnimations(int style) {
        dialog.getWindow().setWindowAnimations(style);
    }

    private void hideTitleDivider() {
        // Looks up the platform title divider by name; the null check covers windows that have no
        // such view.
        int divierId = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(divierId);
        if (divider != null) {
            // set divider's background color to be transparent
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * T is inferred from the caller's variable, so asking for the wrong view type fails with a
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T getView(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = dialog.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    public EasyDialog setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * This overload takes a string resource id, not a number to display; both setText methods
     * return this so calls can be chained.
     */
    public EasyDialog setText(int viewId, int text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public void showDialog() {

        try {
            LogService.writeLog(context, getClass().toString() + "-showDialog");
            // A context that is not an Activity makes this cast throw; the exception is caught and
            // printed, and the dialog is not shown.
            Activity activity = (Activity) context;
            if (dialog != null && activity != null && !activity.isFinishing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void dismissDialog() {
        try {
            LogService.writeLog(context, getClass().toString() + "-dismissDialog");
            if (dialog != null && dialog.isShowing()) {
                // Any exception from the cast or from dismissing is silently ignored here.
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing())
                    dialog.dismiss();
            }
        } catch (Exception e) {

        }

    }

    public void cancelDialog() {
        try {
            LogService.writeLog(context, getClass().toString() + "-dismissDialog");
            if (dialog != null && dialog.isShowing()) {
                Activity activity = (Activity) context;
                // Unlike dismiss, Dialog.cancel also runs the dialog's cancel listener before
                // dismissing it.
                if (activity != null && !activity.isFinishing())
                    dialog.cancel();
            }
        } catch (Exception e) {

        }

    }

    /**
     * 切换 dialog 的显示与隐藏，隐藏时通知 dismissListener
     */

    public void toggleDialog() {
        // Unlike showDialog, this lets through a context that is not an Activity.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        if (dialog != null) {
            // Logs through the application context rather than the dialog's own context.
            LogService.writeLog(App.mContext, getClass().toString() + "-toggleDialog-" + dialog.isShowing());
            if (dialog.isShowing()) {
                dialog.dismiss();
                // The listener runs only on the hide branch, right after dismiss; showing the
                // dialog never calls it.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }

            } else {
                dialog.show();
            }
        }
    }

    /**
     * Reads dialog directly, so the dialog must have been built, which needs a non-null context at
     * construction.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Stores the listener that toggleDialog calls after hiding the dialog; dismissDialog and
     * cancelDialog never call it.
     */
    public void setDialogShowListener(EasyDialog.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * A Dialog holds a single key listener, so this replaces the one set by setKeyBackForbid, and
     * the other way round.
     */
    public void setOnKeyDown(DialogInterface.OnKeyListener onKeyListener) {
        dialog.setOnKeyListener(onKeyListener);
    }

}
