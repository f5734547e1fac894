// Stand-in for the Hyphenate customer-service SDK's content factory (com.hyphenate.helpdesk.model.ContentFactory):
// wraps the given JSON, or a new one for null.
package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

public class ContentFactory {
    public static OrderInfo createOrderInfo(JSONObject json) {
        return new OrderInfo(json);
    }

    public static VisitorInfo createVisitorInfo(JSONObject json) {
        return new VisitorInfo(json);
    }

    public static QueueIdentityInfo createQueueIdentityInfo(JSONObject json) {
        return new QueueIdentityInfo(json);
    }
}
