/*
 * Stand-in for the customer-service UI's built-in text row (com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRowText),
 * built in code: avatar, nick (when the chat shows nicks) and the text in a bubble; sent messages on the right. The
 * nick and avatar come from UIProvider's UserProfileProvider, the bubble from the MessageList's looks.
 */
package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.widget.MessageList;

public class ChatRowText extends ChatRow {
    private ImageView avatarView;
    private TextView nickView;
    private TextView contentView;

    public ChatRowText(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        int dp = Math.round(getResources().getDisplayMetrics().density);
        boolean mine = message.direct() == Message.Direct.SEND;
        setOrientation(HORIZONTAL);
        setGravity(mine ? Gravity.END : Gravity.START);
        setPadding(10 * dp, 6 * dp, 10 * dp, 6 * dp);
        avatarView = new ImageView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(mine ? Gravity.END : Gravity.START);
        column.setPadding(8 * dp, 0, 8 * dp, 0);
        nickView = new TextView(context);
        nickView.setVisibility(GONE);
        contentView = new TextView(context);
        contentView.setPadding(10 * dp, 8 * dp, 10 * dp, 8 * dp);
        column.addView(nickView);
        column.addView(contentView);
        LayoutParams avatarParams = new LayoutParams(40 * dp, 40 * dp);
        LayoutParams columnParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        if (mine) {
            addView(column, columnParams);
            addView(avatarView, avatarParams);
        } else {
            addView(avatarView, avatarParams);
            addView(column, columnParams);
        }
    }

    @Override
    protected void onFindViewById() {
        if (adapter instanceof MessageAdapter) {
            MessageList list = ((MessageAdapter) adapter).getMessageList();
            contentView.setBackground(list.newBubbleBg(message.direct() == Message.Direct.SEND));
        }
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(message.body() == null ? "" : message.body().getMessage());
        boolean showNick = adapter instanceof MessageAdapter
                && ((MessageAdapter) adapter).getMessageList().isShowUserNick();
        UIProvider.UserProfileProvider provider = UIProvider.getInstance().getUserProfileProvider();
        if (provider != null) {
            provider.setNickAndAvatar(context, message, avatarView, showNick ? nickView : null);
        }
    }

    @Override
    protected void onUpdateView() {
        onSetUpView();
    }

    @Override
    protected void onBubbleClick() {
        // a text bubble has no action of its own
    }
}
