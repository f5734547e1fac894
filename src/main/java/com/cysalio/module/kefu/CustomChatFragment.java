/*
 * Adapts the helpdesk ChatFragment to this app. onCreate sets the file provider authority,
 * installs a CusChatMenu, reads the Kefu style for the extend-menu icons and the robot greeting,
 * and registers the fragment as its own listener. onMessageListInit reads the same style again for
 * bubble, input bar and button styling. onViewCreated slides the view up while the soft keyboard
 * shows. chooseDoll opens the record screen for a pick that returns through onActivityResult.
 * ChatRowProvider gives order and evaluation text messages their own row types.
 */
package com.cysalio.module.kefu;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRowEvaluation;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.gashapon.GashaponRecordBean;
import com.cysalio.module.gashapon.GashaponRecordActivity;
import com.cysalio.view.KeyboardVisibilityObserver;

public class CustomChatFragment extends ChatFragment implements ChatFragment.EaseChatFragmentListener {

    /**
     * Row type ids from ChatRowProvider, with one id for each direction of order and evaluation
     * messages.
     */
    public static final int MESSAGE_TYPE_SENT_ORDER = 3;
    public static final int MESSAGE_TYPE_RECV_ORDER = 4;
    public static final int MESSAGE_TYPE_SENT_EVAL = 5;
    public static final int MESSAGE_TYPE_RECV_EVAL = 6;

    @Override
    public CustomChatRowProvider onSetCustomChatRowProvider() {
        return new ChatRowProvider();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These inherited fields are set after super.onCreate, so they are ready before the
        // fragment's view is created.
        FileProvideAuth = "com.talrera.eggdlm.fileprovider";
        cusChatMenu = new CusChatMenu(getContext());
        // Read against the Kefu styleable using KefuStyle; the array is recycled once all values
        // are read.
        TypedArray typedArray = getContext().obtainStyledAttributes(R.style.KefuStyle, com.cysalio.egggame.R.styleable.Kefu);
        Drawable em_message_gallery = typedArray.getDrawable(com.cysalio.egggame.R.styleable.Kefu_kefu_gallery);
        Drawable address = typedArray.getDrawable(com.cysalio.egggame.R.styleable.Kefu_kefu_address);
        Drawable custom = typedArray.getDrawable(com.cysalio.egggame.R.styleable.Kefu_kefu_custom);
        Drawable shareImg = typedArray.getDrawable(com.cysalio.egggame.R.styleable.Kefu_kefu_share);
        CusRobotGreeting = typedArray.getString(com.cysalio.egggame.R.styleable.Kefu_kefu_robotGreeting);
        typedArray.recycle();
        Drawable[] itemDrawables = {em_message_gallery, address, custom, shareImg};
        // Copies as many icons as both arrays can hold: with three slots in itemDddds only the
        // first three are copied, and with more than four the extra slots are left as they were.
        System.arraycopy(itemDrawables, 0, itemDddds, 0, Math.min(itemDddds.length, itemDrawables.length));
        // Routes the listener callbacks below back to this fragment.
        setChatFragmentListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KeyboardVisibilityObserver observer = new KeyboardVisibilityObserver(getActivity());
        // Shift the fragment's view up while the soft keyboard is shown
        observer.setListener((keyboardVisible, heightOrigin) -> {
            // The observer can fire after the view is gone, so a null view skips the animation.
            View v = getView();
            if (v == null) return;
            ObjectAnimator animator;
            if (keyboardVisible) {
                // Showing slides from 0 to -heightOrigin in 200 ms; hiding starts from the current
                // Y, so even a half-finished slide returns to 0, in 150 ms.
                animator = ObjectAnimator.ofFloat(v, View.Y, 0, -heightOrigin);
                animator.setDuration(200);
            } else {
                animator = ObjectAnimator.ofFloat(v, View.Y, v.getY(), 0);
                animator.setDuration(150);
            }

            animator.start();
        });
    }

    @Override
    protected void chooseDoll() {
        super.chooseDoll();
        // Opens the record screen in pick mode; the chosen record comes back under ReqDollRecord.
        Intent intent = new Intent(getContext(), GashaponRecordActivity.class);
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, MyConstants.ReqDollRecord);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for that request are used; the "doll" extra goes to a hosting
        // KefuActivity, and any other host drops it.
        if (resultCode == Activity.RESULT_OK && requestCode == MyConstants.ReqDollRecord) {
            if (getActivity() instanceof KefuActivity) {
                GashaponRecordBean.Record doll = (GashaponRecordBean.Record) data.getSerializableExtra("doll");
                ((KefuActivity) getActivity()).sendDollMessage(doll);
            }
        }
    }

    @Override
    protected void onMessageListInit() {
        super.onMessageListInit();
        TypedArray typedArray = getContext().obtainStyledAttributes(R.style.KefuStyle, com.cysalio.egggame.R.styleable.Kefu);
        Drawable OtherSelf_BuddleBg = typedArray.getDrawable(com.cysalio.egggame.R.styleable.Kefu_kefu_otherBubble);
        Drawable Myself_BuddleBg = typedArray.getDrawable(com.cysalio.egggame.R.styleable.Kefu_kefu_myBubble);
        messageList.setMyBubbleBg(Myself_BuddleBg);
        messageList.setOtherBuddleBg(OtherSelf_BuddleBg);
        // A missing attribute gives 0, a fully transparent colour.
        int inputMenuBg = typedArray.getColor(com.cysalio.egggame.R.styleable.Kefu_kefu_inputMenuBackground, 0);
        inputMenu.setBackgroundColor(inputMenuBg);
        int buttonTextColor = typedArray.getColor(com.cysalio.egggame.R.styleable.Kefu_kefu_buttonTextColor, 0);
        Drawable buttonBackgroudDrawable = typedArray.getDrawable(com.cysalio.egggame.R.styleable.Kefu_kefu_buttonBackground);
        messageList.setListButtonStyle(buttonTextColor, buttonBackgroudDrawable);
        ColorStateList menu_item_textColor = typedArray.getColorStateList(com.cysalio.egggame.R.styleable.Kefu_kefu_menuItemTextColor);
        messageList.setListMenuTextColor(menu_item_textColor);
        // Handed over before the recycle below, so any reads must happen inside this call.
        messageList.setCustomAttribute(typedArray);
        typedArray.recycle();
    }

    /**
     * The listener callbacks do no work: the avatar and long-click ones are empty and the two
     * boolean ones return false.
     */
    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(Message message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(Message message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    private final class ChatRowProvider implements CustomChatRowProvider {
        @Override
        public int getCustomChatRowType(Message message) {
            if (message.getType() == Message.Type.TXT) {
                switch (MessageHelper.getMessageExtType(message)) {
                    case OrderMsg:
                        return message.direct() == Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_ORDER : MESSAGE_TYPE_SENT_ORDER;
                    case EvaluationMsg:
                        return message.direct() == Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_EVAL : MESSAGE_TYPE_SENT_EVAL;
                }
            }
            return -1;
        }

        @Override
        public int getCustomChatRowTypeCount() {
            return 11;
        }

        @Override
        public ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter) {
            // Branches the same way as getCustomChatRowType, so each custom id is paired with its
            // row; other messages get null.
            if (message.getType() == Message.Type.TXT) {
                switch (MessageHelper.getMessageExtType(message)) {
                    case OrderMsg:
                        return new OrderChatRow(getActivity(), message, position, adapter);
                    case EvaluationMsg:
                        // The evaluation row is given EvaluateActivity as its target class.
                        return new ChatRowEvaluation(getActivity(), message, position, adapter, EvaluateActivity.class);
                }
            }
            return null;
        }
    }
}
