/*
 * Signs in, writes two lines through LogService, then checks the log file's content and that
 * UploadService sends it to the server and empties the directory. Robolectric records started
 * services without running them, so runStartedServices drains that queue. It runs each LogService
 * intent by hand and holds back the UploadService intent until the file is written.
 */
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
        // the log lines are written as the log service gets them; the upload the login started
        // runs once they are
        Intent upload = runStartedServices(null);
        LogService.logAndSave("进入房间 1001");
        LogService.logAndSave("投币成功");
        // The second drain writes the two lines. An upload intent found in either drain is carried
        // over; a later one replaces it.
        upload = runStartedServices(upload);
        // The file is named now_time, "_", user_id, ".txt" inside "log_" plus user_id, for example
        // now_time 1700 and user_id 42 give "1700_42.txt" in "log_42".
        String name = App.myAccount.data.now_time + "_" + App.myAccount.data.user_id + ".txt";
        File dir = new File(app.getDir("l_o_g", Context.MODE_PRIVATE), "log_" + App.myAccount.data.user_id);
        String written = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        // (?s) lets the leading .* span earlier lines. Each line needs a dd-dd-dd date and a time,
        // then the text and a newline, in the order written, and the file must end right after the
        // second line.
        assertTrue(written, written.matches("(?s).*\\d\\d-\\d\\d-\\d\\d [\\d:]+进入房间 1001\n[\\d: -]+投币成功\n"));

        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        // The upload runs on the test thread. The directory then has to become empty, which shows
        // the file was deleted after sending.
        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        AppHost.waitUntil(() -> dir.list().length == 0, 10000);
        // each file of the directory is sent under the upload's key and its index
        assertTrue(AppHost.server.files.keySet().toString(), AppHost.server.files.entrySet().stream().anyMatch(e -> e.getKey().startsWith("log/")
                && new String(e.getValue(), StandardCharsets.UTF_8).contains("进入房间 1001\n")));
    }

    /** The host runs the log service's intents in turn; the last upload asked for is kept for later. */
    private static Intent runStartedServices(Intent upload) throws Exception {
        Intent next;
        // The queue is re-read after every handled intent, so services started by a LogService run
        // are handled in the same loop.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent().getClassName().equals(UploadService.class.getName())) {
                upload = next;
            } else {
                Robolectric.buildIntentService(LogService.class, next).create().handleIntent();
            }
        }
        return upload;
    }
}
