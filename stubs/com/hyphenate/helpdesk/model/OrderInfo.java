// Stand-in for the Hyphenate customer-service SDK's order card (com.hyphenate.helpdesk.model.OrderInfo), kept in a
// message's ext as msgtype.order.
package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

public class OrderInfo extends Content {

    OrderInfo(JSONObject json) {
        super(json);
    }

    @Override
    public String getParentName() {
        return "msgtype";
    }

    @Override
    public String getName() {
        return "order";
    }

    public OrderInfo title(String title) {
        set("title", title);
        return this;
    }

    public OrderInfo orderTitle(String orderTitle) {
        set("order_title", orderTitle);
        return this;
    }

    public OrderInfo desc(String desc) {
        set("desc", desc);
        return this;
    }

    public OrderInfo imageUrl(String imageUrl) {
        set("img_url", imageUrl);
        return this;
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getOrderTitle() {
        return json.optString("order_title");
    }

    public String getDesc() {
        return json.optString("desc");
    }

    public String getImageUrl() {
        return json.optString("img_url");
    }
}
