/*
 * Signs in through the app, opens WebViewActivity on a page served by the server, and then acts as
 * the web engine. It checks the URL and headers that ShadowWebView recorded for the load, and
 * passes the page's title and a tapped link to the activity's clients. It then calls the
 * JavaScript bridge's share and presses back twice. pushEntryToHistory keeps the shadow's history
 * in line with the pages loaded, so the first back stays inside the page.
 */
package com.cysalio.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cysalio.AppHost;
import com.cysalio.module.gashapon.ShareDialogFrag;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.login.LoginActivity;
import com.talrera.eggdlm.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import stubserver.User;

/** The in-app browser on the X5 stand-in; Robolectric's web view loads nothing, so the test plays the page's part. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewActivityTest {
    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    /** A link tapped in the page, as the web engine asks its client about it. */
    private static WebResourceRequest tapped(String url) {
        // Only the URL and the user gesture matter to the client here; the request describes a
        // main-frame GET with no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }

    private static String title(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \\A delimiter makes next return the whole stream as a single token.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // Takes the text between the first <title> and </title>; 7 is the length of "<title>".
            return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        }
    }

    @Test
    public void loadsThePageWithItsHeadersShowsItsTitleSharesAndGoesBack() throws Exception {
        AppHost.launch(WelcomeActivity.class);
        AppHost.loginBySms(AppHost.waitFor(LoginActivity.class, 20000), "13800000910");
        // The user record is found by the phone number used to sign in, so its id and sid can be
        // compared with the headers.
        User u = AppHost.server.userWhere(x -> "13800000910".equals(x.phone));
        String page = AppHost.server.fileUrl("activity.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", page)).setup().get();
        // The view with id webView is a container, and its first child is the platform WebView
        // that the shadow records.
        android.webkit.WebView engine = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
        ShadowWebView shadow = shadowOf(engine);
        assertEquals(page, shadow.getLastLoadedUrl());
        // Robolectric's WebView keeps no history of its own, so the entry is added for canGoBack
        // to see a loaded page.
        shadow.pushEntryToHistory(page); // the engine's history of loaded pages
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        // The load must carry the signed-in user's id, their session, the app version and a sign
        // value; the sign is only checked to be non-empty.
        assertEquals(u.id, headers.get("username"));
        assertEquals(u.sid, headers.get("sessionId"));
        assertEquals(App.curVersion, headers.get("version"));
        assertFalse(headers.get("sign").isEmpty());

        // The title is read from the same served file and reported as the engine would report it;
        // the title view must then show exactly that text.
        shadow.getWebChromeClient().onReceivedTitle(engine, title(page));
        assertEquals("本周活动", ((TextView) web.findViewById(R.id.title)).getText().toString());

        String next = AppHost.server.fileUrl("share.html");
        // The client loads the tapped link in the same view, which the last loaded URL then
        // proves.
        shadow.getWebViewClient().shouldOverrideUrlLoading(engine, tapped(next));
        assertEquals(next, shadow.getLastLoadedUrl());
        // With two entries in the history, the first back press can go back inside the page.
        shadow.pushEntryToHistory(next);
        ((WebViewActivity.JsBridge) shadow.getJavascriptInterface("client"))
                .share("{\"title\":\"一起来扭蛋\",\"content\":\"进入房间就能扭\",\"linkurl\":\"" + next
                        + "\",\"sharelist\":[\"weixin\",\"weixin_friend\"]}");
        // One step lets the dialog's fragment transaction run before the fragments are searched.
        AppHost.step();
        boolean shown = false;
        for (Fragment f : web.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof ShareDialogFrag)) continue;
            shown = true;
            // both platforms the page names are offered
            assertEquals(android.view.View.VISIBLE, f.getView().findViewById(R.id.group_wx).getVisibility());
            assertEquals(android.view.View.VISIBLE, f.getView().findViewById(R.id.group_pyq).getVisibility());
        }
        // Fails unless the share dialog was actually added.
        assertTrue(shown);
        AppHost.show(web, "webview-share");

        web.onBackPressed();
        // The first back goes back in the page history and leaves the activity open; with no
        // history left, the second back finishes it.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
