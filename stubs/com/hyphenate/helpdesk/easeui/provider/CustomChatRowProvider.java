// Stand-in for the customer-service UI's custom row provider (com.hyphenate.helpdesk.easeui.provider
// .CustomChatRowProvider): row types 0..count-1 and the row views for the messages the app draws itself.
package com.hyphenate.helpdesk.easeui.provider;

import android.widget.BaseAdapter;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;

public interface CustomChatRowProvider {
    int getCustomChatRowTypeCount();

    /** The row type of this message, or -1 when the message gets a built-in row. */
    int getCustomChatRowType(Message message);

    /** The row for this message, or null for a built-in row. */
    ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter);
}
