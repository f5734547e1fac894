/*
 * Drives the gashapon room screens end to end under Robolectric against one local server started
 * for the whole class. Each test signs a fresh phone number in through the welcome and SMS login
 * flow, then taps through the home page, room, pay dialog, sign-in page and record lists. It
 * checks both what the screen shows and the server's record of that user: room, orders, capsules,
 * coupons, likes and sign days. Peers sign in and enter rooms over HTTP and hold a raw IM socket,
 * so messages the app sends can be read back. Tests that swap a server route put the saved route
 * back so later tests get the normal answers.
 */
package com.cysalio.module.gashapon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysalio.AppHost;
import com.cysalio.bean.gashapon.GashaponRecordBean;
import com.cysalio.module.base.App;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.login.LoginActivity;
import com.cysalio.utils.ACache;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talrera.eggdlm.R;
import com.talrera.pay.PaySdk;
import com.cysalio.module.pay.GashaponPayDialog;
import com.cysalio.module.signin.SignRetDialog;
import com.cysalio.module.signin.SigninActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import stubserver.StubServer;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GashaponRoomTest {
    /**
     * The server is shared by every test, so each test signs in its own phone number to keep
     * users, orders, coupons and sign days apart.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void enterShowsTheRoomAndLeavingTellsTheServer() throws Exception {
        // user(...) returns the server's own record for the number, and its fields change as the
        // app calls the server, which is why the waits below poll them.
        HomeActivity home = login("13800001101");
        User u = user("13800001101");
        // enterRoom rather than openRoom, so the first visit's guide is still up and can be
        // checked and closed here.
        GashaponRoomActivity room = enterRoom(home, "魔法少女");
        AppHost.waitUntil(() -> "魔法少女".equals(text(room, R.id.tv_name)), 10000);
        AppHost.step(); // a frame: the paused choreographer lays out only as the clock moves
        AppHost.show(room, "room-guide");
        // the first visit's guide closes with a tap
        tap(shown(room, GuideFragment.class).getView().findViewById(R.id.iv_guide));
        // shown returns null once no GuideFragment with a view is left in the manager, so this
        // proves the tap removed the guide.
        assertEquals(null, shown(room, GuideFragment.class));
        AppHost.show(room, "room");
        assertEquals("12/次", text(room, R.id.tv_price));
        assertEquals("15/次", text(room, R.id.tv_old_price));
        // Entering over HTTP sets the user's room on the server to the id of the room with this
        // name.
        assertEquals("1002", u.room);

        tap(room.findViewById(R.id.iv_back));
        // Waiting for the server to clear the room proves the back tap told the server; a
        // finishing activity alone would not.
        AppHost.waitUntil(() -> u.room == null, 10000);
        assertTrue(room.isFinishing());
    }


    @Test
    public void chatGoesOverImToTheOthersInTheRoomAndRefusesEmptyOrSensitiveText() throws Exception {
        HomeActivity home = login("13800001102");
        // The peer enters the same room first, and try-with-resources closes its socket even when
        // an assertion fails.
        try (Peer other = Peer.enter("13800001103", "1002")) {
            GashaponRoomActivity room = openRoom(home, "魔法少女");
            // Chat is sent only once the server lists this user in the room, so the group message
            // is routed to that room's members.
            AppHost.waitUntil(() -> "1002".equals(user("13800001102").room), 10000);
            tap(room.findViewById(R.id.tv_chat));
            assertEquals(View.VISIBLE, room.findViewById(R.id.cl_chat).getVisibility());
            // With the field empty, the send tap only raises a toast and nothing goes out.
            tap(room.findViewById(R.id.tv_send));
            assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
            ((TextView) room.findViewById(R.id.et_chat)).setText("大家好");
            tap(room.findViewById(R.id.tv_send));
            // waitFor returns the first IM line that holds the text, and attr then reads the XML
            // attributes of that line.
            String line = other.waitFor("大家好", 10000);
            assertEquals("groupchat", attr(line, "type"));
            assertEquals("1002", attr(line, "roomid"));
            // A successful send clears the input field.
            assertEquals("", text(room, R.id.et_chat));

            // the server's word list has come with the first message
            ((TextView) room.findViewById(R.id.et_chat)).setText("加我刷单返现");
            tap(room.findViewById(R.id.tv_send));
            assertEquals("聊天内容包含垃圾信息", ShadowToast.getTextOfLatestToast());
            // Nothing the peer received holds the refused phrase, so the filter stops the text
            // before it reaches IM.
            assertFalse(other.lines.stream().anyMatch(l -> l.contains("刷单返现")));
        }
    }


    @Test
    public void aPushIsCancelledUnpaidAndPaidBringsItsPrizesToEggStorage() throws Exception {
        HomeActivity home = login("13800001104");
        User u = user("13800001104");
        // The peer sits in the same room, so it is the one to receive the win broadcast read at
        // the end.
        try (Peer other = Peer.enter("13800001105", "1001")) {
            GashaponRoomActivity room = openRoom(home, "星际小队");
            AppHost.waitUntil(() -> "星际小队".equals(text(room, R.id.tv_name)), 10000);
            tap(room.findViewById(R.id.iv_push_one));
            // The pay dialog is added under its simple class name as tag, which is how it is found
            // here.
            GashaponPayDialog pay = (GashaponPayDialog) room.getSupportFragmentManager()
                    .findFragmentByTag(GashaponPayDialog.class.getSimpleName());
            // The coupon line appears only after the available-coupons call returns, so paying
            // before this would race the dialog's load.
            AppHost.waitUntil(() -> texts(pay.getView()).contains("优惠券：暂无可用券"), 10000);
            settle();
            AppHost.show(room, "room-pay");
            // the billing stand-in answers unpaid: the order is cancelled on the server
            tap(pay.getView().findViewById(R.id.v_alipay));
            // The first tap makes one order on the server, and an unpaid result turns it to
            // cancelled with no capsules.
            AppHost.waitUntil(() -> u.orders.size() == 1 && "cancelled".equals(u.orders.values().iterator().next().state), 10000);
            assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
            assertTrue(u.capsules.isEmpty());

            // The paid flag is switched back in finally so later tests start with unpaid payments.
            PaySdk.setPaidForTest(true);
            try {
                tap(pay.getView().findViewById(R.id.v_alipay));
                AppHost.waitUntil(() -> u.orders.size() == 2, 10000);
            } finally {
                PaySdk.setPaidForTest(false);
            }
            // After a paid order the push control stays disabled until the reward is closed.
            AppHost.waitUntil(() -> "不要走开,精彩扭蛋马上开始".equals(ShadowToast.getTextOfLatestToast()), 10000);
            assertFalse(room.findViewById(R.id.iv_push_one).isEnabled());
            // The second order number in the map's iteration order is the paid one; marking it
            // paid on the server is what starts the draw.
            assertTrue(AppHost.server.markPaid(new java.util.ArrayList<>(u.orders.keySet()).get(1)));
            // A one-slot array lets the lambda keep the dialog it finds.
            GashaponRewardDialog[] reward = new GashaponRewardDialog[1];
            // Twenty seconds, because the draw's animations must run frame by frame before the
            // reward dialog is added.
            AppHost.waitUntil(() -> (reward[0] = shown(room, GashaponRewardDialog.class)) != null, 20000);
            // One more frame lays out the dialog's texts before they are read.
            AppHost.step();
            assertEquals(1, u.capsules.size());
            // The first argument is the failure message, so a miss prints every text the dialog
            // showed.
            assertTrue(texts(reward[0].getView()).toString(), texts(reward[0].getView()).contains(u.capsules.get(0).name));
            settle();
            AppHost.show(room, "room-reward");
            // the others in the room see the win
            other.waitFor("扭出了" + u.capsules.get(0).name, 10000);

            tap(reward[0].getView().findViewById(R.id.iv_close));
            // Closing the reward gives the push control back.
            AppHost.waitUntil(() -> room.findViewById(R.id.iv_push_one).isEnabled(), 5000);
        }
    }


    @Test
    public void aFreeTryTellsItsRuleOnceAndShowsAPrizeOfTheRoom() throws Exception {
        HomeActivity home = login("13800001106");
        User u = user("13800001106");
        GashaponRoomActivity room = openRoom(home, "星际小队");
        AppHost.waitUntil(() -> "星际小队".equals(text(room, R.id.tv_name)), 10000);
        tap(room.findViewById(R.id.iv_try));
        // The first tap on the try control shows the rule as a plain dialog before any draw.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("试玩不消耗费用，扭到的扭蛋不会放入寄存", ((TextView) tip.findViewById(R.id.message)).getText().toString());
        AppHost.tap(tip.findViewById(R.id.sure));
        // freeReward also checks that the dialog shows the try-again button and hides the other.
        GashaponRewardDialog reward = freeReward(room);
        settle();
        AppHost.show(room, "room-try-reward");
        // A free try creates no order and no capsule on the server.
        assertTrue(u.orders.isEmpty() && u.capsules.isEmpty());
        tap(reward.getView().findViewById(R.id.tv_try));
        AppHost.waitUntil(() -> room.findViewById(R.id.iv_try).isEnabled(), 5000);

        // the rule is told once
        tap(room.findViewById(R.id.iv_try));
        // getShownDialogs holds every dialog shown in the test, so a count of one proves the
        // second try did not show the rule again.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.message) instanceof TextView
                && ((TextView) d.findViewById(R.id.message)).getText().toString().startsWith("试玩不消耗费用")).count());
        freeReward(room);
        // a rotation keeps the prize on show
        freeReward(AppHost.recreate(room));
    }

    @Test
    public void aFreeTryInARoomWithNoPrizesGivesTheControlsBack() throws Exception {
        HomeActivity home = login("13800002703");
        // Index 1 of the server's rooms is the room opened below; its products are swapped for an
        // empty array and put back in finally.
        JsonObject data = AppHost.server.data.getAsJsonArray("rooms").get(1).getAsJsonObject();
        com.google.gson.JsonElement products = data.remove("products");
        data.add("products", new com.google.gson.JsonArray());
        try {
            GashaponRoomActivity room = openRoom(home, "魔法少女");
            tap(room.findViewById(R.id.iv_try));
            AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
            // The first wait sees the try control taken away while the draw runs, and the second
            // sees both controls given back with no reward dialog shown.
            AppHost.waitUntil(() -> !room.findViewById(R.id.iv_try).isEnabled(), 5000);
            AppHost.waitUntil(() -> room.findViewById(R.id.iv_try).isEnabled() && room.findViewById(R.id.iv_push_one).isEnabled(), 20000);
            assertEquals(null, shown(room, GashaponRewardDialog.class));
        } finally {
            data.add("products", products);
        }
    }


    @Test
    public void signInMarksTodayGivesItsCouponAndTodayIsNotSignedTwice() throws Exception {
        HomeActivity home = login("13800001107");
        User u = user("13800001107");
        java.time.format.DateTimeFormatter ymd = java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd");
        // Seeding yesterday as signed makes today's sign a run of two days, while the page shows a
        // run of one before signing.
        u.signDays.add(java.time.LocalDate.now().minusDays(1).format(ymd));
        AppHost.waitUntil(() -> home.findViewById(R.id.bn_sign) != null, 10000); // the page comes with the server's kinds
        AppHost.tap(home.findViewById(R.id.bn_sign));
        SigninActivity sign = AppHost.waitFor(SigninActivity.class, 10000);
        AppHost.waitUntil(() -> "连续签到1天".equals(text(sign, R.id.tv_sign_count)), 10000);
        RecyclerView days = sign.findViewById(R.id.rv_date);
        RecyclerView coupons = sign.findViewById(R.id.rv_coupon);
        // The grid shows seven day cells and the coupon list three rows once the page data has
        // loaded.
        AppHost.waitUntil(() -> days.getChildCount() == 7 && coupons.getChildCount() == 3, 10000);
        AppHost.show(sign, "signin");
        // Today's card is not activated before the sign tap and is activated after it.
        assertFalse(today(days).findViewById(R.id.iv_card).isActivated());
        assertTrue(texts(coupons).containsAll(java.util.Arrays.asList("3", "5", "10")));

        tap(sign.findViewById(R.id.bn_sign));
        AppHost.waitUntil(() -> "已签到".equals(text(sign, R.id.bn_sign)), 10000);
        AppHost.step();
        // The step lets the count text update after the button changes.
        assertEquals("连续签到2天", text(sign, R.id.tv_sign_count));
        assertTrue(today(days).findViewById(R.id.iv_card).isActivated());
        assertFalse(sign.findViewById(R.id.bn_sign).isEnabled());
        assertTrue(u.signDays.contains(java.time.LocalDate.now().format(ymd)));
        // Signing grants exactly one coupon on the server.
        assertEquals(1, u.coupons.size());
        SignRetDialog award = shown(sign, SignRetDialog.class);
        assertTrue(texts(award.getView()).toString(), texts(award.getView()).contains("已连续签到2天"));
        settle();
        AppHost.show(sign, "signin-award");

        // coming back the same day, the server's page says signed
        sign.finish();
        AppHost.tap(home.findViewById(R.id.bn_sign));
        SigninActivity again = AppHost.waitFor(SigninActivity.class, 10000);
        AppHost.waitUntil(() -> "已签到".equals(text(again, R.id.bn_sign)), 10000);
        assertFalse(again.findViewById(R.id.bn_sign).isEnabled());
    }

    @Test
    public void signInWhenThePageFailedToLoadShowsThePageAfterIt() throws Exception {
        HomeActivity home = login("13800001116");
        // The real route is kept so it can be put back once the failure toast has appeared.
        stubserver.StubServer.Route page = AppHost.server.route("business/sign/initSignPage");
        AppHost.server.on("business/sign/initSignPage", r -> stubserver.StubServer.fail(500, "busy"));
        AppHost.waitUntil(() -> home.findViewById(R.id.bn_sign) != null, 10000);
        AppHost.tap(home.findViewById(R.id.bn_sign));
        SigninActivity sign = AppHost.waitFor(SigninActivity.class, 10000);
        AppHost.waitUntil(() -> "busy".equals(ShadowToast.getTextOfLatestToast()), 10000);
        AppHost.server.on("business/sign/initSignPage", page);
        // With the page never loaded, the sign tap still signs and then shows the page; with no
        // earlier sign days the run is one day.
        tap(sign.findViewById(R.id.bn_sign));
        AppHost.waitUntil(() -> "连续签到1天".equals(text(sign, R.id.tv_sign_count)), 10000);
        assertEquals("已签到", text(sign, R.id.bn_sign));
    }


    @Test
    public void gameRecordsListThePlaysAndPickModeReturnsOne() throws Exception {
        HomeActivity home = login("13800001108");
        User u = user("13800001108");
        // The order is placed straight over HTTP with the user's session and marked paid, so a
        // game record exists without using the room.
        String orderNum = call(u.sid, "pay/aliPayOrder", "goodid", "1001", "type", "2", "couponId", "")
                .getAsJsonObject("data").get("orderNum").getAsString();
        assertTrue(AppHost.server.markPaid(orderNum));
        AppHost.tap(home.findViewById(R.id.tab_my));
        AppHost.waitUntil(() -> home.findViewById(R.id.bn_nd_record) != null && home.findViewById(R.id.bn_nd_record).isShown(), 10000);
        AppHost.tap(home.findViewById(R.id.bn_nd_record));
        GashaponRecordActivity records = AppHost.waitFor(GashaponRecordActivity.class, 10000);
        RecyclerView rv = records.findViewById(R.id.rv);
        AppHost.waitUntil(() -> rv.getChildCount() > 0 && texts(rv).contains("星际小队"), 10000);
        AppHost.show(records, "game-records");
        List<String> row = texts(rv.getChildAt(0));
        // The first row shows the order's price and play count, and every capsule the order gave
        // must be named in that row.
        assertTrue(row.toString(), row.contains("34/3次"));
        for (stubserver.User.Capsule c : u.capsules) assertTrue(row.toString(), row.contains(c.name));

        // A second record screen started with ACTION_PICK lists the same records but returns the
        // tapped one as a result.
        GashaponRecordActivity pick = Robolectric.buildActivity(GashaponRecordActivity.class,
                new Intent(records, GashaponRecordActivity.class).setAction(Intent.ACTION_PICK)).setup().get();
        RecyclerView list = pick.findViewById(R.id.rv);
        AppHost.waitUntil(() -> list.getChildCount() > 0 && texts(list).contains("星际小队"), 10000);
        // a scroll of the list that starts on a row's prizes picks nothing
        View prizes = list.getChildAt(0).findViewById(R.id.rv);
        // The point is the centre of the row's inner prize list, in the outer list's own
        // coordinates. For example, prizes at (40, 500) in the window, the list at (0, 100), and a
        // 200 by 80 prize list give x = 140 and y = 440.
        int[] at = new int[2], base = new int[2];
        prizes.getLocationInWindow(at);
        list.getLocationInWindow(base);
        float x = at[0] - base[0] + prizes.getWidth() / 2f, y = at[1] - base[1] + prizes.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Down, a 300-pixel move up and up within 100 ms make a drag that starts on the inner
        // list, which must scroll and not pick.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y - 300, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y - 300, 0));
        assertFalse(pick.isFinishing());
        // A plain tap on the row finishes the picker with RESULT_OK and the record under the
        // "doll" extra.
        AppHost.tap(list.getChildAt(0));
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        GashaponRecordBean.Record picked = (GashaponRecordBean.Record) shadowOf(pick).getResultIntent().getSerializableExtra("doll");
        assertEquals(orderNum, picked.orderSn);
    }


    @Test
    public void likeUnlikeMusicKeptPerUserAndTheShareSheet() throws Exception {
        HomeActivity home = login("13800001109");
        User u = user("13800001109");
        GashaponRoomActivity room = openRoom(home, "魔法少女");
        AppHost.waitUntil(() -> "魔法少女".equals(text(room, R.id.tv_name)), 10000);
        // The like control's selected state follows the server's answer, and the server's likes
        // set gains and loses the room id with it.
        View like = room.findViewById(R.id.tv_like);
        assertFalse(like.isSelected());
        tap(like);
        AppHost.waitUntil(() -> like.isSelected() && "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(u.likes.contains("1002"));
        tap(like);
        AppHost.waitUntil(() -> !like.isSelected() && "取消收藏".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(u.likes.contains("1002"));

        // Music starts on in a room, and one tap turns it off at once with no server wait.
        assertTrue(room.findViewById(R.id.tv_music).isSelected());
        tap(room.findViewById(R.id.tv_music));
        assertFalse(room.findViewById(R.id.tv_music).isSelected());

        tap(room.findViewById(R.id.iv_share));
        // The share sheet is a fragment tagged "share", and its view exists only once it has been
        // laid out.
        AppHost.waitUntil(() -> room.getSupportFragmentManager().findFragmentByTag("share") instanceof ShareDialogFrag
                && room.getSupportFragmentManager().findFragmentByTag("share").getView() != null, 10000);
        assertTrue(texts(room.getSupportFragmentManager().findFragmentByTag("share").getView()).contains("分享到"));
        settle();
        AppHost.show(room, "room-share");

        // music stays off in this user's next visit
        tap(room.findViewById(R.id.iv_back));
        // Reopening the same room as the same user must keep music off.
        GashaponRoomActivity again = openRoom(home, "魔法少女");
        assertFalse(again.findViewById(R.id.tv_music).isSelected());
    }

    @Test
    public void prizeDetailsAndTheRoomsWinRecords() throws Exception {
        HomeActivity home = login("13800001110");
        // Entering and closing at once only creates the second user on the server; the nick is
        // then set on its record so the win record shows it.
        Peer.enter("13800001111", "1001").close();
        User other = user("13800001111");
        other.nick = "小伙伴";
        String orderNum = call(other.sid, "pay/aliPayOrder", "goodid", "1001", "type", "1", "couponId", "")
                .getAsJsonObject("data").get("orderNum").getAsString();
        assertTrue(AppHost.server.markPaid(orderNum));
        GashaponRoomActivity room = openRoom(home, "星际小队");
        AppHost.waitUntil(() -> "星际小队".equals(text(room, R.id.tv_name)), 10000);
        tap(room.findViewById(R.id.iv_egg));
        GashaponDetailDialogFragment[] sheet = new GashaponDetailDialogFragment[1];
        AppHost.waitUntil(() -> (sheet[0] = shown(room, GashaponDetailDialogFragment.class)) != null, 10000);
        AppHost.waitUntil(() -> texts(sheet[0].getView()).containsAll(java.util.Arrays.asList("星际小队 舰长", "星际小队 机器人", "星际小队 外星猫")), 10000);
        assertTrue(texts(sheet[0].getView()).toString(), texts(sheet[0].getView()).contains("奖品详情"));
        settle();
        AppHost.show(room, "room-prizes");

        ((androidx.viewpager.widget.ViewPager) sheet[0].getView().findViewById(R.id.vp)).setCurrentItem(1);
        String win = "小伙伴扭出了" + other.capsules.get(0).name;
        AppHost.waitUntil(() -> texts(sheet[0].getView()).contains(win), 10000);

        // a rotation keeps both pages
        GashaponRoomActivity again = AppHost.recreate(room);
        AppHost.waitUntil(() -> (sheet[0] = shown(again, GashaponDetailDialogFragment.class)) != null
                && texts(sheet[0].getView()).containsAll(java.util.Arrays.asList("星际小队 舰长", win)), 10000);
    }

    @Test
    public void thePayDialogKeepsItsOrderWhenRecreatedAndClosingItEarlyIsSafe() throws Exception {
        HomeActivity home = login("13800002701");
        User u = user("13800002701");
        // The user gets one coupon before the room opens, so the pay dialog has one to offer.
        u.addCoupon(1000, 200, 7);
        GashaponRoomActivity room = openRoom(home, "星际小队");
        // closed before its coupons come back
        StubServer.Route coupons = AppHost.server.route("coupon/availableCoupons");
        // asked opens when the app's coupon request reaches the server, and answer holds that
        // request until the dialog has been closed.
        java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch answer = new java.util.concurrent.CountDownLatch(1);
        AppHost.server.on("coupon/availableCoupons", r -> {
            asked.countDown();
            // The server thread blocks here until the finally block releases it, after the real
            // route has been restored.
            answer.await();
            return coupons.answer(r);
        });
        try {
            tap(room.findViewById(R.id.iv_push_one));
            AppHost.waitUntil(() -> asked.getCount() == 0 && shown(room, GashaponPayDialog.class) != null, 10000);
            // Pressing back while the coupon request is still held checks that a late answer does
            // not touch a dismissed dialog.
            shown(room, GashaponPayDialog.class).getDialog().onBackPressed();
            AppHost.waitUntil(() -> shown(room, GashaponPayDialog.class) == null, 5000);
        } finally {
            AppHost.server.on("coupon/availableCoupons", coupons);
            answer.countDown();
        }
        tap(room.findViewById(R.id.iv_push_one));
        // After a normal open, the coupon line names the seeded coupon.
        AppHost.waitUntil(() -> shown(room, GashaponPayDialog.class) != null
                && texts(shown(room, GashaponPayDialog.class).getView()).contains("优惠券：满10减2"), 10000);

        // a rotation keeps the order, its price and the coupon
        GashaponRoomActivity again = AppHost.recreate(room);
        GashaponPayDialog[] pay = new GashaponPayDialog[1];
        // The recreated dialog must show the same coupon and the price after the coupon.
        AppHost.waitUntil(() -> (pay[0] = shown(again, GashaponPayDialog.class)) != null
                && texts(pay[0].getView()).containsAll(java.util.Arrays.asList("优惠券：满10减2", "实付 ¥10")), 10000);
        tap(pay[0].getView().findViewById(R.id.v_alipay));
        AppHost.waitUntil(() -> u.orders.size() == 1 && "cancelled".equals(u.orders.values().iterator().next().state), 10000);
        // The order made from the recreated dialog still belongs to this room.
        assertEquals("1001", u.orders.values().iterator().next().roomId);

        // a coupon picked and the dialog closed at once
        tap(pay[0].getView().findViewById(R.id.v_jiantou));
        RecyclerView list = pay[0].getView().findViewById(R.id.rv);
        AppHost.waitUntil(() -> list.getChildCount() > 0 && AppHost.onScreen(list.getChildAt(0)), 5000);
        AppHost.tap(list.getChildAt(0));
        pay[0].getDialog().onBackPressed();
        AppHost.waitUntil(() -> shown(again, GashaponPayDialog.class) == null, 5000);
        tap(again.findViewById(R.id.iv_push_one));
        // Opening the dialog again must still show the coupon, so the pick and close left it in a
        // usable state.
        AppHost.waitUntil(() -> shown(again, GashaponPayDialog.class) != null
                && texts(shown(again, GashaponPayDialog.class).getView()).contains("优惠券：满10减2"), 10000);
    }


    @Test
    public void othersResultsSlideInOneAfterAnotherOnOtherScreens() throws Exception {
        HomeActivity home = login("13800001112");
        // Paused frames keep the result notice's slide-in from ending before the text is read.
        ShadowChoreographer.setPaused(true);
        Peer.enter("13800001113", "1001").close();
        User other = user("13800001113");
        other.nick = "小伙伴";
        // Two paid orders by another user in the room give two results while this user stays on
        // the home page.
        for (String type : new String[]{"1", "1"}) {
            String orderNum = call(other.sid, "pay/aliPayOrder", "goodid", "1001", "type", type, "couponId", "")
                    .getAsJsonObject("data").get("orderNum").getAsString();
            assertTrue(AppHost.server.markPaid(orderNum));
        }
        String first = "小伙伴扭出了" + other.capsules.get(0).name;
        String second = "小伙伴扭出了" + other.capsules.get(1).name;
        AppHost.waitUntil(() -> AppHost.visibleTexts(home).contains(first), 10000);
        AppHost.show(home, "result-notice");
        // The second result shows after the first, while the notice fragment tagged "D_G_O" is
        // still attached.
        AppHost.waitUntil(() -> AppHost.visibleTexts(home).contains(second)
                && home.getSupportFragmentManager().findFragmentByTag("D_G_O") != null, 10000);
    }


    @Test
    @SuppressWarnings("unchecked")
    public void resultsWaitingOnOneScreenAreEachShownOnTheNext() throws Exception {
        HomeActivity home = login("13800002704");
        ShadowChoreographer.setPaused(true);
        String[] nicks = {"甲", "乙", "丙"};
        for (int i = 0; i < nicks.length; i++) {
            // Three users with numbers ending 5, 6 and 7, each with a nick, each pay one order in
            // the same room.
            Peer.enter("1380000270" + (i + 5), "1001").close();
            User other = user("1380000270" + (i + 5));
            other.nick = nicks[i];
            String orderNum = call(other.sid, "pay/aliPayOrder", "goodid", "1001", "type", "1", "couponId", "")
                    .getAsJsonObject("data").get("orderNum").getAsString();
            assertTrue(AppHost.server.markPaid(orderNum));
        }
        // the first is on show and the other two wait for it
        java.lang.reflect.Field queue = DollGoalNoticeFragment.class.getDeclaredField("pendingResults");
        queue.setAccessible(true);
        List<com.cysalio.bean.live.GashaponResultIq> waiting = (List<com.cysalio.bean.live.GashaponResultIq>) queue.get(null);
        // The first result is on show while the other two wait in the static list.
        AppHost.waitUntil(() -> AppHost.visibleTexts(home).stream().anyMatch(t -> t.startsWith("甲扭出了"))
                && waiting.stream().filter(r -> "乙".equals(r.hit.nick) || "丙".equals(r.hit.nick)).count() == 2, 10000);
        // Opening another screen must take the next waiting result and show it there.
        GashaponRecordActivity next = Robolectric.buildActivity(GashaponRecordActivity.class,
                new Intent(home, GashaponRecordActivity.class)).setup().get();
        AppHost.waitUntil(() -> AppHost.visibleTexts(next).stream().anyMatch(t -> t.startsWith("乙扭出了")), 10000);
    }


    @Test
    public void imConnectsAfterLoginAnswersPingsAndReconnectsWhenTheServerDropsIt() throws Exception {
        login("13800001114");
        User u = user("13800001114");
        // The server reports a channel for the user once the app's IM connects after login.
        AppHost.waitUntil(() -> AppHost.server.imChannel(u) != null, 10000);
        String first = AppHost.server.imChannel(u);
        // A ping the app answers proves the stream is live, not just connected.
        assertTrue(AppHost.server.imPing(u, "p1"));
        AppHost.waitUntil(() -> AppHost.server.imPonged("p1"), 10000);
        // After the server drops the stream, the app must reconnect with a new channel id and
        // answer pings again.
        assertTrue(AppHost.server.dropIm(u));
        AppHost.waitUntil(() -> AppHost.server.imChannel(u) != null && !first.equals(AppHost.server.imChannel(u)), 20000);
        assertTrue(AppHost.server.imPing(u, "p2"));
        AppHost.waitUntil(() -> AppHost.server.imPonged("p2"), 10000);
    }


    @Test
    public void composeRecordsListTheProductsMadeOrTellThereAreNone() throws Exception {
        HomeActivity home = login("13800001115");
        User u = user("13800001115");
        GashaponComposeActivity.start(home, GashaponComposeActivity.COMPOSE_RECORD);
        GashaponComposeActivity none = AppHost.waitFor(GashaponComposeActivity.class, 10000);
        // With nothing combined, the compose record list shows its empty text, and the go button
        // closes the screen.
        AppHost.waitUntil(() -> AppHost.visibleTexts(none).contains("还没有合成商品呢"), 10000);
        assertEquals("合成记录", text(none, R.id.tv_title));
        AppHost.tap(none.findViewById(R.id.empty_tv_go));
        assertTrue(none.isFinishing());

        com.google.gson.JsonObject room = AppHost.server.data.getAsJsonArray("rooms").get(0).getAsJsonObject();
        // Capsules of products 0, 1, 1 and 2 of the first room go straight into the user's
        // storage, and the combine call with them must return code 200.
        for (int p : new int[]{0, 1, 1, 2}) {
            u.addCapsule(AppHost.server, room, room.getAsJsonArray("products").get(p).getAsJsonObject());
        }
        assertEquals(200, call(u.sid, "business/product/combineProduct", "cpId", "2001").get("code").getAsInt());
        GashaponComposeActivity.start(home, GashaponComposeActivity.COMPOSE_RECORD);
        GashaponComposeActivity records = AppHost.waitFor(GashaponComposeActivity.class, 10000);
        // The combined product must then be listed in the compose records.
        AppHost.waitUntil(() -> AppHost.visibleTexts(records).contains("星际小队 全员集结礼盒"), 10000);
        AppHost.show(records, "compose-records");
    }

    @Test
    public void aFailedPageOfRecordsEndsItsRefreshAndTheNextRefreshShowsThem() throws Exception {
        HomeActivity home = login("13800002702");
        // Each of the three record routes is saved and made to fail, and all are restored in
        // finally even if a wait times out.
        String[] paths = {"business/product/combineRecord", "business/record/expiredCapsule", "business/record/gameRecord"};
        StubServer.Route[] routes = new StubServer.Route[paths.length];
        for (int i = 0; i < paths.length; i++) {
            routes[i] = AppHost.server.route(paths[i]);
            AppHost.server.on(paths[i], r -> StubServer.fail(500, "busy"));
        }
        try {
            Intent[] intents = {
                    new Intent(home, GashaponComposeActivity.class).putExtra("type", GashaponComposeActivity.COMPOSE_RECORD),
                    new Intent(home, GashaponComposeActivity.class).putExtra("type", GashaponComposeActivity.PASS_RECORD),
                    new Intent(home, GashaponRecordActivity.class)};
            String[] empty = {"还没有合成商品呢", "暂无已过期扭蛋", "暂无扭蛋记录"};
            for (int i = 0; i < paths.length; i++) {
                // Resetting toasts makes each screen's failure toast its own and not the previous
                // screen's.
                ShadowToast.reset();
                // The first two intents open the compose screen in two modes; the third opens the
                // game record screen.
                Activity screen = i < 2 ? Robolectric.buildActivity(GashaponComposeActivity.class, intents[i]).setup().get()
                        : Robolectric.buildActivity(GashaponRecordActivity.class, intents[i]).setup().get();
                AppHost.waitUntil(() -> "busy".equals(ShadowToast.getTextOfLatestToast()), 10000);
                // The route comes back before the pull to refresh, so the refresh must load again
                // and end on the empty text after the failed first page.
                AppHost.server.on(paths[i], routes[i]);
                ((com.scwang.smartrefresh.layout.api.RefreshLayout) screen.findViewById(R.id.swipe)).autoRefresh();
                String none = empty[i];
                AppHost.waitUntil(() -> AppHost.visibleTexts(screen).contains(none), 10000);
            }
        } finally {
            for (int i = 0; i < paths.length; i++) AppHost.server.on(paths[i], routes[i]);
        }
    }

    // ---- shared ----

    /** Signs in by SMS from the app's start (a new process: no stored account, no resend wait). */
    private static HomeActivity login(String phone) throws Exception {
        // Both static timers are reset, and the stored account removed, so each login starts like
        // a new process.
        com.cysalio.module.login.PhoneLoginActivityPerson.loginTime = new com.cysalio.module.login.PhoneTime();
        com.cysalio.module.login.PhoneLoginActivityPerson.tempTime = null;
        ACache.get(App.mContext).remove("save_my_account_data");
        AppHost.launch(WelcomeActivity.class);
        // The login helper returns the screen reached after the SMS login, which here is the home
        // page.
        return (HomeActivity) AppHost.loginBySms(AppHost.waitFor(LoginActivity.class, 20000), phone);
    }

    private static User user(String phone) {
        // Looks the user up on the server by phone number.
        return AppHost.server.userWhere(u -> phone.equals(u.phone));
    }

    /** Opens the room as enterRoom does; a person closes the first visit's guide before anything else. */
    private static GashaponRoomActivity openRoom(HomeActivity home, String name) throws InterruptedException {
        GashaponRoomActivity room = enterRoom(home, name);
        // The name check waits until the room data has loaded before looking for the guide.
        AppHost.waitUntil(() -> name.equals(text(room, R.id.tv_name)), 10000);
        GuideFragment guide = shown(room, GuideFragment.class);
        // The guide shows only on a user's first visit, so it may be absent.
        if (guide != null) tap(guide.getView().findViewById(R.id.iv_guide));
        return room;
    }

    /** Taps the toy cell named name on the home page. The room's animations run frame by frame with the clock. */
    private static GashaponRoomActivity enterRoom(HomeActivity home, String name) {
        // Paused frames stay paused for the rest of the test, so later taps and waits step the
        // clock themselves.
        ShadowChoreographer.setPaused(true);
        View[] cell = new View[1];
        // Searches the whole window for an on-screen text view with exactly this name; 20 seconds
        // allows for the home list to load.
        AppHost.waitUntil(() -> (cell[0] = find(home.getWindow().getDecorView(), name)) != null, 20000);
        View v = cell[0];
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        AppHost.tap(v);
        return AppHost.waitFor(GashaponRoomActivity.class, 10000);
    }

    private static View find(View v, String text) {
        // Off-screen views and their subtrees are skipped, so a name in a hidden or scrolled-away
        // cell is not tapped.
        if (!AppHost.onScreen(v)) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth-first: the first match in child order wins.
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * A person's tap: the room's controls take one tap per half second of real time, and the
     * paused choreographer draws the screen the person sees only as the clock moves.
     */
    private static void tap(View v) throws InterruptedException {
        // 550 ms is just over the half-second guard, so two taps in a row are both taken.
        Thread.sleep(550);
        // A frame before the tap lays out what the person sees, and one after it lets the tap's
        // effects draw.
        AppHost.step();
        AppHost.tap(v);
        AppHost.step();
    }

    /**
     * Another user in the room, as the server sees one: signed in and entered over HTTP, its IM
     * stream open on the server's IM port; the lines it is sent are kept.
     */
    private static final class Peer implements AutoCloseable {
        final java.net.Socket socket;
        /**
         * The reader thread adds to this list while waitFor and the tests read it, so reads of the
         * list lock on it.
         */
        final java.util.List<String> lines = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

        private Peer(String sid) throws Exception {
            // Connects to the IM port from the stub.imPort property, or 8993 when it is not set.
            socket = new java.net.Socket("127.0.0.1", Integer.getInteger("stub.imPort", 8993));
            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), "UTF-8"));
            in.readLine(); // the channel iq
            socket.getOutputStream().write(("<stream:stream sessionId=\"" + sid + "\"/>\n").getBytes("UTF-8"));
            in.readLine(); // the stream is open
            // Reads lines until the socket closes; close() makes readLine return null or throw,
            // which ends the thread.
            Thread t = new Thread(() -> {
                try {
                    for (String l; (l = in.readLine()) != null; ) lines.add(l);
                } catch (java.io.IOException ignored) {
                    // closed
                }
            });
            // A daemon thread never keeps the test JVM alive.
            t.setDaemon(true);
            t.start();
        }

        static Peer enter(String phone, String roomId) throws Exception {
            // The SMS send makes the server hold a code for the phone, which the login then reads
            // back.
            call(null, "business/sys/sendSmS", "phone", phone, "type", "1");
            // The imei is made per phone, so each peer signs in as its own device.
            String sid = call(null, "business/user/login", "phone", phone, "verifyCode", AppHost.server.smsCode(phone),
                    "imei", "peer" + phone).getAsJsonObject("data").get("sid").getAsString();
            // The room is entered over HTTP before the IM stream opens, so the server already
            // counts the peer in the room.
            call(sid, "business/capsule/enterRoom", "roomId", roomId);
            return new Peer(sid);
        }

        String waitFor(String text, long timeoutMs) throws InterruptedException {
            // Polls until the deadline, stepping the app between scans so its sends run; a match
            // already in the list returns at once.
            long end = System.currentTimeMillis() + timeoutMs;
            while (System.currentTimeMillis() < end) {
                // Iterating a synchronized list needs its lock, or a line added meanwhile can
                // throw.
                synchronized (lines) {
                    for (String l : lines) if (l.contains(text)) return l;
                }
                AppHost.step();
            }
            // The failure lists every line received, to show what came instead.
            throw new AssertionError("no line with " + text + " in " + lines);
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }

    private static JsonObject call(String sid, String path, String... params) throws Exception {
        // A null session gives an empty sessionId parameter.
        StringBuilder q = new StringBuilder(AppHost.server.base() + path + "?sessionId=" + (sid == null ? "" : sid));
        // Params are key then value; only values are URL-encoded. For example, "roomId", "1001"
        // appends &roomId=1001.
        for (int i = 0; i < params.length; i += 2) {
            q.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        try (InputStream in = new URL(q.toString()).openStream()) {
            // The whole response body is parsed as one JSON object.
            return new Gson().fromJson(new java.io.InputStreamReader(in, "UTF-8"), JsonObject.class);
        }
    }

    private static String attr(String line, String name) {
        // The leading space keeps name from matching the end of a longer attribute. For example,
        // attr(line, "type") on a line with type="groupchat" returns groupchat, and null when the
        // attribute is absent.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    /** The free try's reward dialog: a prize of the room, with the try-again button instead of the others. */
    private static GashaponRewardDialog freeReward(GashaponRoomActivity room) {
        GashaponRewardDialog[] reward = new GashaponRewardDialog[1];
        // Twenty seconds covers the draw animation before the dialog is added, and the step lays
        // out its texts.
        AppHost.waitUntil(() -> (reward[0] = shown(room, GashaponRewardDialog.class)) != null, 20000);
        AppHost.step();
        View v = reward[0].getView();
        // Prize names of the room start with the room's name and a space.
        assertTrue(texts(v).toString(), texts(v).stream().anyMatch(t -> t.startsWith("星际小队 ")));
        // A free try's dialog shows the try-again button and hides the other button.
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_try).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_button).getVisibility());
        return reward[0];
    }

    /** A second of the app's clock: the dialogs' opening animations and the pagers' scrolls end. */
    private static void settle() {
        // Ten steps of the paused clock.
        for (int i = 0; i < 10; i++) AppHost.step();
    }

    /** The date grid's cell of today. */
    private static View today(RecyclerView days) {
        for (int i = 0; i < days.getChildCount(); i++) {
            // Today's cell is the one that contains the word for today; no such cell fails the
            // test with the grid's texts.
            if (texts(days.getChildAt(i)).contains("今天")) return days.getChildAt(i);
        }
        throw new AssertionError("no today in " + texts(days));
    }

    @SuppressWarnings("unchecked")
    private static <T extends androidx.fragment.app.Fragment> T shown(androidx.fragment.app.FragmentActivity a, Class<T> cls) {
        // Only fragments added straight to the activity's manager are searched, and the first one
        // of the class that has a view is returned.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return (T) f;
        }
        return null;
    }

    /** The texts of the shown text views under root. */
    private static java.util.List<String> texts(View root) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View v, java.util.List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so hidden texts are never collected.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty text views are left out, so the list holds only what a person can read, in
        // depth-first order.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    private static String text(Activity a, int id) {
        // The id must name a TextView in the activity, or the cast fails.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
