/*
 * The first test installs WeChat, signs in to reach HomeActivity, and opens ShareDialogFrag with a
 * room's share params. It then taps the WeChat icon and decodes the intent sent toward WeChat into
 * a SendMessageToWX.Req, so it can check the scene, title and link. The second test shares a
 * picture to QQ from a bare Activity, using an image URL for which the server has no file, and
 * expects a ShareRespond with code 3.
 */
package com.talrera.common.share.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cysalio.AppHost;
import com.cysalio.bean.WebShareParam;
import com.cysalio.module.gashapon.ShareDialogFrag;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.login.LoginActivity;
import com.talrera.eggdlm.R;
import com.talrera.eggdlm.wxapi.WXEntryActivityTest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A room's share, through the room's share dialog, goes to WeChat with the room's title and link. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void roomShareReachesWechatWithTitleAndLink() {
        // Installed first so that the tap has a WeChat package to open, one signed as the WeChat
        // SDK checks.
        WXEntryActivityTest.installWechat();
        AppHost.launch(WelcomeActivity.class);
        // The screen loginBySms returns after signing in is cast to HomeActivity.
        HomeActivity home = (HomeActivity) AppHost.loginBySms(AppHost.waitFor(LoginActivity.class, 20000), "13800000061");
        // The room's share button opens this dialog with these params (GashaponRoomActivity, iv_share).
        WebShareParam room = new WebShareParam();
        room.setTitle("星际小队等你来扭蛋~");
        room.setContent("你想要的扭蛋都在这里，快来和我一起扭蛋吧！");
        room.setLinkurl("http://127.0.0.1/share.html?egg_id=1001&from=singlemessage");
        // The "share" tag lets findFragmentByTag find the dialog once AppHost.step has run the
        // pending transaction.
        ShareDialogFrag.newInstance(home, room, "分享到").showAllowingLoss(home.getSupportFragmentManager(), "share");
        AppHost.step();
        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag("share");
        AppHost.tap(dialog.getView().findViewById(R.id.iv_wx));

        // Building the Req from the intent's extras reads back exactly what the SDK wrote for
        // WeChat.
        SendMessageToWX.Req req = new SendMessageToWX.Req(WXEntryActivityTest.sentToWechat().getExtras());
        // WXSceneSession is the chat scene, as opposed to the timeline or favourites.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("星际小队等你来扭蛋~", req.message.title);
        assertEquals(room.getLinkurl(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void aQqPictureShareWhosePictureCannotBeHadEndsFailed() {
        // A plain Activity with no sign-in is enough to start a QQ share.
        Activity screen = AppHost.launch(Activity.class);
        WXEntryActivityTest.Events events = WXEntryActivityTest.Events.register();
        ShareParams picture = new ShareParams();
        // The server has no such file, so fetching the picture fails.
        picture.setImageUrl(AppHost.server.fileUrl("missing.png"));
        ShareManager.getInstance().share(ShareManager.SharePlatform.qq, screen, picture);
        // The wait only needs some ShareRespond; the code is then read from the newest one.
        AppHost.waitUntil(() -> events.all().stream().anyMatch(e -> e instanceof ShareRespond), 10000);
        assertEquals(3, events.last(ShareRespond.class).code);
    }
}
