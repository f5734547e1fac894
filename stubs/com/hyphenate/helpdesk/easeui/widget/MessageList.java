/*
 * Stand-in for the customer-service UI's message list (com.hyphenate.helpdesk.easeui.widget.MessageList): a ListView
 * of one conversation's messages (MessageAdapter), with the bubble and button looks the rows use. Robot menus are not
 * drawn by this stand-in, so the menu colour and the extra style attributes have nothing to apply to.
 */
package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;

public class MessageList extends FrameLayout {
    private final ListView listView;
    private MessageAdapter adapter;
    private boolean showUserNick;
    private Drawable myBubbleBg;
    private Drawable otherBubbleBg;
    private int buttonTextColor;
    private Drawable buttonBg;

    public MessageList(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setDivider(null);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(String conversationId, CustomChatRowProvider provider,
                     ChatFragment.EaseChatFragmentListener listener, boolean showUserNick) {
        this.showUserNick = showUserNick;
        adapter = new MessageAdapter(getContext(), this, conversationId, provider, listener);
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    /** Reloads the conversation and shows its latest message. */
    public void refreshSelectLast() {
        adapter.refresh();
        listView.setSelection(adapter.getCount() - 1);
    }

    public boolean isShowUserNick() {
        return showUserNick;
    }

    public void setMyBubbleBg(Drawable drawable) {
        myBubbleBg = drawable;
        adapter.refresh();
    }

    public void setOtherBuddleBg(Drawable drawable) {
        otherBubbleBg = drawable;
        adapter.refresh();
    }

    /** A new copy of the bubble background for a row of this direction, or null. */
    public Drawable newBubbleBg(boolean mine) {
        Drawable drawable = mine ? myBubbleBg : otherBubbleBg;
        return drawable == null ? null : drawable.getConstantState().newDrawable().mutate();
    }

    public void setListButtonStyle(int textColor, Drawable background) {
        buttonTextColor = textColor;
        buttonBg = background;
        adapter.refresh();
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    /** A new copy of the row buttons' background, or null. */
    public Drawable newButtonBg() {
        return buttonBg == null ? null : buttonBg.getConstantState().newDrawable().mutate();
    }

    public void setListMenuTextColor(ColorStateList colors) {
        // colours robot menu items, which this list does not draw
    }

    public void setCustomAttribute(TypedArray attributes) {
        // the rows' looks come from the setters above; nothing else in the array applies to this list
    }
}
