/*
 * Builds, shows and returns EasyDialog popups from fixed layouts, turning button clicks into
 * listener callbacks with LEFT_BTN, RIGHT_BTN or -1. Close and cancel buttons report and then
 * dismiss the dialog themselves. Confirm-style buttons only report, and since the listener
 * receives the dialog, it decides when to dismiss. The picker dialog keeps the current entry in a
 * one-element array that the scroll view's callbacks overwrite and the buttons read. Every
 * listener may be null; clicks then only dismiss or do nothing.
 */
package com.cysalio.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talrera.eggdlm.R;
import com.cysalio.bean.myinfo.Pickers;
import com.cysalio.view.EasyDialog;
import com.cysalio.view.PickerScrollView;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    /**
     * Values passed as which; the two-button dialogs use -1 for the close button.
     */
    public static final int LEFT_BTN = 0;
    public static final int RIGHT_BTN = 1;

    public static EasyDialog showEditJiedao(Context context, String[] data, final ChoiceListener listener) {
        // A one-element array lets the anonymous listeners change a value captured as final; it
        // starts empty, so confirming before any draw or select reports "".
        final String[] loanKuan = {""};

        final EasyDialog dialog = new EasyDialog(context, R.layout.dialog_edit_address, false);
        PickerScrollView pickerScrollView = dialog.getView(R.id.picker_chioce_scrlllview);
        List<Pickers> pickeridlist = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            // Each entry's id is its 1-based position as a string, e.g. data ["A","B"] gives ids
            // "1" and "2".
            pickeridlist.add(new Pickers(data[i], (i + 1) + ""));
        }
        pickerScrollView.setData(pickeridlist);
        pickerScrollView.setOnDrawListener(new PickerScrollView.OnDrawListener() {
            @Override
            public void onDraw(String text) {
                // Draw and select callbacks both overwrite the value, so the buttons report
                // whichever ran last.
                loanKuan[0] = text;
            }
        });
        pickerScrollView.setOnSelectListener(new PickerScrollView.OnSelectListener() {
            @Override
            public void onSelect(Pickers pickers) {
                System.out.println(pickers.getShowId() + "--" + pickers.getShowConetnt());
                loanKuan[0] = pickers.getShowConetnt();
            }
        });
        dialog.getView(R.id.picker_chioce_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Cancel reports LEFT_BTN with the current value and then dismisses.
                    listener.onChoice(dialog, LEFT_BTN, loanKuan[0]);
                }
                dialog.dismissDialog();
            }
        });
        dialog.getView(R.id.picker_chioce_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Confirm reports RIGHT_BTN but leaves the dialog open; the listener has to
                    // dismiss it.
                    listener.onChoice(dialog, RIGHT_BTN, loanKuan[0]);
                }
            }
        });

        dialog.toggleDialog();
        return dialog;
    }

    /**
     * Uses the same layout as showTwoBtnSimpleApplyDialog but keeps the layout's own message text.
     */
    public static EasyDialog showTwoBtnSimpleDialog(Context context, final ButtonListener listener) {
        final EasyDialog dialog = new EasyDialog(context, R.layout.dialog_is_save, false);

        dialog.getView(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Close reports -1 so listeners can tell it apart from the two answer buttons.
                    listener.onResult(dialog, -1);
                }
                dialog.dismissDialog();
            }
        });

        dialog.getView(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // positive maps to LEFT_BTN and negative to RIGHT_BTN; neither one dismisses.
                    listener.onResult(dialog, LEFT_BTN);
                }
            }
        });
        dialog.getView(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(dialog, RIGHT_BTN);
                }
            }
        });

        dialog.toggleDialog();
        return dialog;
    }

    /**
     * content replaces the layout's message text before the dialog is toggled.
     */
    public static EasyDialog showTwoBtnSimpleApplyDialog(Context context, String content, final ButtonListener listener) {
        final EasyDialog dialog = new EasyDialog(context, R.layout.dialog_is_save, false);

        ((TextView) dialog.getView(R.id.message)).setText(content);

        dialog.getView(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(dialog, -1);
                }
                dialog.dismissDialog();
            }
        });

        dialog.getView(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(dialog, LEFT_BTN);
                }
            }
        });
        dialog.getView(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(dialog, RIGHT_BTN);
                }
            }
        });

        dialog.toggleDialog();
        return dialog;
    }

    public static EasyDialog showOneBtnDialog(Context context, String title, String message, final ButtonListener listener) {
        final EasyDialog dialog = new EasyDialog(context, R.layout.dialog_one, false);

        TextView tvTitle = dialog.getView(R.id.title);
        TextView tvMsg = dialog.getView(R.id.message);

        // A null or empty title or message leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            tvMsg.setText(message);
        }
        dialog.getView(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Both buttons report LEFT_BTN, so the listener cannot tell them apart; only
                    // close dismisses.
                    listener.onResult(dialog, LEFT_BTN);
                }
                dialog.dismissDialog();
            }
        });
        dialog.getView(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(dialog, LEFT_BTN);
                }
            }
        });

        dialog.toggleDialog();
        return dialog;
    }

    /**
     * which is LEFT_BTN, RIGHT_BTN or -1, depending on the dialog and the button.
     */
    public interface ButtonListener {
        void onResult(EasyDialog dialog, int which);
    }

    /**
     * which is LEFT_BTN for cancel and RIGHT_BTN for confirm; value is the last text the picker
     * reported.
     */
    public interface ChoiceListener {
        void onChoice(EasyDialog dialog, int which, String value);
    }
}
