/*
 * Acts as the chat's primary input bar: it inflates its own layout and passes clicks, focus,
 * finished recordings and send requests to the inherited listener. Typing refreshes the emoji send
 * button and posts the current text to ChatClient's message prediction. The sendEnabled flag
 * tracks the emoji button's state, so the button changes only when the text moves between empty
 * and non-empty. Every listener call is guarded, so with no listener the menu still updates its
 * own views.
 */
package com.cysalio.module.kefu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.widget.EaseChatPrimaryMenuBase;
import com.hyphenate.helpdesk.easeui.widget.RecorderMenu;
import com.talrera.eggdlm.R;

public class CusChatMenu extends EaseChatPrimaryMenuBase implements View.OnClickListener{
    private View keyboardModeButton;
    private ImageButton extendButton;
    private EditText inputEdit;
    private RecorderMenu recorderMenu;
    private TextView sendButton;
    private Context context;
    /**
     * Mirrors whether emojiSendBtn is enabled; updateSendButton compares against it to act only on
     * an empty/non-empty transition.
     */
    private boolean sendEnabled = false;

    public CusChatMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and three-argument constructors each call initView, and the two-argument one
        // delegates, so initView runs exactly once per instance.
        initView(context, attrs);
    }

    public CusChatMenu(Context context) {
        super(context);
        initView(context, null);
    }

    public CusChatMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // With attachToRoot true the children join this view, which is why the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.cus_kefu_menu, this, true);
        keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
        inputEdit = findViewById(R.id.kefu_mesasge);
        recorderMenu = findViewById(R.id.record_menu);
        sendButton = findViewById(R.id.kefu_send);
        sendButton.setOnClickListener(this);
        keyboardModeButton.setOnClickListener(this);
        extendButton = findViewById(R.id.kefu_extend);
        extendButton.setOnClickListener(this);
        inputEdit.setOnClickListener(this);
        // Gaining focus notifies the listener just as a click on the edit text does.
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && listener != null){
                    listener.onEditTextClicked();
                }

            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();

                // Runs on every change, including the clear after a send, so the empty text is
                // posted too.
                ChatClient.getInstance().chatManager().postMessagePredict(s.toString());
            }
        });
        recorderMenu.setAudioFinishRecorderListener(new RecorderMenu.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                if (listener != null) {
                    listener.onRecorderCompleted(seconds, filePath);
                }
            }
        });


    }

    private boolean sendMessage(){
        if(listener != null){
            String s = inputEdit.getText().toString();
            // Empty text, or text starting with a newline such as "\nhi", is neither sent nor
            // cleared, and the method returns true.
            if(s.length() <= 0 || s.startsWith("\n")){
                return true;
            }
            // The box is cleared and the button updated before the listener gets s, so the menu is
            // already empty when the message is handled.
            inputEdit.setText("");
            updateSendButton();
            listener.onSendBtnClicked(s);
        }

        // Also reached with no listener, in which case the text stays in the box.
        return false;
    }

    @Override
    public boolean isRecording() {
        return recorderMenu.isRecording();
    }
    @Override
    public void resetExtendButton() {
        if (extendButton != null) {
            extendButton.setActivated(false);
        }
    }

    @Override
    public void onEmojiconInputEvent(CharSequence emojiContent) {
        inputEdit.append(emojiContent);
    }


    @Override
    public void onEmojiconDeleteEvent() {
        // The guard means no delete key is dispatched into an empty box.
        if (!TextUtils.isEmpty(inputEdit.getText())) {
            // A synthetic DEL key press, dispatched to the edit text, deletes as if the key were
            // typed.
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    6);
            inputEdit.dispatchKeyEvent(event);
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Notifies the listener, then focuses the input and opens the soft keyboard on it.
        if (id == R.id.btn_set_mode_keyboard) {
            if(listener != null)
                listener.onToggleVoiceBtnClicked();
            inputEdit.requestFocus();
            displayKeyboard(inputEdit);
        } else if (id == R.id.kefu_extend) {
            hideMenus();
            // Each press flips the activated state; a click on the input always sets it back to
            // false.
            extendButton.setActivated(!extendButton.isActivated());
            if(listener != null)
                listener.onToggleExtendClicked();

        } else if (id == R.id.kefu_mesasge) {
            hideMenus();
            extendButton.setActivated(false);
            if (listener != null) {
                listener.onEditTextClicked();
            }

        } else if (id == R.id.kefu_send) {
            sendMessage();

        }
    }

    private void hideMenus() {
        keyboardModeButton.setVisibility(GONE);
        recorderMenu.setVisibility(GONE);
    }

    protected void resetToKeyboardMode() {
        keyboardModeButton.setVisibility(GONE);
        inputEdit.requestFocus();
        recorderMenu.setVisibility(GONE);
    }

    @Override
    public void onExtendAllContainerHide() {
        resetToKeyboardMode();
    }

    @Override
    public void setInputMessage(CharSequence inputContent) {
        inputEdit.setText(inputContent);
    }

    @Override
    public void setEmojiSendBtn(Button emojiSendBtn) {
        super.setEmojiSendBtn(emojiSendBtn);
        // Treated as disabled, so the next update with non-empty text enables and recolours the
        // new button.
        sendEnabled = false;
        emojiSendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private void updateSendButton() {
        // Typing the first character (length 1, flag false) enables the button; deleting the last
        // one (length 0, flag true) disables it; any other change does nothing.
        if (inputEdit.getText().length() > 0 && sendEnabled == false) {
            if (emojiSendBtn != null) {
                emojiSendBtn.setEnabled(true);
                emojiSendBtn.setBackgroundResource(R.color.emoji_send_btn_enable_bg_color);
            }
            sendEnabled = true;
        } else if (inputEdit.getText().length() == 0 && sendEnabled == true) {
            if (emojiSendBtn != null) {
                emojiSendBtn.setEnabled(false);
                emojiSendBtn.setBackgroundResource(R.color.emoji_send_btn_disable_bg_color);
            }
            sendEnabled = false;
        }

    }

    @Override
    public void setInputMenuButtonDrawable(Drawable expand, Drawable send) {
        // Each drawable is applied only when it is non-null and its button exists; a null argument
        // leaves the current look.
        if (expand != null && extendButton != null) {
            extendButton.setImageDrawable(expand);
        }

        if (send != null && sendButton != null) {
            sendButton.setBackground(send);
        }
    }

    @Override
    public void setSendBtnColor(int color) {
        sendButton.setTextColor(color);
    }

}
