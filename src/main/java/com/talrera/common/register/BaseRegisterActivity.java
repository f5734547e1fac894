package com.talrera.common.register;

import android.app.Activity;

/**
 * Base of the third-party sign-in screens. Each subclass fills mRespond and posts it on EventBus
 * when it closes.
 */
public class BaseRegisterActivity extends Activity {

    /**
     * The broadcast the WeChat callback activity sends with the auth result: int extra "errcode"
     * and String extra "code".
     */
    public static final String ACTION_WECHAT_AUTH_SUCCESS = "com.talrera.common.register.ACTION_WECHAT_AUTH_SUCCESS";

    /** The outcome of the sign-in, posted to the login screens. */
    protected ThirdPartyRespond mRespond;
}
