/*
 * Stand-in for the customer-service UI's message row base (com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow): a
 * LinearLayout that a subclass fills in onInflatView, onFindViewById and onSetUpView (called in this order by the
 * constructor). A click on the row goes to the chat fragment listener's onMessageBubbleClick and, unless that handles
 * it, to onBubbleClick; a long click goes to onMessageBubbleLongClick.
 */
package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;

public abstract class ChatRow extends LinearLayout {
    protected static final String TAG = "ChatRow";

    protected final LayoutInflater inflater;
    protected final Context context;
    protected final Activity activity;
    protected final Message message;
    protected final int position;
    protected final BaseAdapter adapter;

    public ChatRow(Context context, Message message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = (Activity) context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        onInflatView();
        onFindViewById();
        onSetUpView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatFragment.EaseChatFragmentListener listener = listener();
                if (listener == null || !listener.onMessageBubbleClick(ChatRow.this.message)) {
                    onBubbleClick();
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatFragment.EaseChatFragmentListener listener = listener();
                if (listener != null) {
                    listener.onMessageBubbleLongClick(ChatRow.this.message);
                }
                return listener != null;
            }
        });
    }

    private ChatFragment.EaseChatFragmentListener listener() {
        return adapter instanceof MessageAdapter ? ((MessageAdapter) adapter).getListener() : null;
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    /**
     * Nothing in this stub calls onUpdateView, unlike the library's row, which calls it when the
     * message's send status changes.
     */
    protected abstract void onUpdateView();

    protected abstract void onBubbleClick();
}
