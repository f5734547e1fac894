// Stand-in for the customer-service UI's input bar base (com.hyphenate.helpdesk.easeui.widget
// .EaseChatPrimaryMenuBase): a subclass draws the bar and reports the user's actions to the listener ChatFragment sets.
package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

public abstract class EaseChatPrimaryMenuBase extends RelativeLayout {
    protected EaseChatPrimaryMenuListener listener;
    protected Button emojiSendBtn;

    public interface EaseChatPrimaryMenuListener {
        void onSendBtnClicked(String content);

        void onToggleVoiceBtnClicked();

        void onToggleExtendClicked();

        void onEditTextClicked();

        void onRecorderCompleted(float seconds, String filePath);
    }

    public EaseChatPrimaryMenuBase(Context context) {
        super(context);
    }

    public EaseChatPrimaryMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseChatPrimaryMenuBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChatPrimaryMenuListener(EaseChatPrimaryMenuListener listener) {
        this.listener = listener;
    }

    public void setEmojiSendBtn(Button emojiSendBtn) {
        this.emojiSendBtn = emojiSendBtn;
    }

    protected void displayKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public abstract boolean isRecording();

    public abstract void resetExtendButton();

    public abstract void onEmojiconInputEvent(CharSequence emojiContent);

    public abstract void onEmojiconDeleteEvent();

    public abstract void onExtendAllContainerHide();

    public abstract void setInputMessage(CharSequence inputContent);

    public abstract void setInputMenuButtonDrawable(Drawable expand, Drawable send);

    public abstract void setSendBtnColor(int color);
}
