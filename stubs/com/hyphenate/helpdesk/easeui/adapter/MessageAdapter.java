/*
 * Stand-in for the customer-service UI's message adapter (com.hyphenate.helpdesk.easeui.adapter.MessageAdapter): the
 * messages of one conversation (as ChatManager keeps them), each drawn by the app's CustomChatRowProvider row when it
 * gives one, else by a built-in text row. Row types: 0 received text, 1 sent text, 2 + the provider's types.
 */
package com.hyphenate.helpdesk.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.widget.MessageList;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRowText;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private static final int BUILT_IN_TYPES = 2;

    private final Context context;
    private final MessageList messageList;
    private final String conversationId;
    private final CustomChatRowProvider provider;
    private final ChatFragment.EaseChatFragmentListener listener;
    private final List<Message> messages = new ArrayList<>();

    public MessageAdapter(Context context, MessageList messageList, String conversationId,
                          CustomChatRowProvider provider, ChatFragment.EaseChatFragmentListener listener) {
        this.context = context;
        this.messageList = messageList;
        this.conversationId = conversationId;
        this.provider = provider;
        this.listener = listener;
    }

    /** Reloads the conversation's messages and redraws the list. */
    public void refresh() {
        messages.clear();
        Conversation conversation = ChatClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
        }
        notifyDataSetChanged();
    }

    public MessageList getMessageList() {
        return messageList;
    }

    public ChatFragment.EaseChatFragmentListener getListener() {
        return listener;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return BUILT_IN_TYPES + (provider == null ? 0 : provider.getCustomChatRowTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        Message message = getItem(position);
        int custom = provider == null ? -1 : provider.getCustomChatRowType(message);
        if (custom >= 0) {
            return BUILT_IN_TYPES + custom;
        }
        return message.direct() == Message.Direct.RECEIVE ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = getItem(position);
        // This stub ignores convertView and builds a new row on every call, unlike the library
        // adapter, which reuses the row it is given and sets it up for the new message.
        ChatRow row = provider == null ? null : provider.getCustomChatRow(message, position, this);
        return row != null ? row : new ChatRowText(context, message, position, this);
    }
}
