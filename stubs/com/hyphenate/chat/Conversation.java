// Stand-in for the Hyphenate customer-service SDK's conversation (com.hyphenate.chat.Conversation): the messages
// exchanged with one service number, oldest first, as ChatManager keeps them.
package com.hyphenate.chat;

import java.util.List;

public class Conversation {
    final String conversationId;
    final List<Message> messages;

    Conversation(String conversationId, List<Message> messages) {
        this.conversationId = conversationId;
        this.messages = messages;
    }

    public List<Message> getAllMessages() {
        return messages;
    }
}
