/*
 * Serializable because Account holds it. Only nick and avatar have setters, so just those two can
 * change after login.
 */
package com.cysalio.bean.account;

import java.io.Serializable;

/**
 * The logged-in user: ids, session, profile.
 */
public class Data implements Serializable {
    public String user_id;
    public String sid;
    public String token;
    public String nick;
    public String avatar;
    public String phone;
    /**
     * An int flag, not a boolean.
     */
    public int isvip;
    /**
     * Kept as a String and never parsed here.
     */
    public String now_time;

    public String getUser_id() {
        return user_id;
    }

    public String getSid() {
        return sid;
    }

    public String getToken() {
        return token;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsvip() {
        return isvip;
    }
}
