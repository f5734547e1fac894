// Stand-in for the Tencent X5 view client (com.tencent.smtt.sdk.WebViewClient): WebView hands the framework's
// client callbacks on to it. Defaults as the framework's: let the view load the url, cancel on an SSL error.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
