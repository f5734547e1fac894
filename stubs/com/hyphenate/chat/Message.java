/*
 * Stand-in for the Hyphenate customer-service SDK's message (com.hyphenate.chat.Message): a text message with its
 * ids, direction, status, time and ext attributes (JSON objects by name). ChatManager keeps it on the device as the
 * JSON of toJson.
 */
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.model.Content;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Message {
    public enum Type {
        /**
         * Only a text type exists in this stub, unlike the SDK's Message.Type, which also has
         * image, voice, video, location, file and command messages.
         */
        TXT
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        /**
         * This stub has no INPROGRESS state, unlike the SDK's Message.Status, which also marks a
         * send that is under way.
         */
        CREATE, SUCCESS, FAIL
    }

    private final Type type;
    private final Direct direct;
    private Status status = Status.CREATE;
    private String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private EMTextMessageBody body;
    private JSONObject attributes = new JSONObject();
    Callback statusCallback;

    private Message(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static Message createTxtSendMessage(String content, String to) {
        Message message = new Message(Type.TXT, Direct.SEND);
        message.body = new EMTextMessageBody(content);
        message.to = to;
        return message;
    }

    public static Message createReceiveMessage(Type type) {
        return new Message(type, Direct.RECEIVE);
    }

    public void addContent(Content content) {
        JSONObject parent = attributes.optJSONObject(content.getParentName());
        try {
            attributes.put(content.getParentName(), (parent == null ? new JSONObject() : parent)
                    .put(content.getName(), content.getContent()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setAttribute(String name, JSONObject value) {
        try {
            attributes.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject getJSONObjectAttribute(String name) {
        return attributes.optJSONObject(name);
    }

    public void setBody(EMTextMessageBody body) {
        this.body = body;
    }

    /**
     * This stub types the body as a text body, unlike the SDK, where body() returns the general
     * message body that callers cast by message type.
     */
    public EMTextMessageBody body() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setMessageTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setMessageStatusCallback(Callback callback) {
        this.statusCallback = callback;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", type.name()).put("direct", direct.name()).put("status", status.name())
                .put("msgId", msgId).put("from", from).put("to", to).put("time", msgTime)
                .put("body", body == null ? null : body.getMessage()).put("attributes", attributes);
    }

    static Message fromJson(JSONObject json) throws JSONException {
        Message message = new Message(Type.valueOf(json.getString("type")), Direct.valueOf(json.getString("direct")));
        message.status = Status.valueOf(json.getString("status"));
        message.msgId = json.getString("msgId");
        message.from = json.isNull("from") ? null : json.getString("from");
        message.to = json.isNull("to") ? null : json.getString("to");
        message.msgTime = json.getLong("time");
        message.body = json.isNull("body") ? null : new EMTextMessageBody(json.getString("body"));
        message.attributes = json.getJSONObject("attributes");
        return message;
    }
}
