/*
 * Drives the customer-service chat end to end under Robolectric, against the server that AppHost
 * starts. Each test signs a fresh phone number in by SMS through the welcome and login screens,
 * then opens KefuActivity from the Me tab. The helpers rows, findList and textsOf flatten the
 * chat's ListView into one string per row: the row class name, a colon, then every TextView text
 * followed by a bar. Assertions match the last rows of that list by prefix or substring. All tests
 * share one server for the whole class, so each uses its own phone number to keep accounts apart.
 */
package com.cysalio.module.kefu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cysalio.AppHost;
import com.cysalio.bean.ErrorCode;
import com.cysalio.module.base.App;
import com.cysalio.module.gashapon.GashaponRecordActivity;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.login.LoginActivity;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.talrera.eggdlm.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KefuTest {
    /**
     * Starts the server once for the whole class. Every login and HTTP call in the tests goes to
     * it, so it must be up before the first home call.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
    }

    /**
     * Stops the shared server after the last test of the class has run.
     */
    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    /**
     * Launches the welcome screen and waits up to 20 seconds for it to hand over to the login
     * screen, then signs in by SMS with the given number. The cast relies on loginBySms ending on
     * HomeActivity.
     */
    private static HomeActivity home(String phone) {
        AppHost.launch(WelcomeActivity.class);
        return (HomeActivity) AppHost.loginBySms(AppHost.waitFor(LoginActivity.class, 20000), phone);
    }

    /**
     * Switches to the Me tab and lets the main looper run, so the tab's views exist and can take
     * the tap. It then taps the customer-service entry and waits up to 10 seconds for the chat
     * screen.
     */
    private static KefuActivity openFromMeTab(HomeActivity home) {
        AppHost.tap(home.findViewById(R.id.tab_my));
        AppHost.step();
        AppHost.tap(home.findViewById(R.id.bn_nd_kefu));
        return AppHost.waitFor(KefuActivity.class, 10000);
    }

    /**
     * Builds a fresh view for every adapter position instead of reading the ListView's children,
     * so rows scrolled out of view are included too. For example, a row of class R holding
     * TextViews with "hi" and "ok" becomes R:hi|ok|.
     */
    private static List<String> rows(Activity chat) {
        ListView list = findList(chat.getWindow().getDecorView());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(row.getClass().getSimpleName() + ":" + textsOf(row));
        }
        return texts;
    }

    /**
     * Depth-first search that returns the first ListView met, or null when the tree has none. On
     * null, rows fails with a NullPointerException.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /**
     * Appends each TextView's text plus a bar, in child order. A TextView's own children are never
     * visited, and views that are neither a TextView nor a ViewGroup add nothing.
     */
    private static String textsOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(textsOf(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Me tab → the visitor is registered and signed in, the chat opens, typed text is sent and listed. */
    @Test
    public void chatFromMeTabSendsTextAndAPickedRecordCard() throws Exception {
        HomeActivity home = home("13800001401");
        KefuActivity chat = openFromMeTab(home);
        String user = ChatClient.getInstance().currentUserName();
        // The chat user name must end in an underscore followed by the app's user id. An ordinary
        // account must not be signed in under a name containing _VIP_.
        assertTrue(user, user.endsWith("_" + App.myAccount.data.user_id));
        assertFalse(user, user.contains("_VIP_"));

        EditText input = chat.findViewById(R.id.kefu_mesasge);
        input.setText("你好，我的扭蛋还没发货");
        AppHost.tap(chat.findViewById(R.id.kefu_send));
        AppHost.step();
        // The send button clears the input once the message is handed over, so an empty field
        // shows that the send ran.
        assertEquals("", input.getText().toString());
        AppHost.show(chat, "kefu-chat");
        // rows is rebuilt on every call, so each use reads the list as it stands after the send.
        assertTrue(rows(chat).toString(), rows(chat).get(rows(chat).size() - 1).contains("你好，我的扭蛋还没发货"));

        // A tap on the input box closes the extend menu and resets its button.
        AppHost.tap(chat.findViewById(R.id.kefu_extend));
        // The extend button's activated state mirrors whether the extend menu is open.
        assertTrue(chat.findViewById(R.id.kefu_extend).isActivated());
        AppHost.tap(input);
        assertFalse(chat.findViewById(R.id.kefu_extend).isActivated());

        // The extend menu's custom item asks the record list for a record to send.
        AppHost.tap(chat.findViewById(R.id.kefu_extend));
        AppHost.show(chat, "kefu-extend");
        // The menu's custom item is the first shown plain ImageView with a click listener.
        // ImageView subclasses are skipped by the exact class check.
        AppHost.tap(findClickableImage(chat.getWindow().getDecorView()));
        // Robolectric records the startActivityForResult call instead of launching the screen. The
        // intent and request code are read back here, and the record screen is started by hand
        // below.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        Intent pick = asked.intent;
        assertEquals(GashaponRecordActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the user has played in a room: the record list shows the play, a tap picks it
        stubserver.User me = AppHost.server.userWhere(u -> "13800001401".equals(u.phone));
        // Creating an order through the pay endpoint and then marking it paid gives this user a
        // play record for goods 1001, which the record list shows.
        new java.net.URL(AppHost.server.base() + "pay/aliPayOrder?sessionId=" + me.sid + "&goodid=1001&type=1&couponId=")
                .openStream().close();
        // markPaid returns false for an unknown order. The order used is the first one in this
        // user's orders map.
        assertTrue(AppHost.server.markPaid(me.orders.keySet().iterator().next()));
        // Starting the PICK intent directly brings the record screen up, because the recorded
        // request never launched it.
        chat.startActivity(pick);
        GashaponRecordActivity records = AppHost.waitFor(GashaponRecordActivity.class, 10000);
        androidx.recyclerview.widget.RecyclerView rv = records.findViewById(R.id.rv);
        // The record list loads from the server asynchronously, so the first row is tapped only
        // once at least one row is attached.
        AppHost.waitUntil(() -> rv.getChildCount() > 0, 10000);
        AppHost.tap(rv.getChildAt(0));
        // In pick mode, tapping a record finishes the record screen with a result.
        assertTrue(records.isFinishing());
        // the result travels back through the system as a parcel
        android.os.Parcel parcel = android.os.Parcel.obtain();
        shadowOf(records).getResultIntent().writeToParcel(parcel, 0);
        // The parcel must be rewound to position zero before reading. Otherwise createFromParcel
        // would start after the written data.
        parcel.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(parcel);
        // Delivering the result with the recorded request code lets the chat's onActivityResult
        // recognise it as its own pick request.
        shadowOf(chat).callOnActivityResult(asked.requestCode, shadowOf(records).getResultCode(), result);
        AppHost.step();
        AppHost.show(chat, "kefu-record-card");
        String card = rows(chat).get(rows(chat).size() - 1);
        // The card row begins with the record's name, its series number 1001 and today's date in
        // yyyy.MM.dd format.
        assertTrue(card, card.startsWith("OrderChatRow:星际小队|系列编号:1001|"
                + new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date())));
    }

    /**
     * Same depth-first walk as findList, but it matches only a shown view of exactly class
     * ImageView that has a click listener. Hidden items are therefore passed over.
     */
    private static View findClickableImage(View v) {
        if (v.getClass() == android.widget.ImageView.class && v.hasOnClickListeners() && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findClickableImage(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * An agent's message outside the chat raises the Me tab's dot; the agent's rating request opens
     * EvaluateActivity, which sends the rating; the welcome is saved once the session was closed.
     */
    @Test
    public void unreadDotRatingAndWelcome() throws Exception {
        HomeActivity home = home("13800001402");
        KefuActivity chat = openFromMeTab(home);
        // The agent's IM number is read from the extra on the chat intent. The agent messages
        // below are sent from that number.
        String service = chat.getIntent().getStringExtra("extra_service_im_number");
        chat.finish();
        // Finishing alone leaves the activity undestroyed under Robolectric, so onDestroy is
        // called directly to take the chat out of the foreground before the agent writes.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(chat);
        assertFalse(home.findViewById(R.id.kefu_dot).isShown());

        Message closed = agentMessage(service, "会话已结束");
        // A weichat attribute carrying ServiceSessionClosedEvent marks the session as closed. A
        // closed session is the condition under which the welcome later appears.
        closed.setAttribute("weichat", new JSONObject("{\"event\":{\"eventName\":\"ServiceSessionClosedEvent\"}}"));
        Message rate = agentMessage(service, "请对本次服务进行评价");
        // The evaluation carries three degrees, at levels 5, 3 and 1. Only level 1 has appraise
        // tags: one tag, with id 7.
        rate.setAttribute("weichat", new JSONObject("{\"agent\":{\"nickname\":\"小蛋\"},\"evaluation\":{\"degree\":["
                + "{\"level\":5,\"name\":\"非常满意\"},{\"level\":3,\"name\":\"一般\"},{\"level\":1,\"name\":\"不满意\",\"appraiseTags\":[{\"id\":7,\"name\":\"回复慢\"}]}]}}"));
        // Both messages arrive in one batch while no chat screen is open, so they count as unread
        // for the Me tab.
        ChatClient.getInstance().chatManager().receive(new ArrayList<>(java.util.Arrays.asList(closed, rate)));
        AppHost.step();
        assertTrue(home.findViewById(R.id.kefu_dot).isShown());
        // Both the Me tab's customer-service dot and the tab bar's red mark must show.
        assertTrue(home.findViewById(R.id.tab_red).isShown());

        // The welcome is set before the chat is reopened, so the reopened chat can append it as
        // the last row.
        ChatClient.getInstance().chatManager().setEnterpriseWelcome("欢迎来到客服中心");
        chat = openFromMeTab(home);
        // Opening the chat clears the unread dot.
        assertFalse(home.findViewById(R.id.kefu_dot).isShown());
        List<String> rows = rows(chat);
        AppHost.show(chat, "kefu-welcome");
        assertTrue(rows.toString(), rows.get(rows.size() - 1).contains("欢迎来到客服中心"));
        // The rating request is shown as a ChatRowEvaluation row, directly above the welcome.
        assertTrue(rows.toString(), rows.get(rows.size() - 2).startsWith("ChatRowEvaluation:请对本次服务进行评价"));

        ListView list = findList(chat.getWindow().getDecorView());
        // A ListView's children are only its visible rows. The adapter position is therefore
        // shifted by the first visible position to get the child index.
        ViewGroup evalRow = (ViewGroup) list.getChildAt(rows.size() - 2 - list.getFirstVisiblePosition());
        // The row's second child is the tappable part, and tapping it opens EvaluateActivity.
        AppHost.tap(evalRow.getChildAt(1));
        EvaluateActivity eval = AppHost.waitFor(EvaluateActivity.class, 10000);
        assertEquals("小蛋", ((TextView) eval.findViewById(R.id.tv_nick)).getText().toString());
        ((RatingBar) eval.findViewById(R.id.ratingBar1)).setRating(3);
        assertEquals("一般", ((TextView) eval.findViewById(R.id.tv_level_name)).getText().toString());
        // no stars count as one, whose tags are offered; one is chosen
        ((RatingBar) eval.findViewById(R.id.ratingBar1)).setRating(0);
        assertEquals("不满意", ((TextView) eval.findViewById(R.id.tv_level_name)).getText().toString());
        AppHost.tap(((ViewGroup) eval.findViewById(R.id.ll_tags)).getChildAt(0));
        ((EditText) eval.findViewById(R.id.edittext)).setText("回复很快");
        AppHost.show(eval, "kefu-evaluate");
        AppHost.tap(eval.findViewById(R.id.submit));
        AppHost.step();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(eval).getResultCode());
        // The rating goes out as the last message of the agent's conversation. It carries its data
        // in a weichat evaluationReply object.
        Message reply = ChatClient.getInstance().chatManager().getConversation(service).getAllMessages()
                .get(ChatClient.getInstance().chatManager().getConversation(service).getAllMessages().size() - 1);
        JSONObject sent = reply.getJSONObjectAttribute("weichat").getJSONObject("evaluationReply");
        assertEquals("回复很快", sent.getString("summary"));
        // Zero stars were sent as level 1, together with the summary text and the chosen tag,
        // identified by its name.
        assertEquals(1, sent.getJSONObject("degree").getInt("level"));
        assertEquals("回复慢", sent.getJSONArray("tags").getJSONObject(0).getString("name"));
    }

    /**
     * Builds an incoming text message as if the agent had sent it, addressed to the app's user id.
     */
    private static Message agentMessage(String service, String text) {
        Message m = Message.createReceiveMessage(Message.Type.TXT);
        m.setBody(new EMTextMessageBody(text));
        m.setFrom(service);
        m.setTo(App.myAccount.data.user_id);
        return m;
    }

    /** A lost session (307) logs the visitor out of customer service too. */
    @Test
    public void sessionLossLogsTheVisitorOut() {
        HomeActivity home = home("13800001403");
        KefuActivity chat = openFromMeTab(home);
        assertNotNull(ChatClient.getInstance().currentUserName());
        // The app reads the task list for the top activity, so the chat is reported as the only
        // task's top component.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = chat.getComponentName();
        shadowOf((android.app.ActivityManager) chat.getSystemService(Activity.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // A lost session reaches the app as an ErrorCode 307 on the EventBus. After one step the
        // customer-service client is logged out, StaffClosed is set, and the login-expired toast
        // shows.
        EventBus.getDefault().post(new ErrorCode(307, "sessionId is invalid"));
        AppHost.step();
        assertNull(ChatClient.getInstance().currentUserName());
        assertTrue(KefuContext.StaffClosed);
        assertEquals("登录失效,请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
