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
        AppHost.loginBySms(AppHost.waitFor(LoginActivity.class, 20000), "13800001401");
        Context app = RuntimeEnvironment.getApplication();

        // What the Xiaomi push service sends when a notification arrives.
        Bundle extra = new Bundle();
        extra.putString("url", "app://invite");
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED).setPackage(app.getPackageName())
                .putExtra("notify_id", 7).putExtra("title", "新品上架").putExtra("description", "快来扭蛋")
                .putExtra("extra", extra));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.waitUntil(() -> shadowOf(nm).getNotification(7) != null, 10000);
        Notification shown = shadowOf(nm).getNotification(7);
        assertEquals("新品上架", shadowOf(shown).getContentTitle().toString());

        shown.contentIntent.send();
        AppHost.waitFor(InviteActivity.class, 10000);
    }
}
