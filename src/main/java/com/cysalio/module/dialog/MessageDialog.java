/*
 * Configurable message dialog, set up with chained setters that store plain fields, which
 * onViewCreated then reads. The setters must therefore be called before the view is created. The
 * default mode shows negative and positive buttons, while clean mode hides both and shows the
 * single bn_comfirm button instead. The type selects a log label, written when the dialog appears
 * and when a button is pressed. Any click passes to the matching listener, if set, and then
 * dismisses the dialog.
 */
package com.cysalio.module.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import com.talrera.eggdlm.R;
import com.cysalio.module.base.App;
import com.cysalio.service.LogService;

public class MessageDialog extends ExposedDialogFragment implements View.OnClickListener {
    /**
     * Every type except OTHER has a log label in onViewCreated and logs its clicks.
     */
    public enum MessageType{
        PAY,
        SETDOLL,
        PLAYING_OUT,
        OTHER
    }

    private CharSequence message = "";
    private CharSequence titleText;
    private boolean showClose = true;

    private int positiveColor, negativeColor;
    private View.OnClickListener confirmListener, cancelListener;
    private CharSequence positiveText, negativeText;
    /**
     * Only newClean sets this. It swaps the two buttons for the single confirm button.
     */
    private boolean clean;
    public MessageType type = MessageType.OTHER;
    private String typeMessage;

    public static MessageDialog newInstance() {
        return newInstance(0);
    }

    /**
     * Uses the default layout like newInstance(), but in clean mode.
     */
    public static MessageDialog newClean() {
        Bundle bundle = new Bundle();
        bundle.putInt("layout", 0);
        MessageDialog msg = new MessageDialog();
        msg.clean = true;
        msg.setArguments(bundle);
        return msg;
    }

    public static MessageDialog newInstance(int layout) {
        Bundle bundle = new Bundle();
        bundle.putInt("layout", layout);
        MessageDialog msg = new MessageDialog();
        msg.setArguments(bundle);
        return msg;
    }

    public MessageDialog setTitle(CharSequence text) {
        this.titleText = text;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CompatDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Zero stands for the default. For example, newInstance() passes 0 and inflates
        // R.layout.dialog_msg, while newInstance(someLayout) inflates that layout.
        int layout = getArguments().getInt("layout");
        layout = layout == 0 ? R.layout.dialog_msg : layout;
        return inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty message keeps whatever text the layout already has.
        TextView messageTv = view.findViewById(R.id.message);
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        TextView titleTv = view.findViewById(R.id.title);
        // A null or empty title hides the title view altogether.
        if (TextUtils.isEmpty(titleText)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(titleText);
        }
        View close = view.findViewById(R.id.close);

        // The close view is optional in the layout. When present, it is hidden if showClose is
        // false and otherwise routed to onClick.
        if (close != null && !showClose) {
            close.setVisibility(View.GONE);
        } else if (close != null) {
            close.setOnClickListener(this);
        }

        // negative, positive and bn_comfirm are used without null checks, so any custom layout
        // passed to newInstance must contain all three.
        TextView negative = view.findViewById(R.id.negative);
        TextView positive = view.findViewById(R.id.positive);
        negative.setOnClickListener(this);
        positive.setOnClickListener(this);

        TextView comfirm = view.findViewById(R.id.bn_comfirm);
        comfirm.setOnClickListener(this);

        // INVISIBLE keeps the hidden buttons' space in the layout, whereas the unused confirm
        // button is removed with GONE.
        if (clean) {
            negative.setVisibility(View.INVISIBLE);
            positive.setVisibility(View.INVISIBLE);
        } else {
            comfirm.setVisibility(View.GONE);
        }

        // A value of 0 keeps the layout's own colour.
        if (negativeColor != 0) negative.setTextColor(negativeColor);
        if (positiveColor != 0) positive.setTextColor(positiveColor);

        if (!TextUtils.isEmpty(negativeText)) negative.setText(negativeText);
        // The positive label also goes on the confirm button, so clean mode shows the same text as
        // the two-button mode.
        if (!TextUtils.isEmpty(positiveText)) {
            positive.setText(positiveText);
            comfirm.setText(positiveText);
        }

        // Reset each time the view is built. OTHER leaves it empty, so nothing is logged.
        typeMessage = "";
        switch (type) {
            case PAY:
                typeMessage = "乐币不足充值弹窗";
                break;
            case SETDOLL:
                typeMessage = "召唤摆娃娃弹窗";
                break;
            case PLAYING_OUT:
                typeMessage = "游戏中退出房间提示弹窗";
                break;
        }

        if(!TextUtils.isEmpty(typeMessage))
                LogService.writeLog(App.mContext,"弹出"+typeMessage);
    }

    public MessageDialog setMsg(CharSequence msg) {
        message = msg;
        return this;
    }

    public MessageDialog setButtonColor(int negative, int positive) {
        positiveColor = positive;
        negativeColor = negative;
        return this;
    }

    public MessageDialog setOnClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public MessageDialog setOnCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }


    public MessageDialog setButton(CharSequence negative, CharSequence positive) {
        this.negativeText = negative;
        this.positiveText = positive;
        return this;
    }

    public MessageDialog showClose(boolean showClose) {
        this.showClose = showClose;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Holds the log line for this click; it stays empty for OTHER.
        String s = "";
        switch (v.getId()) {
            case R.id.bn_comfirm:
            case R.id.positive:
                // The caller's listener runs before the dialog is dismissed.
                if(confirmListener != null) confirmListener.onClick(v);
                if(type == MessageType.PAY) s = typeMessage + "：点击立即充值";
                else if(type == MessageType.SETDOLL) s = typeMessage + "：点击召唤小哥哥";
                else if(type == MessageType.PLAYING_OUT) s = typeMessage + "：点击退出";
                break;
            // This case falls through into close. For PAY, s is already set here, so the close
            // branch leaves it alone. For SETDOLL nothing is set, so the close branch logs the
            // label with the close suffix instead.
            case R.id.negative:
                if (cancelListener != null) cancelListener.onClick(v);
                if(type == MessageType.PAY) s = typeMessage + "：点击邀请好友";
                else if(type == MessageType.PLAYING_OUT) s = typeMessage + "：点击取消";
                // 不要break
            case R.id.close:
                if(type != MessageType.OTHER && TextUtils.isEmpty(s)) s = typeMessage + "：点击关闭";
                break;
        }

        // Every click dismisses the dialog. allowingStateLoss avoids an exception when this
        // happens after the state has been saved.
        dismissAllowingStateLoss();

        // Logged after dismissal, and only when a label was built.
        if(!TextUtils.isEmpty(s)) LogService.writeLog(App.mContext, s);
    }

    public MessageDialog setType(MessageType type){
        this.type = type;
        return this;
    }
}
