/*
 * Drives the login flows under Robolectric against the server that AppHost starts: the agreement
 * dialog, SMS login, WeChat sign-in with phone binding, and session loss over HTTP and over IM.
 * WeChat is simulated through WXEntryActivityTest. answerWechat taps a screen's WeChat button,
 * builds the RegisterByWechatActivity the tap asked for, reads the auth request sent to WeChat,
 * and feeds back a response carrying that request's state. The local tap helper idles the main
 * looper for a second before every tap, so the screens' repeated-click guards accept it. Tests
 * share the server and the app's stored account, so each uses its own phone number or WeChat code,
 * and any test that reroutes an endpoint restores it in finally.
 */
package com.cysalio.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.cysalio.AppHost;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.account.Account;
import com.cysalio.module.base.App;
import com.cysalio.module.base.AppConfig;
import com.cysalio.module.dialog.UserAdmitDialog;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.myinfo.ConfirmBindPhoneActivity;
import com.cysalio.module.myinfo.PersonInfoActivity;
import com.cysalio.utils.ACache;
import com.talrera.common.register.RegisterByWechatActivity;
import com.talrera.eggdlm.R;
import com.talrera.eggdlm.wxapi.WXEntryActivity;
import com.talrera.eggdlm.wxapi.WXEntryActivityTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import cn.jiguang.verifysdk.api.JVerificationInterface;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Collections;

import stubserver.StubServer;
import stubserver.User;

/** The login screen, SMS login, WeChat sign-in, phone binding, losing the session. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
    @BeforeClass
    public static void setUp() throws Exception {
        // The WeChat API base is pointed at the same local server, on port stub.port or 8990 by
        // default. It is set here, before any sign-in reads it.
        AppHost.startServer();
        // WeChat's sign-in server is the stand-in server too.
        System.setProperty("wechat.api_base", "http://127.0.0.1:" + Integer.getInteger("stub.port", 8990) + "/");
    }

    @AfterClass
    public static void tearDown() {
        // Stops the shared server after the last test of the class has run.
        AppHost.stopServer();
    }

    private static LoginActivity toLogin() {
        // Launches the welcome screen and waits up to 20 seconds for it to hand over to the login
        // screen.
        AppHost.launch(WelcomeActivity.class);
        return AppHost.waitFor(LoginActivity.class, 20000);
    }

    /** isActivityOnTop asks the task list for the top activity, as a device answers it. */
    private static void onTop(Class<? extends Activity> cls) {
        // Only one task is reported, and its top component is the given class.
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
        // Removing the user on the server makes the stored session unknown, so the next start's
        // session check fails.
        AppHost.server.users.remove(u.id);
        // Home is reported on top, so the session-loss handling acts as if Home were the
        // foreground screen.
        onTop(HomeActivity.class);
        AppHost.launch(WelcomeActivity.class);
        // The splash first opens Home from the stored account. The failed session then sends the
        // app to login.
        AppHost.waitFor(HomeActivity.class, 20000);
        AppHost.waitFor(LoginActivity.class, 20000);
        assertEquals("登录失效,请重新登录", ShadowToast.getTextOfLatestToast());
        // save_my_account_data is the cache key of the stored account. A null value shows the
        // account was deleted on logout.
        assertNull(ACache.get(App.mContext).getAsString("save_my_account_data"));
    }

    /** Home after an SMS login, its IM stream open (the welcome message has been received). */
    private static User homeWithIm(String phone) throws Exception {
        AppHost.loginBySms(toLogin(), phone);
        User u = AppHost.server.userWhere(x -> phone.equals(x.phone));
        // u.pending empties once the app's IM stream has taken the queued messages. This shows the
        // stream is connected before the test goes on.
        AppHost.waitUntil(u.pending::isEmpty, 20000);
        return u;
    }

    @Test
    public void aLoginFromAnotherDeviceKicksOutOverImToLoginWithItsMessage() throws Exception {
        User u = homeWithIm("13800000907");
        // The same account logs in on another phone.
        new URL("http://127.0.0.1:" + Integer.getInteger("stub.port", 8990) + "/business/user/login?token=" + u.token
                + "&imei=another-device").openStream().close();
        AppHost.waitFor(LoginActivity.class, 20000);
        assertEquals("您的帐号已在别处登录,请仔细检查登录环境", ShadowToast.getTextOfLatestToast());
        assertNull(ACache.get(App.mContext).getAsString("save_my_account_data"));
    }

    @Test
    public void anUnknownSessionOverImSignsInAgainQuietly() throws Exception {
        User u = homeWithIm("13800000908");
        String old = u.sid;
        // endSession drops the session on the server. The wait below holds until the app has both
        // a new sid and stored it as its current one.
        AppHost.server.endSession(u);
        // The app reconnects, is told its session is invalid, and signs in again with its token.
        AppHost.waitUntil(() -> !old.equals(u.sid) && u.sid.equals(Account.curSid()), 20000);
        // A later system push must still be delivered on the new session. No screen may be
        // started, so the re-login stays silent.
        AppHost.server.pushSystem(u, "hello", "again", null, null);
        AppHost.waitUntil(u.pending::isEmpty, 20000);
        assertTrue(AppHost.current instanceof HomeActivity);
        assertNull(nextStarted());
    }

    private static Intent nextStarted() {
        // Robolectric records started activities instead of running them. Each call takes and
        // removes the oldest recorded intent, or returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A person's pause between taps (not a "fast click"), then the tap. */
    private static void tap(View v) {
        // Idling the looper also runs whatever the previous step posted within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.tap(v);
    }

    /** The WeChat button of a screen, WeChat's consent as the user of that auth code. */
    private static void signInByWechat(Activity screen, int button, String code) {
        // installWechat makes WeChat appear installed. Without it, the button only shows a
        // please-install toast.
        WXEntryActivityTest.installWechat();
        answerWechat(screen, button, code, BaseResp.ErrCode.ERR_OK);
    }

    private static void answerWechat(Activity screen, int button, String code, int errCode) {
        answerWechat(screen, button, code, errCode, null);
    }

    /** As above, the person taking the given time in WeChat before it answers. */
    private static void answerWechat(Activity screen, int button, String code, int errCode, Duration inWechat) {
        tap(screen.findViewById(button));
        // The tap only records a start of RegisterByWechatActivity. The activity is built and set
        // up by hand here, which sends the auth request to WeChat.
        Intent open = nextStarted();
        assertEquals(RegisterByWechatActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(RegisterByWechatActivity.class, open).setup();
        // The request WeChat received is rebuilt from its extras so the response can echo its
        // state.
        SendAuth.Req req = new SendAuth.Req(WXEntryActivityTest.sentToWechat().getExtras());
        // Optional looper time between the request and the answer, for screens whose guards drop
        // an answer that comes too soon.
        if (inWechat != null) shadowOf(Looper.getMainLooper()).idleFor(inWechat);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = req.state;
        // Delivers the response through WXEntryActivity, as WeChat's own callback would.
        WXEntryActivityTest.fromWechat(WXEntryActivity.class, resp);
    }

    /** The phone login screen as Android brings it back in a new process (the login screen under it not made again yet). */
    private static PhoneLoginActivityPerson restoredPhoneLogin() {
        // launch starts PhoneLoginActivityPerson directly, with no LoginActivity created under it.
        return (PhoneLoginActivityPerson) AppHost.launch(PhoneLoginActivityPerson.class);
    }

    /** Sends a code to the phone on a phone screen and types it in. */
    private static void enterCode(Activity screen, String phone) {
        type(screen, R.id.et_phone, phone);
        tap(screen.findViewById(R.id.tv_code));
        // Waits up to 10 seconds for the server to hold a code for the number, then types that
        // code. The login button is not tapped here.
        AppHost.waitUntil(() -> AppHost.server.smsCode(phone) != null, 10000);
        type(screen, R.id.et_code, AppHost.server.smsCode(phone));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theAgreementIsAskedOnceAndItsLinksOpenInTheApp() {
        LoginActivity login = toLogin();
        UserAdmitDialog dialog = null;
        // The agreement dialog is a fragment on the login screen. The loop keeps the last
        // UserAdmitDialog it finds.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserAdmitDialog) dialog = (UserAdmitDialog) f;
        }
        assertTrue(dialog != null && dialog.getDialog().isShowing());
        TextView info = dialog.getView().findViewById(R.id.tv_update_info);
        ((Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class)[0].onClick(info);
        assertEquals(AppConfig.USERAGREEMENT_YINGSI_URL, nextStarted().getStringExtra("url"));
        // Cancel only toasts the login policy and leaves the dialog open. Accepting with v_sure
        // dismisses it.
        tap(dialog.getView().findViewById(R.id.v_cancel));
        assertEquals(login.getString(R.string.login_policy), toast());
        assertTrue(dialog.getDialog().isShowing());
        tap(dialog.getView().findViewById(R.id.v_sure));
        AppHost.step();
        assertFalse(dialog.isAdded());

        tap(login.findViewById(R.id.login_agreement));
        assertEquals(AppConfig.USERAGREEMENT_URL, nextStarted().getStringExtra("url"));
        tap(login.findViewById(R.id.login_yingsi_agreement));
        assertEquals(AppConfig.USERAGREEMENT_YINGSI_URL, nextStarted().getStringExtra("url"));

        // A second start of the login screen shows no agreement dialog, because it was accepted
        // once.
        LoginActivity again = toLogin();
        AppHost.step();
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof UserAdmitDialog);
        }
    }

    @Test
    public void withoutWechatOrWhenItIsCancelledLoginStays() {
        LoginActivity login = toLogin();
        // Before installWechat, the WeChat button only toasts and starts nothing.
        tap(login.findViewById(R.id.iv_login));
        assertEquals(login.getString(R.string.please_installed_weixin), toast());
        assertNull(nextStarted());

        WXEntryActivityTest.installWechat();
        // A cancelled answer with no code closes the progress dialog and leaves login open, with
        // no next screen.
        answerWechat(login, R.id.iv_login, null, BaseResp.ErrCode.ERR_USER_CANCEL);
        AppHost.step();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void weChatSignInWithoutAPhoneFallsBackToTheBindScreenWhoseSkipOpensHome() throws Exception {
        signInByWechat(toLogin(), R.id.iv_login, "wx1");
        // One-tap binding is not enabled on this device: the SMS bind screen.
        PhoneLoginActivityPerson bind = AppHost.waitFor(PhoneLoginActivityPerson.class, 10000);
        AppHost.show(bind, "phone-bind");
        assertEquals("绑定手机号", text(bind, butterknife.R.id.title));
        // The sign-in leaves the app's account holding the nickname the server built for code wx1.
        assertEquals("微信用户wx1", App.myAccount.data.nick);
        tap(bind.findViewById(R.id.jump));
        AppHost.waitFor(HomeActivity.class, 10000);
        AppHost.waitForSignIn(); // Home's own sign-in ends in this test, not over the next one's start
        // Skipping leaves the server account mapped from code wx1 with an empty phone.
        assertEquals("", AppHost.server.userWhere(u -> "weixin:unionid_wx1".equals(u.third)).phone);
    }

    @Test
    public void bindingThePhoneOpensHomeAndTheNextWeChatSignInGoesStraightHome() {
        signInByWechat(toLogin(), R.id.iv_login, "wx2");
        PhoneLoginActivityPerson bind = AppHost.waitFor(PhoneLoginActivityPerson.class, 10000);
        enterCode(bind, "13800000902");
        tap(bind.findViewById(R.id.tv_login));
        AppHost.waitFor(HomeActivity.class, 10000);
        assertEquals("绑定成功", toast());
        // Binding with the SMS code sets the phone on the server account that code wx2 maps to.
        assertEquals("13800000902", AppHost.server.userWhere(u -> "weixin:unionid_wx2".equals(u.third)).phone);

        AppHost.waitForSignIn();
        // Clearing the stored account forces a real WeChat sign-in next time. Because the account
        // now has a phone, that sign-in goes straight to Home.
        ACache.get(App.mContext).remove("save_my_account_data");
        signInByWechat(toLogin(), R.id.iv_login, "wx2");
        AppHost.waitFor(HomeActivity.class, 10000);
        assertEquals("13800000902", App.myAccount.data.phone);
    }

    @Test
    public void aWeChatSignInOnThePhoneScreenWhoseOneTapBindingFailsBindsBySmsAndOpensHome() {
        // One-tap binding is on, with the device id the splash read, but the server cannot bind.
        String imei = MyConstants.IMEI;
        // MyConstants.IMEI is static state shared by all tests. Its old value is saved first and
        // restored in finally, together with the test number token and the jgBindPhone route.
        MyConstants.IMEI = "5f3a9c2e81d04b67";
        JVerificationInterface.setTestNumberToken("jgtoken1", "CM");
        // The original route is kept, so the 500-answering handler installed next can be undone.
        StubServer.Route jg = AppHost.server.route("business/user/jgBindPhone");
        AppHost.server.on("business/user/jgBindPhone", r -> StubServer.fail(500, "busy"));
        try {
            WXEntryActivityTest.installWechat();
            // The person's time in WeChat (one-tap's pre-login drops a result within a second of the tap as a repeated click).
            answerWechat(restoredPhoneLogin(), R.id.vx_login, "wx8", BaseResp.ErrCode.ERR_OK, Duration.ofSeconds(1));
            // After one-tap binding fails, the SMS bind screen comes up, and the test waits for it
            // here.
            PhoneLoginActivityPerson bind = AppHost.waitFor(PhoneLoginActivityPerson.class, 10000);
            enterCode(bind, "13800000909");
            tap(bind.findViewById(R.id.tv_login));
            AppHost.waitFor(HomeActivity.class, 10000);
            AppHost.waitForSignIn(); // Home's own sign-in ends in this test, not over the next one's start
            assertEquals("13800000909", AppHost.server.userWhere(u -> "weixin:unionid_wx8".equals(u.third)).phone);
        } finally {
            AppHost.server.on("business/user/jgBindPhone", jg);
            JVerificationInterface.setTestNumberToken(null, null);
            MyConstants.IMEI = imei;
        }
    }

    @Test
    public void aWeChatSignInWhoseLoginCannotBeReadEndsItsProgressWithAMessage() {
        // The original route is kept. The replacement passes requests without a thirdToken on to
        // it, and answers busy to third-party logins while counting them.
        StubServer.Route login = AppHost.server.route("business/user/login");
        // The server's answer to a third-party login is not an account.
        int[] tries = {0};
        AppHost.server.on("business/user/login", r -> {
            if (r.q("thirdToken").isEmpty()) return login.answer(r);
            tries[0]++;
            return "busy";
        });
        try {
            LoginActivity screen = toLogin();
            signInByWechat(screen, R.id.iv_login, "wx7");
            // An answer that is not an account ends in the failure toast, with the progress dialog
            // closed.
            AppHost.waitUntil(() -> "登录失败".equals(toast()), 10000);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // From the phone screen over it: that screen's sign-in alone, not the login screen's too.
            tap(screen.findViewById(R.id.tv_phone));
            signInByWechat(AppHost.waitFor(PhoneLoginActivityPerson.class, 10000), R.id.vx_login, "wx7");
            // The phone screen reports the same unreadable answer with its own network toast.
            AppHost.waitUntil(() -> "无法连接，请检查网络".equals(toast()), 10000);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Two counted tries mean each WeChat sign-in reached the server exactly once. The
            // phone screen's sign-in therefore did not also run the login screen's.
            assertEquals(2, tries[0]);
        } finally {
            AppHost.server.on("business/user/login", login);
        }
    }

    @Test
    public void theProfileBindsAPhoneAndConfirmBindHandsOnToChangingIt() {
        signInByWechat(toLogin(), R.id.iv_login, "wx5");
        tap(AppHost.waitFor(PhoneLoginActivityPerson.class, 10000).findViewById(R.id.jump));
        HomeActivity home = AppHost.waitFor(HomeActivity.class, 10000);
        tap(home.findViewById(R.id.tab_my));
        AppHost.step();
        tap(home.findViewById(R.id.top_base));
        PersonInfoActivity info = AppHost.waitFor(PersonInfoActivity.class, 10000);
        // Skipping the bind left the account without a phone, so the profile shows not_bind_phone.
        assertEquals(info.getString(R.string.not_bind_phone), text(info, R.id.tv_phone));

        tap(info.findViewById(R.id.v_phone));
        PhoneLoginActivityPerson bind = AppHost.waitFor(PhoneLoginActivityPerson.class, 10000);
        assertEquals("绑定手机号", text(bind, butterknife.R.id.title));
        // Opened from the profile, the bind screen hides its skip button.
        assertFalse(bind.findViewById(R.id.jump).isShown());
        enterCode(bind, "13800000905");
        tap(bind.findViewById(R.id.tv_login));
        AppHost.waitUntil(bind::isFinishing, 10000);
        assertEquals("绑定成功", toast());
        // The profile shows the bound phone masked to its first three and last four digits:
        // 13800000905 becomes 138****0905.
        assertEquals("138****0905", text(info, R.id.tv_phone));

        tap(info.findViewById(R.id.v_phone));
        // Once a phone is bound, the phone row opens ConfirmBindPhoneActivity. Its change button
        // then opens the phone screen titled for changing the number.
        ConfirmBindPhoneActivity confirm = AppHost.waitFor(ConfirmBindPhoneActivity.class, 10000);
        assertTrue(text(confirm, R.id.tv_phone), text(confirm, R.id.tv_phone).contains("138****0905"));
        tap(confirm.findViewById(R.id.tv_change));
        PhoneLoginActivityPerson change = AppHost.waitFor(PhoneLoginActivityPerson.class, 10000);
        assertEquals("更换手机号", text(change, butterknife.R.id.title));
        enterCode(change, "13800000906");
        tap(change.findViewById(R.id.tv_login));
        // A successful change finishes both the change screen and the confirm screen beneath it.
        AppHost.waitUntil(() -> change.isFinishing() && confirm.isFinishing(), 10000);
        assertEquals("13800000906", AppHost.server.userWhere(u -> "weixin:unionid_wx5".equals(u.third)).phone);
        assertEquals("138****0906", text(info, R.id.tv_phone));
    }

    @Test
    public void aBadPhoneOrAWrongCodeShowsItsErrorAndStays() throws Exception {
        LoginActivity login = toLogin();
        tap(login.findViewById(R.id.tv_phone));
        PhoneLoginActivityPerson phone = AppHost.waitFor(PhoneLoginActivityPerson.class, 10000);
        type(phone, R.id.et_phone, "12345678901");
        tap(phone.findViewById(R.id.tv_code));
        // 12345678901 fails the phone check before any code is requested.
        assertEquals("请输入正确的手机号码", toast());
        enterCode(phone, "13800000903");
        type(phone, R.id.et_code, "00000");
        AppHost.show(phone, "phone-login");
        tap(phone.findViewById(R.id.tv_login));
        AppHost.waitUntil(() -> "请输入正确的短信验证码".equals(toast()), 10000);
        // After a wrong code the screen stays open and no account is stored.
        assertFalse(phone.isFinishing());
        assertNull(ACache.get(App.mContext).getAsString("save_my_account_data"));
    }

    @Test
    public void theResendCountdownSurvivesLeavingTheScreen() {
        LoginActivity login = toLogin();
        tap(login.findViewById(R.id.tv_phone));
        Intent open = nextStarted();
        // The screen is built from the recorded intent through an ActivityController, so it can be
        // destroyed and rebuilt like a screen that was left and reopened.
        ActivityController<PhoneLoginActivityPerson> first = Robolectric.buildActivity(PhoneLoginActivityPerson.class, open).setup();
        enterCode(first.get(), "13800000904");
        String code = AppHost.server.smsCode("13800000904");
        // The code button shows the remaining seconds followed by S. The pattern 5\dS matches 50S
        // to 59S.
        AppHost.waitUntil(() -> text(first.get(), R.id.tv_code).matches("5\\dS"), 5000);
        // The screen is destroyed, then 10 seconds of looper time pass while the countdown is
        // still running.
        first.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        PhoneLoginActivityPerson again = Robolectric.buildActivity(PhoneLoginActivityPerson.class, open).setup().get();
        type(again, R.id.et_phone, "13800000904");
        tap(again.findViewById(R.id.tv_code));
        // The rebuilt screen refuses a new code with get_code_too_much. After further steps the
        // server still holds the first code, so no second SMS was sent.
        assertEquals(again.getString(R.string.get_code_too_much), toast());
        for (int i = 0; i < 20; i++) AppHost.step();
        assertEquals(code, AppHost.server.smsCode("13800000904"));
    }
}
