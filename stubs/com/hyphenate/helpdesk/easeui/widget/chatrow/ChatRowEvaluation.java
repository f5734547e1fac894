/*
 * Stand-in for the customer-service UI's evaluation invitation row (com.hyphenate.helpdesk.easeui.widget.chatrow
 * .ChatRowEvaluation), built in code: the message text and a button (looks from MessageList.setListButtonStyle). The
 * button or a click on the row opens the app's evaluation activity with the message id as extra "msgId".
 */
package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.widget.MessageList;

public class ChatRowEvaluation extends ChatRow {
    private final Class<?> evaluationActivity;
    private TextView contentView;
    private Button evaluateButton;

    public ChatRowEvaluation(Context context, Message message, int position, BaseAdapter adapter,
                             Class<?> evaluationActivity) {
        super(context, message, position, adapter);
        this.evaluationActivity = evaluationActivity;
    }

    @Override
    protected void onInflatView() {
        setOrientation(VERTICAL);
        int pad = Math.round(10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        contentView = new TextView(context);
        evaluateButton = new Button(context);
        evaluateButton.setText("评价");
        addView(contentView);
        addView(evaluateButton);
    }

    @Override
    protected void onFindViewById() {
        if (adapter instanceof MessageAdapter) {
            MessageList list = ((MessageAdapter) adapter).getMessageList();
            Drawable background = list.newButtonBg();
            if (background != null) {
                evaluateButton.setBackground(background);
                evaluateButton.setTextColor(list.getButtonTextColor());
            }
        }
    }

    @Override
    protected void onSetUpView() {
        contentView.setText(message.body() == null ? "" : message.body().getMessage());
        evaluateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick();
            }
        });
    }

    @Override
    protected void onUpdateView() {
        onSetUpView();
    }

    @Override
    protected void onBubbleClick() {
        activity.startActivity(new Intent(activity, evaluationActivity).putExtra("msgId", message.getMsgId()));
    }
}
