// Stand-in for the Hyphenate customer-service SDK's value callback (com.hyphenate.helpdesk.callback.ValueCallBack).
package com.hyphenate.helpdesk.callback;

public interface ValueCallBack<T> {
    void onSuccess(T value);

    void onError(int errorCode, String errorDescription);
}
