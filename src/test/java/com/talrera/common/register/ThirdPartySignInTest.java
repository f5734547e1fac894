/*
 * Checks what the QQ and Weibo sign-in screens post on EventBus. With no test user set on Tencent
 * or SsoHandler, each posts code 2; with one set, it posts code 1 carrying that user. signIn opens
 * a screen, waits for it to finish by itself, tears it down, and requires exactly one
 * ThirdPartyRespond. The @After method clears both test users so that one test's user never
 * reaches the next.
 */
package com.talrera.common.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cysalio.AppHost;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.talrera.common.share.core.ShareManager;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The QQ and Weibo sign-in screens: what they post to the screen that started them. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {
    public static class Listener {
        /**
         * Every ThirdPartyRespond posted while registered, in posting order.
         */
        public final List<ThirdPartyRespond> got = new ArrayList<>();

        public void onEvent(ThirdPartyRespond respond) {
            got.add(respond);
        }
    }

    @After
    public void signOut() {
        Tencent.setTestUser(null, null, null, null);
        SsoHandler.setTestUser(null, null, null);
    }

    private static ThirdPartyRespond signIn(Class<? extends Activity> screen) {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            // setup creates, starts and resumes the screen; the screen must then close itself
            // within 10 s.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            AppHost.waitUntil(() -> c.get().isFinishing(), 10000);
            // The screen is driven to destroy before counting, so a respond posted while it is
            // torn down is counted too and would fail the one-result check.
            c.pause().stop().destroy();
            assertEquals(1, listener.got.size());
            return listener.got.get(0);
        } finally {
            // Unregistered in finally so that a failed assertion does not leave the listener
            // receiving events in later tests.
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void withoutASignedInUserBothEndCancelled() {
        ThirdPartyRespond qq = signIn(RegisterByQQActivity.class);
        assertEquals(ShareManager.SharePlatform.qq, qq.getPlatform());
        // 2 is the code both screens post when no user is signed in; 1 means signed in.
        assertEquals(2, qq.getCode());
        ThirdPartyRespond weibo = signIn(RegisterBySinaActivity.class);
        assertEquals(2, weibo.getCode());
    }

    @Test
    public void qqPostsTheSignedInUser() {
        Tencent.setTestUser("qqopen1", "qqtoken1", "qqunion1", "小企鹅");
        ThirdPartyRespond r = signIn(RegisterByQQActivity.class);
        assertEquals(1, r.getCode());
        assertEquals("小企鹅", r.getUser().getNick());
        assertEquals("qqopen1", r.getUser().getOpenId());
    }

    @Test
    public void weiboPostsTheSignedInUser() {
        SsoHandler.setTestUser("5001", "wbtoken1", "微博用户");
        ThirdPartyRespond r = signIn(RegisterBySinaActivity.class);
        assertEquals(1, r.getCode());
        assertEquals("微博用户", r.getUser().getNick());
        // The union id only has to contain the Weibo uid, not equal it.
        assertTrue(r.getUser().getUnionId().contains("5001"));
    }
}
