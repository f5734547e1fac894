/*
 * Runs the first-start flows end to end. A new install goes from the welcome screen to login.
 * After an SMS sign-in, a new cold launch goes straight to Home because the session is found in
 * storage.
 */
package com.cysalio;

import static org.junit.Assert.assertNotNull;

import com.cysalio.module.base.App;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    // The server is up before the app starts: the app asks the dispatcher once, when it is created.
    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void freshInstallGoesFromSplashToLogin() throws Exception {
        AppHost.show(AppHost.launch(WelcomeActivity.class), "welcome");
        LoginActivity login = AppHost.waitFor(LoginActivity.class, 20000);
        AppHost.show(login, "login");
        assertNotNull(login);
    }

    @Test
    public void smsLoginOpensHomeAndAStoredSessionSkipsLogin() throws Exception {
        AppHost.launch(WelcomeActivity.class);
        LoginActivity login = AppHost.waitFor(LoginActivity.class, 20000);
        HomeActivity home = (HomeActivity) AppHost.loginBySms(login, "13800000001");
        AppHost.show(home, "home");
        // A non-null sid shows that the server's sign-in reply was stored in the account.
        assertNotNull(App.myAccount.data.sid);

        // launch clears myAccount and the other static state, so reaching Home again depends only
        // on the session saved by the first sign-in.
        AppHost.launch(WelcomeActivity.class);
        AppHost.show(AppHost.waitFor(HomeActivity.class, 20000), "home-again");
    }
}
