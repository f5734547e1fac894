/*
 * Shows a title-less tip dialog from the fr_goods_tip layout that closes when its root view is
 * tapped. newInstance attaches an empty argument Bundle, and the style is applied in onCreate
 * before any view exists.
 */
package com.cysalio.module.order;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrera.eggdlm.R;
import com.cysalio.module.dialog.BaseDialogFragment;

public class OrderGoodsTipDialog extends BaseDialogFragment {

    public static OrderGoodsTipDialog newInstance() {
        Bundle args = new Bundle();
        OrderGoodsTipDialog dialog = new OrderGoodsTipDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment only honours setStyle when it runs before the dialog is created, which is
        // why it sits in onCreate rather than later.
        setStyle(STYLE_NO_TITLE, R.style.CompatDialog);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is on the root view, so a tap anywhere on the dialog that no child consumes
        // dismisses it.
        view.setOnClickListener(v -> {
            onRootClick(v);
        });
    }

    private void onRootClick(View view) {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_goods_tip;
    }
}
