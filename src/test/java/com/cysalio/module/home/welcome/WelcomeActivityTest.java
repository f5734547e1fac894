/*
 * Runs the splash screen against the stub server, covering device activation, the start-up ad as a
 * picture, as a GIF and with a link, and the maintenance notice. The ads come from the server's
 * covers array: setUp keeps a copy, tests change the first cover in place, and restore puts the
 * copy back after each test together with both maintenance flags. freshAds empties App.adInfoQueue
 * before each test, and adsWithoutASkipButtonEndInLogin also empties it between its launches, so a
 * launch cannot reuse an ad queued by an earlier one. Most tests end by waiting for LoginActivity,
 * the screen the splash goes on to.
 */
package com.cysalio.module.home.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.cysalio.AppHost;
import com.cysalio.bean.MyConstants;
import com.cysalio.module.base.App;
import com.cysalio.module.base.AppConfig;
import com.cysalio.module.base.MyContext;
import com.cysalio.module.base.WebViewActivity;
import com.cysalio.module.login.LoginActivity;
import com.cysalio.utils.Preferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.talrera.eggdlm.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** The splash: the start-up ad, maintenance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeActivityTest {
    /**
     * A deep copy taken before any test edits the covers, from which every test is restored.
     */
    private static JsonArray covers;

    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
        covers = AppHost.server.data.getAsJsonArray("covers").deepCopy();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    @Before
    public void freshAds() {
        App.adInfoQueue.clear();
    }

    @After
    public void restore() {
        // add replaces the whole array, and it gets a fresh copy so that later edits never reach
        // the saved one.
        AppHost.server.data.add("covers", covers.deepCopy());
        AppHost.server.data.addProperty("maintain", false);
        // The static flag needs its own reset, since the maintenance test sets it through the
        // dispatch reply.
        MyContext.maintain = false;
    }

    private static JsonObject cover() {
        return AppHost.server.data.getAsJsonArray("covers").get(0).getAsJsonObject();
    }

    private static WelcomeActivity launchToAd() {
        WelcomeActivity welcome = (WelcomeActivity) AppHost.launch(WelcomeActivity.class);
        // tv_jump becoming visible marks the ad and its countdown as shown.
        AppHost.waitUntil(() -> welcome.findViewById(R.id.tv_jump).getVisibility() == View.VISIBLE, 10000);
        return welcome;
    }

    @Test
    public void theFirstStartActivatesTheDeviceOnce() {
        // The device withholds its IMEI (Android 10+) and the OAID service is not supported: its ANDROID_ID is left.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e81d04b67");
        // An empty id makes this start count as the device's first.
        MyConstants.IMEI = ""; // a new process: no id yet
        AppHost.server.activated.clear();
        AppHost.launch(WelcomeActivity.class);
        // Waits for the app's stored record that activation was done.
        AppHost.waitUntil(Preferences::enableActive, 10000);
        // Exactly the ANDROID_ID put in above was sent, and only once.
        assertEquals(Collections.singleton("5f3a9c2e81d04b67"), AppHost.server.activated);
        AppHost.waitFor(LoginActivity.class, 20000);

        // The id is cleared again, but the stored record from the first start means nothing is
        // sent this time.
        MyConstants.IMEI = "";
        AppHost.server.activated.clear();
        AppHost.launch(WelcomeActivity.class);
        AppHost.waitFor(LoginActivity.class, 20000);
        assertTrue(AppHost.server.activated.isEmpty());
    }

    @Test
    public void theImageAdCountsDownAndSkipOpensLogin() throws Exception {
        WelcomeActivity welcome = launchToAd();
        AppHost.show(welcome, "welcome-ad");
        String label = ((TextView) welcome.findViewById(R.id.tv_jump)).getText().toString().trim();
        // The label may read 3, 2 or 1 seconds, since the countdown can already have run before it
        // is read.
        assertTrue(label, label.matches("[1-3]s跳过"));
        AppHost.tap(welcome.findViewById(R.id.v_jump));
        AppHost.waitFor(LoginActivity.class, 5000);

    }

    @Test
    public void tappingALinkedAdOpensItsPageAndComingBackGoesOn() {
        String page = AppHost.server.fileUrl("activity.html");
        cover().addProperty("link", page);
        WelcomeActivity welcome = launchToAd();
        AppHost.tap(welcome.findViewById(R.id.view_bg));
        // Started for a result, so the splash only goes on once a result comes back.
        Intent opened = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra("url"));
        // A cancelled result from the web page is enough for the splash to go on to login.
        shadowOf(welcome).receiveResult(opened, android.app.Activity.RESULT_CANCELED, null);
        AppHost.waitFor(LoginActivity.class, 5000);
    }

    @Test
    public void adsWithoutASkipButtonEndInLogin() {
        // A picture: its countdown ends it.
        cover().addProperty("btnHide", "1");
        AppHost.launch(WelcomeActivity.class);
        AppHost.waitFor(LoginActivity.class, 20000);

        // A GIF that cannot be had.
        App.adInfoQueue.clear();
        // The same cover is switched to a GIF whose url the server does not serve, so loading
        // fails and the splash must still go on.
        cover().addProperty("showType", "1");
        cover().addProperty("url", "missing.gif");
        AppHost.launch(WelcomeActivity.class);
        AppHost.waitFor(LoginActivity.class, 20000);

        // A GIF without a link, tapped while it plays: it plays on to its end.
        App.adInfoQueue.clear();
        // The stub server serves these bytes under that file name.
        AppHost.server.files.put("ad.gif", ONE_FRAME_OF_3_S);
        cover().addProperty("url", "ad.gif");
        WelcomeActivity welcome = (WelcomeActivity) AppHost.launch(WelcomeActivity.class);
        // Waits until the view holds a decoded GifDrawable, so the tap below lands while the GIF
        // plays.
        AppHost.waitUntil(() -> ((ImageView) welcome.findViewById(R.id.view_bg)).getDrawable() instanceof GifDrawable, 10000);
        AppHost.tap(welcome.findViewById(R.id.view_bg));
        AppHost.waitFor(LoginActivity.class, 20000);
    }

    /** A 1x1 GIF of one frame shown for 3 s. */
    private static final byte[] ONE_FRAME_OF_3_S = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
            0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0x21, (byte) 0xf9, 4, 0, 0x2c, 1, 0, 0,
            0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b};

    @Test
    public void maintenanceShowsItsNoticeAndStaysOnTheSplash() throws Exception {
        // The maintenance flag is set on the server, and the dispatch reply passes it to
        // MyContext.maintain, which the next wait polls.
        AppHost.server.data.add("maintain", new JsonPrimitive(true));
        AppConfig.getDispatchAddress(RuntimeEnvironment.getApplication());
        AppHost.waitUntil(() -> MyContext.maintain, 10000);
        // Launched only after the flag is set, so the splash sees maintenance from its start.
        WelcomeActivity welcome = (WelcomeActivity) AppHost.launch(WelcomeActivity.class);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.tv_system_maintain).getVisibility());
        AppHost.show(welcome, "welcome-maintain");
        // Eighty steps give any countdown or redirect time to run; the activity not finishing
        // shows the splash stays.
        for (int i = 0; i < 80; i++) AppHost.step();
        assertFalse(welcome.isFinishing());
    }
}
