// Stand-in for the Tencent X5 chrome client (com.tencent.smtt.sdk.WebChromeClient): WebView hands the framework's
// chrome callbacks on to it.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }
}
