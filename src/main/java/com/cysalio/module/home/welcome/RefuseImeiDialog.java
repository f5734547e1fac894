/*
 * A non-cancelable dialog whose two buttons both dismiss it and then call the matching
 * OnRefuseListener method. The listener is attached with the chained setter after newInstance.
 */
package com.cysalio.module.home.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import com.talrera.eggdlm.R;

/**
 * Shown on the splash screen when the phone-state permission was refused: it says why the
 * permission is needed and offers "cancel" (go on without it) or "settings" (the app's permission
 * page). It closes only through these two buttons, so the splash always goes on.
 */
public class RefuseImeiDialog extends ExposedDialogFragment {
    /**
     * Set through setOnRefuseListener and may be null, in which case the buttons only dismiss. It
     * is a plain field and not in the arguments, so a dialog that the framework recreates has no
     * listener.
     */
    private OnRefuseListener listener;

    public interface OnRefuseListener {
        void onCancel();

        void onGoSettings();
    }

    /**
     * Gives the dialog an empty arguments bundle, and the dialog reads nothing from it.
     */
    public static RefuseImeiDialog newInstance() {
        RefuseImeiDialog dialog = new RefuseImeiDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public RefuseImeiDialog setOnRefuseListener(OnRefuseListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CompatDialog);
        // This call is what stops back presses and outside taps from closing the dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_refuse_imei, container, false);
        view.findViewById(R.id.v_cancel).setOnClickListener(v -> {
            // Dismisses even if the host state is already saved. The listener is called after the
            // dismiss call, on both buttons.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        view.findViewById(R.id.v_settings).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onGoSettings();
            }
        });
        return view;
    }
}
