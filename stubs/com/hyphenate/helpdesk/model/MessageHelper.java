/*
 * Stand-in for the Hyphenate customer-service SDK's message reader (com.hyphenate.helpdesk.model.MessageHelper). It
 * reads the cards kept in a message's ext: msgtype.order (order card), msgtype.choice (robot menu), weichat.agent
 * (agent), weichat.evaluation (evaluation request). sendEvalMessage sends the visitor's rating as a message into the
 * request's conversation (ext weichat.evaluationReply) and reports through the callback given.
 */
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MessageHelper {

    public enum ExtMsgType {
        GeneralMsg, OrderMsg, EvaluationMsg, RobotMenuMsg
    }

    public static ExtMsgType getMessageExtType(Message message) {
        JSONObject msgtype = message.getJSONObjectAttribute("msgtype");
        if (msgtype != null && msgtype.has("order")) {
            return ExtMsgType.OrderMsg;
        }
        if (msgtype != null && msgtype.has("choice")) {
            return ExtMsgType.RobotMenuMsg;
        }
        JSONObject weichat = message.getJSONObjectAttribute("weichat");
        if (weichat != null && weichat.has("evaluation")) {
            return ExtMsgType.EvaluationMsg;
        }
        return ExtMsgType.GeneralMsg;
    }

    public static JSONObject getContainerObject(Message message, String name) {
        return message.getJSONObjectAttribute(name);
    }

    public static AgentInfo getAgentInfo(Message message) {
        JSONObject agent = child(message, "weichat", "agent");
        return agent == null ? null : new AgentInfo(agent);
    }

    public static OrderInfo getOrderInfo(Message message) {
        JSONObject order = child(message, "msgtype", "order");
        return order == null ? null : new OrderInfo(order);
    }

    public static EvaluationInfo getEvalRequest(Message message) {
        JSONObject evaluation = child(message, "weichat", "evaluation");
        return evaluation == null ? null : new EvaluationInfo(evaluation);
    }

    public static void sendEvalMessage(Message request, String summary, EvaluationInfo.Degree degree,
                                       List<EvaluationInfo.TagInfo> tags, Callback callback) {
        JSONArray tagArray = new JSONArray();
        if (tags != null) {
            for (EvaluationInfo.TagInfo tag : tags) {
                tagArray.put(tag.json);
            }
        }
        Message reply = Message.createTxtSendMessage(summary, request.getFrom());
        try {
            JSONObject evaluation = new JSONObject().put("inviteMsgId", request.getMsgId())
                    .put("degree", degree.json).put("tags", tagArray).put("summary", summary);
            reply.setAttribute("weichat", new JSONObject().put("evaluationReply", evaluation));
        } catch (JSONException e) {
            callback.onError(-1, e.getMessage());
            return;
        }
        reply.setMessageStatusCallback(callback);
        ChatClient.getInstance().chatManager().sendMessage(reply);
    }

    private static JSONObject child(Message message, String container, String name) {
        JSONObject parent = message.getJSONObjectAttribute(container);
        return parent == null ? null : parent.optJSONObject(name);
    }
}
