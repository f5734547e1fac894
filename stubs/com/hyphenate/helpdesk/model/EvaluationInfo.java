/*
 * Stand-in for the Hyphenate customer-service SDK's evaluation request (com.hyphenate.helpdesk.model.EvaluationInfo),
 * read from an agent message's ext weichat.evaluation: {"degree": [{"level": 1..5, "name": "...",
 * "appraiseTags": [{"id": .., "name": ".."}]}]}. A new EvaluationInfo() has no degrees.
 */
package com.hyphenate.helpdesk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EvaluationInfo {
    private final JSONObject json;

    public EvaluationInfo() {
        this(new JSONObject());
    }

    EvaluationInfo(JSONObject json) {
        this.json = json;
    }

    public Degree getDegree(int level) {
        JSONArray degrees = json.optJSONArray("degree");
        for (int i = 0; degrees != null && i < degrees.length(); i++) {
            JSONObject degree = degrees.optJSONObject(i);
            if (degree != null && degree.optInt("level") == level) {
                return new Degree(degree);
            }
        }
        return null;
    }

    public static class Degree {
        final JSONObject json;

        public Degree() {
            this(new JSONObject());
        }

        Degree(JSONObject json) {
            this.json = json;
        }

        public String getName() {
            return json.optString("name");
        }

        public List<TagInfo> getAppraiseTag() {
            JSONArray array = json.optJSONArray("appraiseTags");
            if (array == null) {
                return null;
            }
            List<TagInfo> tags = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                tags.add(new TagInfo(array.optJSONObject(i)));
            }
            return tags;
        }
    }

    public static class TagInfo {
        final JSONObject json;

        TagInfo(JSONObject json) {
            this.json = json;
        }

        public String getName() {
            return json.optString("name");
        }
    }
}
