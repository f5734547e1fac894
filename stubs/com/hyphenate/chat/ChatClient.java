/*
 * Stand-in for the Hyphenate customer-service SDK's client (com.hyphenate.chat.ChatClient and its Options). The
 * agents' server is not rebuilt: the client keeps the visitor accounts and the signed-in user on the device, in the
 * SharedPreferences file "hyphenate_kefu_<appkey>" (keys "account/<name>" = password, "current_user"); ChatManager
 * keeps the conversations there too. Callbacks are answered at once, on the caller's thread. Error codes: 1 init not
 * called, 203 user already registered, 204 no such user, 205 wrong password.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();

    private SharedPreferences prefs;

    public static class Options {
        String appkey;
        String tenantId;
        boolean agentInputState;
        boolean visitorWaitCount;
        String mipushAppId;
        String mipushAppKey;
        boolean consoleLog;

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public Options showAgentInputState() {
            agentInputState = true;
            return this;
        }

        public Options showVisitorWaitCount() {
            visitorWaitCount = true;
            return this;
        }

        /**
         * These are only stored in the Options here, while the SDK uses them to set up push for
         * the device.
         */
        public void setMipushConfig(String appId, String appKey) {
            mipushAppId = appId;
            mipushAppKey = appKey;
        }

        public void setConsoleLog(boolean consoleLog) {
            this.consoleLog = consoleLog;
        }
    }

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, Options options) {
        // Only the appkey is used here, to name the preferences file; the SDK uses the options to
        // connect to the customer-service server.
        prefs = context.getApplicationContext().getSharedPreferences("hyphenate_kefu_" + options.appkey,
                Context.MODE_PRIVATE);
        return true;
    }

    SharedPreferences prefs() {
        return prefs;
    }

    public ChatManager chatManager() {
        return ChatManager.getInstance();
    }

    public boolean isLoggedInBefore() {
        return currentUserName() != null;
    }

    public String currentUserName() {
        return prefs == null ? null : prefs.getString("current_user", null);
    }

    public void register(String username, String password, Callback callback) {
        if (prefs == null) {
            callback.onError(1, "ChatClient.init was not called");
        } else if (prefs.contains("account/" + username)) {
            callback.onError(203, "user already exists");
        } else {
            prefs.edit().putString("account/" + username, password).apply();
            // This is called before register returns. The SDK answers only after its server does,
            // and not on the caller's thread, so code placed after the call may see the account
            // already made here, unlike with the SDK.
            callback.onSuccess();
        }
    }

    public void login(String username, String password, Callback callback) {
        String stored = prefs == null ? null : prefs.getString("account/" + username, null);
        if (prefs == null) {
            callback.onError(1, "ChatClient.init was not called");
        } else if (stored == null) {
            callback.onError(204, "user not found");
        } else if (!stored.equals(password)) {
            callback.onError(205, "wrong password");
        } else {
            prefs.edit().putString("current_user", username).apply();
            callback.onSuccess();
        }
    }

    /**
     * unbindToken is ignored here, while the SDK uses it to decide whether to unbind the device's
     * push token from the account.
     */
    public void logout(boolean unbindToken, Callback callback) {
        if (prefs == null) {
            callback.onError(1, "ChatClient.init was not called");
            return;
        }
        prefs.edit().remove("current_user").apply();
        callback.onSuccess();
    }
}
