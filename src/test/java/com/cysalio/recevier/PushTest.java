/*
 * Drives the app under Robolectric against the AppHost server, which is started once for the class
 * and stopped after all tests. Each test opens WelcomeActivity itself. Two tests also sign in by
 * SMS. The tests then feed the app the broadcasts that the Xiaomi, Huawei and Meizu push SDKs
 * send, and check what follows: a shown notification and the screen its tap opens, a screen opened
 * straight from a tap event, or a push token that is kept and announced. The token test's watcher
 * sits on the default EventBus only while its broadcast is handled.
 */
package com.cysalio.recevier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cysalio.AppHost;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.invite.InviteActivity;
import com.cysalio.module.login.LoginActivity;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void aVendorNotificationShowsAndItsTapOpensTheLink() throws Exception {
        AppHost.launch(WelcomeActivity.class);
        // loginBySms works on the LoginActivity that waitFor returns once it appears, waiting up
        // to 20000 ms.
        AppHost.loginBySms(AppHost.waitFor(LoginActivity.class, 20000), "13800001401");
        Context app = RuntimeEnvironment.getApplication();

        // What the Xiaomi push service sends when a notification arrives.
        Bundle extra = new Bundle();
        // The "url" entry of the extra bundle is the link the notification's tap must open; this
        // test sends two different links.
        extra.putString("url", "app://invite");
        // setPackage makes the broadcast explicit to the app's own package, so only the app's
        // receiver gets it. notify_id 7 is the id the test later looks up in the
        // NotificationManager, so the app must post under that id.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED).setPackage(app.getPackageName())
                .putExtra("notify_id", 7).putExtra("title", "新品上架").putExtra("description", "快来扭蛋")
                .putExtra("extra", extra));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The broadcast is handled asynchronously, so the test polls for up to 10000 ms until id 7
        // is shown rather than reading it at once.
        AppHost.waitUntil(() -> shadowOf(nm).getNotification(7) != null, 10000);
        Notification shown = shadowOf(nm).getNotification(7);
        // The shown title must be the broadcast's "title" extra unchanged.
        assertEquals("新品上架", shadowOf(shown).getContentTitle().toString());
        // a second one with another link: each opens its own
        Bundle extra2 = new Bundle();
        extra2.putString("url", "app://mix");
        // Both notifications are shown before either is tapped, so this checks that the second one
        // does not change where the first one's tap leads.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED).setPackage(app.getPackageName())
                .putExtra("notify_id", 8).putExtra("title", "合成上新").putExtra("description", "快来合成")
                .putExtra("extra", extra2));
        AppHost.waitUntil(() -> shadowOf(nm).getNotification(8) != null, 10000);
        Notification second = shadowOf(nm).getNotification(8);

        // send() fires the PendingIntent a tap would fire; InviteActivity must then appear within
        // 10 s.
        shown.contentIntent.send();
        AppHost.waitFor(InviteActivity.class, 10000);
        // The later notification's own intent must lead to MixListActivity, not to the first link.
        second.contentIntent.send();
        AppHost.waitFor(com.cysalio.module.mix.MixListActivity.class, 10000);
    }

    /** A tapped Huawei or Meizu notification is relayed to the XG receiver and its link opens on the main screen. */
    @Test
    public void huaweiAndMeizuTapsOpenTheirLinks() {
        AppHost.launch(WelcomeActivity.class);
        AppHost.loginBySms(AppHost.waitFor(LoginActivity.class, 20000), "13800001402");
        Context app = RuntimeEnvironment.getApplication();

        // NOTIFICATION_OPENED marks a tap. "pushMsg" is a JSON array whose first object holds the
        // msgId and the link.
        app.sendBroadcast(new Intent("com.huawei.hms.support.api.push.EVENT").setPackage(app.getPackageName())
                .putExtra("event", "NOTIFICATION_OPENED").putExtra("pushMsg", "[{\"msgId\":\"11\",\"url\":\"app://invite\"}]"));
        AppHost.waitFor(InviteActivity.class, 10000);

        // A Meizu click carries the link inside the JSON text of self_define_content.
        app.sendBroadcast(new Intent("com.meizu.cloud.pushsdk.NOTIFICATION_CLICKED").setPackage(app.getPackageName())
                .putExtra("content", "合成上新").putExtra("self_define_content", "{\"url\":\"app://mix\"}"));
        AppHost.waitFor(com.cysalio.module.mix.MixListActivity.class, 10000);
    }

    /** A Huawei push token is kept for the login and announced (1004). */
    @Test
    public void aHuaweiTokenIsKept() {
        // No sign-in here: the token must be kept even before a user logs in.
        AppHost.launch(WelcomeActivity.class);
        Context app = RuntimeEnvironment.getApplication();
        TokenWatcher watcher = new TokenWatcher();
        // Registered before the broadcast so that event 1004 posted while it is handled is caught.
        // Unregistering in finally keeps the watcher off the bus even if the broadcast throws.
        de.greenrobot.event.EventBus.getDefault().register(watcher);
        try {
            app.sendBroadcast(new Intent("com.huawei.hms.support.api.push.TOKEN").setPackage(app.getPackageName())
                    .putExtra("token", "hw-token-1"));
            // The checks follow a single AppHost.step with no polling, so the token must be stored
            // and the event posted within that step.
            AppHost.step();
        } finally {
            de.greenrobot.event.EventBus.getDefault().unregister(watcher);
        }
        // Both preferences are read with "" as the default, so a missing value fails as an empty
        // string.
        assertEquals("huawei", com.cysalio.utils.SPUtils.get(app, "other_ty_pe", ""));
        assertEquals("hw-token-1", com.cysalio.utils.SPUtils.get(app, "other_to_ken", ""));
        assertEquals(true, watcher.seen);
    }

    /**
     * EventBus delivers to the public onEvent method by its parameter type; only MsgEvent reaches
     * this watcher.
     */
    public static class TokenWatcher {
        boolean seen;

        public void onEvent(com.cysalio.module.base.MsgEvent e) {
            // Other codes are ignored, and once set, seen is never cleared.
            if (e.what == 1004) seen = true;
        }
    }
}
