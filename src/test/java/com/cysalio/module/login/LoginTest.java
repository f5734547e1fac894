package com.cysalio.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;


import com.cysalio.AppHost;
import com.cysalio.module.base.App;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.utils.ACache;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.User;

/** Losing the session. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    private static LoginActivity toLogin() {
        AppHost.launch(WelcomeActivity.class);
        return AppHost.waitFor(LoginActivity.class, 20000);
    }

    /** isActivityOnTop asks the task list for the top activity, as a device answers it. */
    private static void onTop(Class<? extends Activity> cls) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), cls);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void anExpiredSessionLogsOutToLoginWithItsMessage() throws Exception {
        AppHost.loginBySms(toLogin(), "13800000005");
        // The server no longer knows the stored login.
        User u = AppHost.server.userWhere(x -> "13800000005".equals(x.phone));
        AppHost.server.users.remove(u.id);
        onTop(HomeActivity.class);
        AppHost.launch(WelcomeActivity.class);
        AppHost.waitFor(HomeActivity.class, 20000);
        AppHost.waitFor(LoginActivity.class, 20000);
        assertEquals("登录失效,请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(ACache.get(App.mContext).getAsString("save_my_account_data"));
    }
}
