// Stand-in for the Hyphenate customer-service SDK's agent card (com.hyphenate.helpdesk.model.AgentInfo), read from
// an agent message's ext weichat.agent.
package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

public class AgentInfo {
    private final JSONObject json;

    AgentInfo(JSONObject json) {
        this.json = json;
    }

    public String getNickname() {
        return json.optString("nickname");
    }

    public String getAvatar() {
        return json.optString("avatar");
    }
}
