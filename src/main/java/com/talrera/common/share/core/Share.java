/*
 * Holds no state of its own. A subclass keeps what initParams builds and uses it in sendRequest,
 * so initParams has to run first, as ShareManager.share always arranges. Each platform handles its
 * own results in handleRespond.
 */
package com.talrera.common.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * One share platform. ShareManager keeps one instance per platform: it passes the platform's
 * settings with initParams before every share, then the content with sendRequest.
 */
public abstract class Share {

    public abstract void initParams(Context context, ShareCofig config);

    public abstract void sendRequest(Activity activity, ShareParams params);

    /** Hands a platform's result on: data is the result Intent, object the result or its callback. */
    public abstract void handleRespond(Intent data, Object object);
}
