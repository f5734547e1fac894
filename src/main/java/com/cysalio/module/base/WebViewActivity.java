/*
 * Shows a web page in an activity built on the com.tencent.smtt WebView. start or an incoming
 * intent supplies the URL, and initViews configures the view and loads the page once, adding
 * signed headers when an account is present. Page JavaScript can call client.share with a JSON
 * string; the bridge parses it and posts it to shareHandler, which opens the share dialog on the
 * main thread. The toolbar share icon runs the page's own share function, the page title fills the
 * toolbar, and back steps through web history before closing.
 */
package com.cysalio.module.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.talrera.eggdlm.R;
import com.cysalio.bean.WebShareParam;
import com.cysalio.module.gashapon.ShareDialogFrag;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ClipboardUtils;
import com.cysalio.utils.LogUtils;
import com.cysalio.utils.SignUtils;
import com.cysalio.utils.ToastUtils2;
import com.cysalio.view.AutoToolbar;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.toolbar)
    AutoToolbar toolbar;

    /**
     * Set from the intent in initViews, then updated on each navigation UrlWebViewClient sees.
     */
    private String currentUrl;

    /**
     * Passes the URL in the "url" extra that initViews reads. A null or empty URL opens the screen
     * without loading anything.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_webview;
    }

    @Override
    protected void initViews() {
        currentUrl = getIntent().getStringExtra("url");
        // A data URI on the launching intent takes precedence over the extra when its string is
        // non-empty.
        if (getIntent().getData() != null) {
            String url = getIntent().getData().toString();
            if (!TextUtils.isEmpty(url)) {
                currentUrl = url;
            }
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAllowFileAccess(true);

        // Mixed-content mode exists only from Lollipop onward, so older versions skip this call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        String newUA = mWebView.getSettings().getUserAgentString() + "";
        mWebView.getSettings().setUserAgentString(newUA);

        // Downloads are not handled in the view; the URL goes to any activity that can view it,
        // and startActivity throws ActivityNotFoundException if none can.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        });
        if (!TextUtils.isEmpty(currentUrl)) {
            Map extraHeaders = new HashMap<>();
            // Seconds since the epoch: integer division drops the milliseconds, so 12,345 ms
            // becomes "12".
            String timestamp = "" + System.currentTimeMillis() / 1000;
            String key = ClipboardUtils.randomString(6);
            extraHeaders.put("timestamp", timestamp);
            extraHeaders.put("key", key);
            extraHeaders.put("", "android");
            extraHeaders.put("version", App.curVersion);
            // The username, sessionId and sign headers are added only when an account with data
            // exists.
            if (App.myAccount != null && App.myAccount.data != null) {
                extraHeaders.put("username", App.myAccount.data.user_id);
                extraHeaders.put("sessionId", App.myAccount.data.getSid());
                //二次签名
                String sign2 = timestamp + App.myAccount.data.user_id + "";
                // Two-stage signature: first sign the timestamp followed by the user id, then sign
                // that result followed by the key. With timestamp "12", user id "7" and key "ab",
                // the second input is sign("127") + "ab".
                sign2 = SignUtils.sign(sign2);
                String sign1 = sign2 + key;
                String sign = SignUtils.sign(sign1);
                extraHeaders.put("sign", sign);
            }
            // The headers go only with this first load; URLs that UrlWebViewClient later loads
            // carry none of them.
            mWebView.loadUrl(currentUrl, extraHeaders);
        }
        JsBridge jsBridge = new JsBridge();
        // Page scripts reach the bridge as window.client, so client.share(json) calls
        // JsBridge.share.
        mWebView.addJavascriptInterface(jsBridge, "client");
        mWebView.setWebChromeClient(new TitleChromeClient());
        mWebView.setWebViewClient(new UrlWebViewClient());
    }

    @OnClick({R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                // Runs the page's app.share_top() function. If that script calls client.share, the
                // dialog opens through JsBridge.
                mWebView.loadUrl("javascript:app.share_top()");
                break;
        }
    }

    /**
     * Created with the activity on the main thread, so bridge messages are handled on the UI
     * thread, where the dialog can be shown. Only what == 1 is handled, and its obj must be a
     * WebShareParam.
     */
    @SuppressLint("HandlerLeak")
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    WebShareParam shareParam = (WebShareParam) msg.obj;
                    ShareDialogFrag
                            .newInstance(WebViewActivity.this, shareParam, "")
                            .showAllowingLoss(getSupportFragmentManager(), null);

                    break;
                }
            }
        }
    };

    public class JsBridge {

        /**
         * Runs on a WebView thread rather than the UI thread, so it only parses and posts, and
         * shareHandler builds the dialog.
         */
        @JavascriptInterface
        public void share(String json) {
            LogUtils.log("" + json);
            WebShareParam shareParam = null;
            // Null input, or text not starting with "{", is ignored, as is a parse that yields
            // null.
            if (!(json == null || !json.startsWith("{"))) {
                shareParam = JSON.parseObject(json, WebShareParam.class);
            }
            if (shareParam == null)
                return;

            // Message.obtain takes a pooled message instead of allocating a new one.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = shareParam;
            shareHandler.sendMessage(msg);
        }

    }

    /**
     * The String passed to onReceivedTitle is the page title, and it is shown in tvTitle.
     */
    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String returnURL) {
            super.onReceivedTitle(webView, returnURL);
            tvTitle.setText(returnURL);
        }
    }

    private class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String returnURL) {
            // A null URL is left to the view's default handling.
            if (returnURL == null) return false;

            // Recorded before dispatch, even when the URL is then handed to another app.
            currentUrl = returnURL;

            Log.d("wetool", "shouldOverrideUrlLoading: " + returnURL);

            // Any exception while handing the URL to another app returns false, so the view loads
            // it itself.
            try {
                if (returnURL.startsWith("weixin://") ||
                        returnURL.startsWith("alipays://") ||
                        returnURL.startsWith("mailto://") ||
                        returnURL.startsWith("")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(returnURL));
                    startActivity(intent);
                } else if (returnURL.startsWith("app://")) {
                    APPUtils.jumpUrl(WebViewActivity.this, returnURL);
                    return true;
                } else if (returnURL.startsWith("sinaweibo://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(returnURL)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtils2.showToast(WebViewActivity.this, "");
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://c.weibo.cn/client/guide/download")));
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
            webView.loadUrl(returnURL);
            return super.shouldOverrideUrlLoading(webView, returnURL);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Do not load pages whose certificate failed validation
            handler.cancel();
        }

    }

    /**
     * Steps back through the page history first and finishes the activity only when no history
     * remains.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
