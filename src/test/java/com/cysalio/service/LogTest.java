package com.cysalio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.cysalio.AppHost;
import com.cysalio.module.base.App;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    /** The signed-in user's log lines go to a file; the upload sends it, reports it and deletes it. */
    @Test
    public void logLinesAreWrittenUploadedReportedAndDeleted() throws Exception {
        AppHost.launch(WelcomeActivity.class);
        AppHost.loginBySms(AppHost.waitFor(LoginActivity.class, 20000), "13800001401");
        Application app = RuntimeEnvironment.getApplication();
        runStartedServices(); // the upload after login finds nothing yet

        LogService.logAndSave("进入房间 1001");
        LogService.logAndSave("投币成功");
        runStartedServices();
        String name = App.myAccount.data.now_time + "_" + App.myAccount.data.user_id + ".txt";
        File log = new File(new File(app.getDir("l_o_g", Context.MODE_PRIVATE), "log_" + App.myAccount.data.user_id), name);
        String written = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.matches("(?s).*\\d\\d-\\d\\d-\\d\\d [\\d:]+进入房间 1001\n[\\d: -]+投币成功\n"));

        LogService.uploadLogs(app);
        // the lines logged meanwhile wait in the log service's queue while the upload runs
        Intent next;
        do {
            next = shadowOf(app).getNextStartedService();
        } while (!next.getComponent().getClassName().equals(UploadService.class.getName()));
        Robolectric.buildIntentService(UploadService.class, next).create().handleIntent();
        AppHost.waitUntil(() -> !log.exists(), 10000);
        assertEquals(written, new String(AppHost.server.files.get("log/" + name + "_0"), StandardCharsets.UTF_8));
    }

    /** The host runs the services the app started, each intent in turn as Android would. */
    @SuppressWarnings("unchecked")
    private static void runStartedServices() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(next.getComponent().getClassName());
            Robolectric.buildIntentService(cls, next).create().handleIntent();
        }
    }
}
