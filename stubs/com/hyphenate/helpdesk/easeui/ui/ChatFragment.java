/*
 * Stand-in for the customer-service UI's chat screen (com.hyphenate.helpdesk.easeui.ui.ChatFragment), built in code:
 * the conversation with the service number from the arguments (IntentBuilder's extras) in a MessageList, under it the
 * input menu: the subclass's primary menu (cusChatMenu) and an extend menu. What the user sends goes out through
 * ChatManager and shows in the list; no agent answers. The extend menu holds the custom item (icon itemDddds[2] and its
 * name 扭蛋记录, for it picks a play record to send), which goes to the listener's onExtendMenuItemClick and, unless
 * that handles it, to chooseDoll(). The other icons of itemDddds (gallery, address, share) belong to
 * picture/location/share messages, which this stand-in does not send;
 * FileProvideAuth (camera pictures) and CusRobotGreeting (the robot) are kept for features it does not have either.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.easeui.widget.EaseChatPrimaryMenuBase;
import com.hyphenate.helpdesk.easeui.widget.MessageList;

import java.util.List;

public class ChatFragment extends Fragment {
    public static final int ITEM_CUSTOM = 3;

    protected String FileProvideAuth;
    protected EaseChatPrimaryMenuBase cusChatMenu;
    protected Drawable[] itemDddds = new Drawable[4];
    protected String CusRobotGreeting;
    protected MessageList messageList;
    protected LinearLayout inputMenu;
    protected String toChatUsername;

    private LinearLayout extendMenu;
    private EaseChatFragmentListener chatFragmentListener;

    public interface EaseChatFragmentListener {
        void onAvatarClick(String username);

        boolean onMessageBubbleClick(Message message);

        void onMessageBubbleLongClick(Message message);

        boolean onExtendMenuItemClick(int itemId, View view);

        CustomChatRowProvider onSetCustomChatRowProvider();
    }

    private final ChatManager.MessageListener messageListener = new ChatManager.MessageListener() {
        @Override
        public void onMessage(List<Message> messages) {
            refreshList();
        }

        @Override
        public void onCmdMessage(List<Message> messages) {
        }

        @Override
        public void onMessageSent() {
            refreshList();
        }

        @Override
        public void onMessageStatusUpdate() {
            refreshList();
        }
    };

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        chatFragmentListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        toChatUsername = args.getString(IntentBuilder.EXTRA_SERVICE_IM_NUMBER);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new MessageList(context);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        inputMenu = new LinearLayout(context);
        inputMenu.setOrientation(LinearLayout.VERTICAL);
        if (cusChatMenu != null) {
            if (cusChatMenu.getParent() != null) {
                ((ViewGroup) cusChatMenu.getParent()).removeView(cusChatMenu);
            }
            cusChatMenu.setChatPrimaryMenuListener(new PrimaryMenuListener());
            inputMenu.addView(cusChatMenu);
        }
        extendMenu = new LinearLayout(context);
        extendMenu.setVisibility(View.GONE);
        View.OnClickListener onCustom = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentListener == null || !chatFragmentListener.onExtendMenuItemClick(ITEM_CUSTOM, v)) {
                    chooseDoll();
                }
            }
        };
        // An extend menu item is its icon with its name under it; either takes the tap.
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        LinearLayout customCell = new LinearLayout(context);
        customCell.setOrientation(LinearLayout.VERTICAL);
        customCell.setGravity(Gravity.CENTER_HORIZONTAL);
        customCell.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
        ImageView customItem = new ImageView(context);
        customItem.setImageDrawable(itemDddds[2]);
        customItem.setOnClickListener(onCustom);
        customCell.addView(customItem, new LinearLayout.LayoutParams(48 * dp, 48 * dp));
        TextView customName = new TextView(context);
        customName.setText("扭蛋记录");
        customName.setTextColor(0xFF444444);
        customName.setPadding(0, 4 * dp, 0, 0);
        customName.setOnClickListener(onCustom);
        customCell.addView(customName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        extendMenu.addView(customCell);
        inputMenu.addView(extendMenu);
        root.addView(inputMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onMessageListInit();
        ChatClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onDestroyView() {
        ChatClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    /** Fills the message list; a subclass styles it after calling this. */
    protected void onMessageListInit() {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        messageList.init(toChatUsername,
                chatFragmentListener == null ? null : chatFragmentListener.onSetCustomChatRowProvider(),
                chatFragmentListener, args.getBoolean(IntentBuilder.EXTRA_SHOW_NICK));
    }

    /** The custom extend item was chosen: closes the extend menu; a subclass picks what to send. */
    protected void chooseDoll() {
        hideExtendMenu();
    }

    /** Shows the conversation again with its latest message, e.g. after one was saved. */
    public void onMessageSent() {
        if (messageList != null) {
            messageList.refreshSelectLast();
        }
    }

    private void refreshList() {
        Activity activity = getActivity();
        if (activity != null && messageList != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messageList.refreshSelectLast();
                }
            });
        }
    }

    private void hideExtendMenu() {
        extendMenu.setVisibility(View.GONE);
        if (cusChatMenu != null) {
            cusChatMenu.resetExtendButton();
            cusChatMenu.onExtendAllContainerHide();
        }
    }

    private class PrimaryMenuListener implements EaseChatPrimaryMenuBase.EaseChatPrimaryMenuListener {
        @Override
        public void onSendBtnClicked(String content) {
            ChatClient.getInstance().chatManager().sendMessage(Message.createTxtSendMessage(content, toChatUsername));
        }

        @Override
        public void onToggleVoiceBtnClicked() {
            hideExtendMenu();
        }

        @Override
        public void onToggleExtendClicked() {
            if (extendMenu.getVisibility() == View.VISIBLE) {
                hideExtendMenu();
            } else {
                extendMenu.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onEditTextClicked() {
            extendMenu.setVisibility(View.GONE);
        }

        @Override
        public void onRecorderCompleted(float seconds, String filePath) {
            // RecorderMenu records nothing on this stand-in, so no voice message comes here
        }
    }
}
