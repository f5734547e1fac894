/*
 * Shows a confirm dialog whose title is a formatted string built from the message argument, with
 * cancel and confirm buttons. onCreate reads the message, onCreateView inflates the layout and
 * binds the views, and onViewCreated fills in the title. Cancel only closes the dialog. Confirm
 * calls OnConfirmListener when one is set, then closes the dialog.
 */
package com.cysalio.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.R;

public class OrderConfrimDialog extends ExposedDialogFragment {

    /**
     * R in this file is butterknife.R, so app resources are written with the full
     * com.talrera.eggdlm.R name.
     */
    @BindView(R.id.title)
    TextView title;
    private OnConfirmListener listener;
    private String message;

    /** message is kept in the arguments, so a dialog the system recreates shows it too. */
    public static OrderConfrimDialog newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        OrderConfrimDialog dialog = new OrderConfrimDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so that it applies when the dialog is built.
        setStyle(STYLE_NO_TITLE, com.talrera.eggdlm.R.style.DialogStyle);
        message = getArguments().getString("message");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.talrera.eggdlm.R.layout.dialog_order_confrim, container, false);
        // Binding here, before onViewCreated, is what makes title non-null when the text is set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // message is passed as the format argument of the baoyou string.
        title.setText(getString(com.talrera.eggdlm.R.string.baoyou, message));
    }

    @OnClick({com.talrera.eggdlm.R.id.v_cancel, com.talrera.eggdlm.R.id.v_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.talrera.eggdlm.R.id.v_cancel:
                // dismissAllowingStateLoss closes the dialog even after the host has saved its
                // state, where plain dismiss would throw.
                dismissAllowingStateLoss();
                break;
            case com.talrera.eggdlm.R.id.v_sure:
                // With no listener set, confirm just closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
