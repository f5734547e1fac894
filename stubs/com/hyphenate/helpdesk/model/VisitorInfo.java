// Stand-in for the Hyphenate customer-service SDK's visitor card (com.hyphenate.helpdesk.model.VisitorInfo), kept in
// a message's ext as weichat.visitor; Parcelable as its JSON text.
package com.hyphenate.helpdesk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class VisitorInfo extends Content implements Parcelable {

    VisitorInfo(JSONObject json) {
        super(json);
    }

    @Override
    public String getParentName() {
        return "weichat";
    }

    @Override
    public String getName() {
        return "visitor";
    }

    public VisitorInfo nickName(String nickName) {
        set("nickName", nickName);
        return this;
    }

    public VisitorInfo name(String name) {
        set("name", name);
        return this;
    }

    public VisitorInfo qq(String qq) {
        set("qq", qq);
        return this;
    }

    public VisitorInfo phone(String phone) {
        set("phone", phone);
        return this;
    }

    public VisitorInfo description(String description) {
        set("description", description);
        return this;
    }

    public VisitorInfo vip(List<String> tags) {
        set("tags", new JSONArray(tags));
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }

    public static final Creator<VisitorInfo> CREATOR = new Creator<VisitorInfo>() {
        @Override
        public VisitorInfo createFromParcel(Parcel source) {
            try {
                return new VisitorInfo(new JSONObject(source.readString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public VisitorInfo[] newArray(int size) {
            return new VisitorInfo[size];
        }
    };
}
