/*
 * Plays WeChat's side for the sign-in and pay screens. installWechat registers a WeChat package
 * carrying the signature the SDK checks. sentToWechat takes the next intent the app opened toward
 * that package. fromWechat opens an entry activity with a response laid out as the SDK's
 * handleIntent reads it. The tests open RegisterByWechatActivity, read the SendAuth.Req it sent,
 * answer with a SendAuth.Resp, and check the ThirdPartyRespond posted on EventBus. Events and the
 * three helpers are public static because other test classes reuse them.
 */
package com.talrera.eggdlm.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cysalio.AppHost;
import com.talrera.common.register.RegisterByWechatActivity;
import com.talrera.common.register.ThirdPartyRespond;
import com.talrera.common.share.core.ShareHelper;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * WeChat's sign-in result, delivered to WXEntryActivity, reaches the WeChat sign-in screen (opened by its
 * intent, as the login screens open it).
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private static final String WECHAT = "com.tencent.mm";

    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
        // WeChat's sign-in server is the stand-in server too.
        System.setProperty("wechat.api_base", "http://127.0.0.1:" + Integer.getInteger("stub.port", 8990) + "/");
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void signInCodeReachesTheSignInScreen() {
        installWechat();
        RegisterByWechatActivity signIn = Robolectric.buildActivity(RegisterByWechatActivity.class).setup().get();
        // Decoding the request gives back its scope and state; the state is copied into the
        // response so the screen can match it.
        SendAuth.Req req = new SendAuth.Req(sentToWechat().getExtras());
        assertEquals("snsapi_userinfo", req.scope);

        Events events = Events.register();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code61";
        resp.state = req.state;
        // fromWechat also asserts that WXEntryActivity closes after relaying the response.
        fromWechat(WXEntryActivity.class, resp);
        // The screen trades the code for the WeChat user at the sign-in server, then closes.
        AppHost.waitUntil(signIn::isFinishing, 10000);
        ThirdPartyRespond respond = events.last(ThirdPartyRespond.class);
        assertEquals(1, respond.getCode());
        // The server derives the union id and nick from the code, so "code61" must come back as
        // "unionid_code61".
        assertEquals("unionid_code61", respond.getUser().getUnionId());
        assertEquals("微信用户code61", respond.getUser().getNick());
    }

    @Test
    public void cancelledSignInClosesTheScreen() {
        installWechat();
        RegisterByWechatActivity signIn = Robolectric.buildActivity(RegisterByWechatActivity.class).setup().get();
        // Called only to take the request off the queue; this response leaves state unset.
        sentToWechat();

        Events events = Events.register();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        fromWechat(WXEntryActivity.class, resp);
        AppHost.waitUntil(signIn::isFinishing, 10000);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        // Cancelling posts a ThirdPartyRespond with code 2 and, separately, the Integer
        // USER_CANCEL.
        assertEquals(2, events.last(ThirdPartyRespond.class).getCode());
        assertEquals(Integer.valueOf(ShareHelper.USER_CANCEL), events.last(Integer.class));
    }

    @Test
    public void aUserInfoWithoutUnionIdClosesTheScreenUnsignedIn() {
        // WeChat answers the user info without a union id (an app not bound to an open-platform account).
        StubServer.Route info = AppHost.server.route("sns/userinfo");
        AppHost.server.on("sns/userinfo", r -> {
            // The normal answer is reused as a Map, with only "unionid" removed, so everything
            // else the app needs is still there.
            Map<?, ?> answer = (Map<?, ?>) info.answer(r);
            answer.remove("unionid");
            return answer;
        });
        try {
            Events events = Events.register();
            RegisterByWechatActivity signIn = consent("code62");
            AppHost.waitUntil(signIn::isFinishing, 10000);
            assertEquals(2, events.last(ThirdPartyRespond.class).getCode());
        } finally {
            // Restored in finally so that later tests get a union id again even if this one fails.
            AppHost.server.on("sns/userinfo", info);
        }
    }

    @Test
    public void backWhileTheCodeIsTradedPostsOneResult() {
        Events events = Events.register();
        RegisterByWechatActivity signIn = consent("code63");
        // The person goes back while the screen trades the code at WeChat's server.
        signIn.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The respond posted on back is captured here. Its code later turns to 1 in place, so the
        // same object is updated without a second post.
        ThirdPartyRespond respond = events.last(ThirdPartyRespond.class);
        // The trade goes on to the user info, kept in the screen's result; nothing more is posted.
        AppHost.waitUntil(() -> respond.getCode() == 1, 10000);
        // Exactly one ThirdPartyRespond may be posted across back and the finished trade.
        assertEquals(1, events.all().stream().filter(e -> e instanceof ThirdPartyRespond).count());
    }

    /** The sign-in screen, and WeChat's consent as the user of the auth code. */
    private static RegisterByWechatActivity consent(String code) {
        installWechat();
        RegisterByWechatActivity signIn = Robolectric.buildActivity(RegisterByWechatActivity.class).setup().get();
        SendAuth.Req req = new SendAuth.Req(sentToWechat().getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = req.state;
        // The state from the request is echoed back, as the SDK's answer would carry it.
        fromWechat(WXEntryActivity.class, resp);
        return signIn;
    }

    /** WeChat on the device, signed as the SDK expects it. */
    public static void installWechat() {
        PackageInfo info = new PackageInfo();
        info.packageName = WECHAT;
        try {
            // The SDK's expected signature is read from its own private static field, so the
            // installed package passes its check. A lookup failure becomes an AssertionError, so
            // the test fails rather than running with no WeChat.
            Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            signature.setAccessible(true);
            info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The next screen of WeChat the app opens (what the SDK sends it), letting time pass until it does. */
    public static Intent sentToWechat() {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] sent = new Intent[1];
        AppHost.waitUntil(() -> {
            Intent next;
            // Drains the started-activity queue. Intents with no component or for another package
            // are discarded and are gone for any later caller.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && WECHAT.equals(next.getComponent().getPackageName())) {
                    sent[0] = next;
                    return true;
                }
            }
            return false;
        }, 10000);
        // The WeChat intent found by the poll, read after waitUntil returns.
        return sent[0];
    }

    /** WeChat opens the app's callback activity with its result, as the SDK's handleIntent reads it. */
    public static Activity fromWechat(Class<? extends Activity> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the response's fields, such as errCode, code and state, into the extras.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, WECHAT)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, WECHAT));
        Activity activity = Robolectric.buildActivity(entry, intent).setup().get();
        AppHost.step();
        // Every entry activity must close itself once it has relayed the response.
        assertTrue(activity.isFinishing());
        return activity;
    }

    /** What the app posts on EventBus while a test runs. */
    public static class Events {
        /**
         * Every event posted while registered, oldest first.
         */
        private final List<Object> posted = new ArrayList<>();

        public static Events register() {
            Events events = new Events();
            EventBus.getDefault().register(events);
            return events;
        }

        /**
         * An Object parameter lets this subscriber receive events of every type.
         */
        public void onEvent(Object event) {
            posted.add(event);
        }

        public <T> T last(Class<T> type) {
            // Searches newest first. If no event of the type was posted, it throws an
            // AssertionError that lists everything that was.
            for (int i = posted.size() - 1; i >= 0; i--) {
                if (type.isInstance(posted.get(i))) return type.cast(posted.get(i));
            }
            throw new AssertionError("no " + type.getSimpleName() + " posted; posted: " + posted);
        }

        public List<Object> all() {
            // The live list is returned, not a copy, so a waitUntil on it sees later posts.
            return posted;
        }
    }
}
