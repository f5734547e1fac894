/*
 * Serializable, so a whole account can be stored and restored. curSid and curUid are static: they
 * read the shared App.myAccount, not the instance they are called on.
 */
package com.cysalio.bean.account;

import com.cysalio.module.base.App;

import java.io.Serializable;

/**
 * The login reply {code, msg, data}; App.myAccount holds the current user's one.
 */
public class Account implements Serializable {
    public int code;
    public String msg;
    public Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Session id of the current user; null when no one is logged in.
     */
    public static String curSid() {
        // Both the account and its data are checked, so an account whose data is null counts as no
        // one logged in.
        if (App.myAccount == null || App.myAccount.data == null) {
            return null;
        }
        return App.myAccount.data.getSid();
    }

    /**
     * User id of the current user; null when no one is logged in.
     */
    public static String curUid() {
        // Same null checks as curSid; user_id itself may still be null.
        if (App.myAccount == null || App.myAccount.data == null) {
            return null;
        }
        return App.myAccount.data.user_id;
    }
}
