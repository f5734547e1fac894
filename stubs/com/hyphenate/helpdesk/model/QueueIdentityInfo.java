// Stand-in for the Hyphenate customer-service SDK's queue choice (com.hyphenate.helpdesk.model.QueueIdentityInfo),
// kept in a message's ext as weichat.queue.
package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

public class QueueIdentityInfo extends Content {

    QueueIdentityInfo(JSONObject json) {
        super(json);
    }

    @Override
    public String getParentName() {
        return "weichat";
    }

    @Override
    public String getName() {
        return "queue";
    }

    public QueueIdentityInfo queueName(String queueName) {
        set("queueName", queueName);
        return this;
    }
}
