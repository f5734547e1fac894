package com.cysalio;

import static org.junit.Assert.assertNotNull;

import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void freshInstallGoesFromSplashToLogin() throws Exception {
        AppHost.show(AppHost.launch(WelcomeActivity.class), "welcome");
        LoginActivity login = AppHost.waitFor(LoginActivity.class, 20000);
        AppHost.show(login, "login");
        assertNotNull(login);
    }
}
