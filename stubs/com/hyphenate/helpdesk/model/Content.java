// Stand-in for the Hyphenate customer-service SDK's message content base (com.hyphenate.helpdesk.model.Content): a
// JSON object that Message.addContent puts into the message's ext attribute getParentName(), under getName().
package com.hyphenate.helpdesk.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Content {
    final JSONObject json;

    Content(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public abstract String getParentName();

    public abstract String getName();

    public JSONObject getContent() {
        return json;
    }

    void set(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
