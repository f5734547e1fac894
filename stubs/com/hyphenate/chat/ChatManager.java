/*
 * Stand-in for the Hyphenate customer-service SDK's chat manager (com.hyphenate.chat.ChatManager). The agents' server
 * is not rebuilt: messages are kept on the device per signed-in user and service number (ChatClient's preferences,
 * key "conversation/<user>/<service number>", a JSON array). Sending stores the message as sent and tells the
 * listeners (with no user signed in it fails, code 201). No agent answers by itself: what the agents' server would
 * push is handed in by the host with receive(), and the tenant's welcome text with setEnterpriseWelcome (none by
 * default: it comes back empty). Listeners and callbacks are told on the caller's thread.
 */
package com.hyphenate.chat;

import android.content.SharedPreferences;

import com.hyphenate.helpdesk.callback.ValueCallBack;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();

    private final Map<String, Conversation> conversations = new HashMap<>();
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private String enterpriseWelcome = "";

    public interface MessageListener {
        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageSent();

        void onMessageStatusUpdate();
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public void addMessageListener(MessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void getEnterpriseWelcome(ValueCallBack<String> callback) {
        callback.onSuccess(enterpriseWelcome);
    }

    /** The welcome text the tenant has set up on the agents' server. */
    public void setEnterpriseWelcome(String welcome) {
        enterpriseWelcome = welcome;
    }

    /** Messages the agents' server pushes to the signed-in visitor: kept and told to the listeners. */
    public void receive(List<Message> messages) {
        for (Message message : messages) {
            message.setStatus(Message.Status.SUCCESS);
            saveMessage(message);
        }
        for (MessageListener listener : listeners) {
            listener.onMessage(messages);
        }
    }

    public void postMessagePredict(String content) {
        // the typing preview goes to an agent's console, which this stand-in does not have
    }

    /** The conversation with this service number, or null when no user is signed in. */
    public synchronized Conversation getConversation(String serviceNumber) {
        String user = ChatClient.getInstance().currentUserName();
        if (user == null || serviceNumber == null) {
            return null;
        }
        String key = "conversation/" + user + "/" + serviceNumber;
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            List<Message> messages = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(ChatClient.getInstance().prefs().getString(key, "[]"));
                for (int i = 0; i < array.length(); i++) {
                    messages.add(Message.fromJson(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            conversation = new Conversation(key, messages);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public synchronized Message getMessage(String msgId) {
        // Only conversations that getConversation has already loaded into memory are searched. The
        // SDK looks the message up in its local store, so an id from a conversation not yet opened
        // gives null here.
        for (Conversation conversation : conversations.values()) {
            for (Message message : conversation.messages) {
                if (message.getMsgId().equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    public void sendMessage(Message message) {
        Conversation conversation = getConversation(message.getTo());
        if (conversation == null) {
            message.setStatus(Message.Status.FAIL);
            if (message.statusCallback != null) {
                message.statusCallback.onError(201, "not logged in");
            }
            return;
        }
        message.setFrom(ChatClient.getInstance().currentUserName());
        // The message is marked sent at once, and its callback and the listeners are told before
        // sendMessage returns. The SDK sends in the background, keeps the message in progress
        // meanwhile and reports the outcome later.
        message.setStatus(Message.Status.SUCCESS);
        add(conversation, message);
        if (message.statusCallback != null) {
            message.statusCallback.onSuccess();
        }
        for (MessageListener listener : listeners) {
            listener.onMessageSent();
        }
    }

    public void saveMessage(Message message) {
        Conversation conversation = getConversation(
                message.direct() == Message.Direct.RECEIVE ? message.getFrom() : message.getTo());
        if (conversation != null) {
            add(conversation, message);
        }
    }

    private synchronized void add(Conversation conversation, Message message) {
        conversation.messages.add(message);
        JSONArray array = new JSONArray();
        try {
            for (Message m : conversation.messages) {
                array.put(m.toJson());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        SharedPreferences prefs = ChatClient.getInstance().prefs();
        prefs.edit().putString(conversation.conversationId, array.toString()).apply();
    }
}
