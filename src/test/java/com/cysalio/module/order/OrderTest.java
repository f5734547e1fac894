/*
 * Robolectric UI tests that drive the shipping-order screens end to end against a local stub
 * server: applying for shipment, confirming, paying postage, the success page, the order tabs,
 * logistics, order detail, address picking, customer service and list paging. Every test first
 * calls signIn, which registers a fresh user and stores it in the static user field. The helpers
 * call, give and order read that field, so they only work after signIn in the same test.
 * Assertions check both the screens and the server-side records held in user, and the server is
 * started once for the whole class.
 */
package com.cysalio.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cysalio.AppHost;
import com.cysalio.bean.EggThroughInfo;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.login.LoginActivity;
import com.cysalio.module.system.OrderJumpRunnable;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrera.eggdlm.R;
import com.talrera.pay.PaySdk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderTest {
    private static final String PHONE = "13800001301";
    /**
     * Server-side record of the account from the most recent signIn; give adds capsules to it and
     * call sends its session id, and each test replaces it when it signs in.
     */
    private static User user;

    @BeforeClass
    public static void setUp() throws Exception {
        // One server serves every test in the class, so each test signs in as a new user to keep
        // its orders, capsules and addresses apart from the others.
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
        // Clears the paid flag even when postageIsPaidBeforeTheOrderIsCreated fails between
        // setting it true and setting it back, so later test classes do not inherit a paying SDK.
        PaySdk.setPaidForTest(false);
    }

    @Test
    public void freeShipmentCreatesTheOrderAndShowsTheSentPage() throws Exception {
        signIn(true);
        // Five capsules from product indices 0, 0, 1, 2, 2; the list check below expects three
        // rows, so the screen shows one row per distinct product rather than one per capsule.
        ArrayList<EggThroughInfo.EggThroughItemInfo> chosen = give("1001", 0, 0, 1, 2, 2);
        ApplyGoodsActivity apply = applyFor(chosen);
        // the first entry shows the tip by itself
        assertTrue(tipShown);
        // Postage arrives from the server after the screen opens, so reading the label before it
        // fills in would compare against an empty string.
        AppHost.waitUntil(() -> text(apply, R.id.tv_exp_price).length() > 0, 10000);
        AppHost.show(apply, "apply-goods-free");
        assertEquals("免邮费", text(apply, R.id.tv_exp_price));
        assertTrue(text(apply, R.id.tv_address).contains("科技园1号"));
        assertEquals(3, ((RecyclerView) apply.findViewById(R.id.rv)).getAdapter().getItemCount());

        AppHost.tap(apply.findViewById(R.id.tv_apply_goods));
        confirm("确认提交发货申请吗？");
        OrderOkActivity ok = AppHost.waitFor(OrderOkActivity.class, 10000);
        RecyclerView guess = ok.findViewById(R.id.send_ok_rcyc);
        AppHost.waitUntil(() -> guess.getAdapter().getItemCount() > 1, 10000);
        AppHost.show(ok, "order-ok");
        // The server must hold exactly one delivery for this new user, and every chosen capsule
        // must have moved to status 1.
        assertEquals(1, user.deliveries.size());
        for (EggThroughInfo.EggThroughItemInfo c : chosen) assertEquals(1, user.capsule(c.catchId).status);

        AppHost.tap(ok.findViewById(R.id.tv_go_orderdetail));
        OrderDetailActivity detail = AppHost.waitFor(OrderDetailActivity.class, 10000);
        AppHost.waitUntil(() -> text(detail, R.id.order_type_songhuoing_num).length() > 0, 10000);
        AppHost.show(detail, "order-detail-waiting");
        // With a single delivery, the first key of deliveries is the only delivery number, and the
        // detail screen must show that same number.
        assertEquals(user.deliveries.keySet().iterator().next(), text(detail, R.id.order_type_songhuoing_num));
        assertEquals("免运费", text(detail, R.id.order_type_songhuoing_addcast));
        assertEquals("张三", text(detail, R.id.order_type_songhuoing_name));
    }

    @Test
    public void postageIsPaidBeforeTheOrderIsCreated() throws Exception {
        signIn(true);
        // A single capsule does not qualify for free postage, so the screen shows a price and the
        // submit goes through the payment dialog.
        ArrayList<EggThroughInfo.EggThroughItemInfo> chosen = give("1002", 0);
        ApplyGoodsActivity apply = applyFor(chosen);
        AppHost.waitUntil(() -> text(apply, R.id.tv_exp_price).length() > 0, 10000);
        assertEquals("¥10", text(apply, R.id.tv_exp_price));
        AppHost.tap(apply.findViewById(R.id.tv_apply_goods));
        confirm("满五件");
        // Lets the confirm action finish so the payment dialog is attached before the picture is
        // taken and before the activity is recreated.
        AppHost.step();
        AppHost.show(apply, "apply-goods-pay");
        // Turned, the screen and its pay dialog are made again from what they kept.
        ApplyGoodsActivity turned = AppHost.recreate(apply);
        ApplyGoodsPayDialog pay = (ApplyGoodsPayDialog) turned.getSupportFragmentManager()
                .findFragmentByTag(ApplyGoodsPayDialog.class.getSimpleName());
        // The restored dialog shows the postage as a decimal value ("10.0"), not as the "¥10"
        // label on the screen beneath it.
        assertEquals("10.0", ((TextView) pay.getView().findViewById(R.id.tv_price)).getText().toString());
        // the billing stand-in answers unpaid: nothing is created
        AppHost.tap(pay.getView().findViewById(R.id.v_alipay));
        AppHost.waitUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(turned.isFinishing());
        // Recorded after the refused payment, so the wait further down can require exactly one new
        // delivery from the paid attempt.
        int shipments = user.deliveries.size();

        PaySdk.setPaidForTest(true);
        Thread.sleep(1100);
        AppHost.tap(pay.getView().findViewById(R.id.v_alipay));
        // This new user's orders map reaches two entries after the two taps, and the test treats
        // the second key as the order from the paid tap.
        AppHost.waitUntil(() -> user.orders.size() == 2, 10000);
        String orderNum = new ArrayList<>(user.orders.keySet()).get(1);
        // The app only goes on to the success page once the server reports this order as paid,
        // which this call does on the server side.
        AppHost.server.markPaid(orderNum);
        OrderOkActivity ok = AppHost.waitFor(OrderOkActivity.class, 10000);
        PaySdk.setPaidForTest(false);
        // After a successful payment the dialog has been removed from the recreated activity.
        assertNull(turned.getSupportFragmentManager().findFragmentByTag(ApplyGoodsPayDialog.class.getSimpleName()));
        AppHost.waitUntil(() -> user.deliveries.size() == shipments + 1, 10000);
        assertEquals(1, user.capsule(chosen.get(0).catchId).status);
    }

    @Test
    public void noAddressOrAPresaleCapsuleIsRefused() throws Exception {
        // Signs in without adding an address, so the first submit is refused on the client with a
        // toast and no confirm dialog appears.
        signIn(false);
        ApplyGoodsActivity apply = applyFor(give("1003", 0));
        AppHost.waitUntil(() -> text(apply, R.id.tv_exp_price).length() > 0, 10000);
        AppHost.tap(apply.findViewById(R.id.tv_apply_goods));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        addAddress();
        // Room 1005 is expected to hold presale products; the server refuses the shipment after
        // confirmation and the screen stays open.
        ApplyGoodsActivity presale = applyFor(give("1005", 0, 1, 2, 0, 1));
        AppHost.waitUntil(() -> text(presale, R.id.tv_exp_price).length() > 0, 10000);
        AppHost.tap(presale.findViewById(R.id.tv_apply_goods));
        confirm("确认提交发货申请吗？");
        AppHost.waitUntil(() -> "预售商品暂不发货".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(presale.isFinishing());
    }

    @Test
    public void ordersShowByTabWithLogisticsAndDetail() throws Exception {
        signIn(true);
        // The postage endpoint returns the default address, and its id is needed to create an
        // order over HTTP without going through the apply screen.
        String addressId = call("business/sys/postage").getAsJsonObject("data").getAsJsonObject("defaultAddress")
                .get("addressId").getAsString();
        StringBuilder ids = new StringBuilder();
        // Five capsules joined with a trailing comma; the order endpoint takes the list in that
        // form.
        for (EggThroughInfo.EggThroughItemInfo c : give("1001", 0, 1, 2, 0, 1)) ids.append(c.catchId).append(',');
        String orderNo = call("business/order/createOrder", "addressId", addressId, "capsuleIds", ids.toString())
                .getAsJsonObject("data").get("orderNo").getAsString();
        // Moves the order to shipped with a carrier and tracking number, then adds one tracking
        // step, so it appears on the shipping tab with a logistics button.
        assertTrue(AppHost.server.shipOrder(orderNo, "顺丰速运", "SF", "SF1234567890"));
        assertTrue(AppHost.server.trackOrder(orderNo, "到达深圳转运中心"));

        // The pos extra picks the starting tab; firstCard is given the same index so it reads that
        // tab's list.
        AppHost.current.startActivity(new Intent(AppHost.current, OrderActivity.class).putExtra("pos", 2));
        View card = firstCard(AppHost.waitFor(OrderActivity.class, 10000), 2, "orders-shipping");
        assertEquals("订单号：" + orderNo, ((TextView) card.findViewById(R.id.tv_number)).getText().toString());
        // The card summarises the five capsules of this order together with the free-postage
        // wording.
        assertEquals("共5件，免运费", ((TextView) card.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_wuliu).getVisibility());

        AppHost.tap(card.findViewById(R.id.tv_wuliu));
        LogisterActivity logistics = AppHost.waitFor(LogisterActivity.class, 10000);
        RecyclerView steps = logistics.findViewById(R.id.rv_express);
        // The logistics adapter is set only after loading, so the check guards against null before
        // counting at least two steps.
        AppHost.waitUntil(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() >= 2, 10000);
        AppHost.show(logistics, "logistics");
        assertTrue(text(logistics, R.id.logister_id).contains("SF1234567890"));
        AppHost.tap(logistics.findViewById(R.id.tv_copy));
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("SF1234567890"));

        // The card itself, apart from its logistics button, opens the order detail screen.
        AppHost.tap(card);
        OrderDetailActivity detail = AppHost.waitFor(OrderDetailActivity.class, 10000);
        AppHost.waitUntil(() -> text(detail, R.id.order_type_songhuoing_text).length() > 0, 10000);
        AppHost.show(detail, "order-detail-shipped");
        assertEquals("到达深圳转运中心", text(detail, R.id.order_type_songhuoing_text));
        AppHost.tap(detail.findViewById(R.id.order_type_songhuoing_num_copy));
        assertEquals(orderNo, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The tracking row on the detail screen opens the logistics screen again.
        AppHost.tap(detail.findViewById(R.id.order_type_songhuoing_root));
        AppHost.waitFor(LogisterActivity.class, 10000);

        // a system message's link opens the same detail
        new OrderJumpRunnable(detail, orderNo).run();
        OrderDetailActivity jumped = AppHost.waitFor(OrderDetailActivity.class, 10000);
        AppHost.waitUntil(() -> text(jumped, R.id.order_type_songhuoing_num).length() > 0, 10000);
        assertEquals(orderNo, text(jumped, R.id.order_type_songhuoing_num));
    }

    @Test
    public void anotherAddressIsPickedFromTheAddressList() throws Exception {
        signIn(true);
        // Adds a second, non-default address so the picker lists two rows, while the apply screen
        // still starts on the default one.
        call("business/sys/addAddress", "toname", "李四", "phone", "13900000001", "province", "广东省", "city", "深圳市",
                "area", "福田区", "areaId", "440304", "town", "华强北街道", "addr", "华强北2号", "isDefault", "0");
        ApplyGoodsActivity apply = applyFor(give("1001", 0));
        AppHost.waitUntil(() -> text(apply, R.id.tv_address).contains("科技园1号"), 10000);
        AppHost.tap(apply.findViewById(R.id.address_frame));
        // Robolectric records a start-for-result without launching it, so the test reads the
        // intent and starts the picker itself.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(apply).getNextStartedActivityForResult();
        Intent pick = asked.intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        AppHost.current.startActivity(pick);
        com.cysalio.module.myinfo.RecipientAddressAcitivty list = AppHost.waitFor(com.cysalio.module.myinfo.RecipientAddressAcitivty.class, 10000);
        RecyclerView rows = list.findViewById(R.id.recipient_address_rcyc);
        AppHost.waitUntil(() -> rows.getChildCount() == 2, 10000);
        // Row order in the picker is not fixed, so the row whose address text names the second
        // address is chosen.
        View other = ((TextView) rows.getChildAt(0).findViewById(R.id.rcyc_address_ad)).getText().toString().contains("华强北")
                ? rows.getChildAt(0) : rows.getChildAt(1);
        AppHost.tap(other);
        assertTrue(list.isFinishing());
        // the host hands the picked address back to the screen that asked for it
        org.robolectric.Shadows.shadowOf(apply).callOnActivityResult(asked.requestCode, org.robolectric.Shadows.shadowOf(list).getResultCode(),
                org.robolectric.Shadows.shadowOf(list).getResultIntent());
        assertTrue(text(apply, R.id.tv_address), text(apply, R.id.tv_address).contains("华强北2号"));
        assertEquals("李四", text(apply, R.id.tv_name));
    }

    @Test
    public void customerServiceFromAnOrderCardSendsTheOrder() throws Exception {
        signIn(true);
        String addressId = call("business/sys/postage").getAsJsonObject("data").getAsJsonObject("defaultAddress")
                .get("addressId").getAsString();
        // An order created over HTTP and not yet shipped, so it sits on the tab opened through pos
        // 1.
        String orderNo = order(addressId);
        AppHost.current.startActivity(new Intent(AppHost.current, OrderActivity.class).putExtra("pos", 1));
        View card = firstCard(AppHost.waitFor(OrderActivity.class, 10000), 1, "orders-waiting");
        AppHost.tap(card.findViewById(R.id.tv_kefu));
        com.cysalio.module.kefu.KefuActivity chat = AppHost.waitFor(com.cysalio.module.kefu.KefuActivity.class, 10000);
        AppHost.step();
        AppHost.show(chat, "kefu-order");
        // The chat screen receives the service account through this extra; the sent messages are
        // read from that account's conversation in the chat SDK.
        String service = chat.getIntent().getStringExtra("extra_service_im_number");
        List<com.hyphenate.chat.Message> sent = com.hyphenate.chat.ChatClient.getInstance().chatManager()
                .getConversation(service).getAllMessages();
        String last = ((com.hyphenate.chat.EMTextMessageBody) sent.get(sent.size() - 1).body()).getMessage();
        // The last message is the order summary, beginning with the order number line and ending
        // with the capsule count of five.
        assertTrue(last, last.startsWith("订单号：" + orderNo + "\n"));
        assertTrue(last, last.endsWith("娃娃数量：5"));
    }

    /** The list's footer: the next page loads when it scrolls into view, a failed page offers retry, the last shows the end. */
    @Test
    public void orderPagesLoadWithRetryAndEndHint() throws Exception {
        signIn(true);
        String addressId = call("business/sys/postage").getAsJsonObject("data").getAsJsonObject("defaultAddress")
                .get("addressId").getAsString();
        // Sixteen orders fill one page of fifteen cards and leave one order for page two.
        for (int i = 0; i < 16; i++) order(addressId);
        // the server fails the next page once
        java.lang.reflect.Field f = stubserver.StubServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        stubserver.StubServer.Route real = ((java.util.Map<String, stubserver.StubServer.Route>) f.get(AppHost.server))
                .get("business/order/myOrderList");
        // A one-element array because the lambda cannot assign to a local variable.
        int[] fails = {0};
        AppHost.server.on("business/order/myOrderList", r -> {
            // Only the first page-2 request fails, yet the counter goes up on every page-2
            // request; after a retry it reads 2, which is what the last assertion checks.
            if ("2".equals(r.q("pageNo")) && fails[0]++ == 0) throw new stubserver.StubServer.Fail(500, "服务器繁忙");
            return real.answer(r);
        });

        AppHost.current.startActivity(new Intent(AppHost.current, OrderActivity.class).putExtra("pos", 0));
        RecyclerView list = (RecyclerView) firstCard(AppHost.waitFor(OrderActivity.class, 10000), 0, "orders-all").getParent();
        assertEquals(16, list.getAdapter().getItemCount()); // 15 cards and the footer
        // Scrolling the footer into view is what triggers the request for page two.
        list.scrollToPosition(15);
        AppHost.waitUntil(() -> fails[0] == 1 && footer(list, R.id.bn_retry) != null && footer(list, R.id.bn_retry).isShown(), 10000);
        AppHost.show(AppHost.current, "orders-retry");
        // the list is told of each row the last page adds before the footer that stays as the end hint
        int[] told = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { told[0] += count; }
            @Override public void onItemRangeRemoved(int start, int count) { told[0] -= count; }
        });
        AppHost.tap(footer(list, R.id.bn_retry));
        // 17 rows are the 16 orders plus the footer; the observer total must agree, so the adapter
        // must announce each added row instead of silently changing its count.
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 17, 10000);
        assertEquals(17, told[0]);
        list.scrollToPosition(16);
        AppHost.step();
        assertTrue(footer(list, R.id.end_view).isShown());
        AppHost.show(AppHost.current, "orders-end");
        assertFalse(footer(list, R.id.bn_load).isShown());
        // Page two was requested exactly twice: the failed attempt and the retry, and reaching the
        // end did not trigger a third request.
        assertEquals(2, fails[0]);
    }

    // ---- shared ----

    /** A free shipment of five new capsules to the address; its order number. */
    private static String order(String addressId) throws Exception {
        StringBuilder ids = new StringBuilder();
        // Product indices 0, 1, 2, 0, 1 in room 1001 give five capsules, as in the orders-tab
        // test.
        for (EggThroughInfo.EggThroughItemInfo c : give("1001", 0, 1, 2, 0, 1)) ids.append(c.catchId).append(',');
        return call("business/order/createOrder", "addressId", addressId, "capsuleIds", ids.toString())
                .getAsJsonObject("data").get("orderNo").getAsString();
    }

    /** A view of the list's footer row. */
    private static View footer(RecyclerView list, int id) {
        // Only rows currently laid out are children of the list, so the footer must be on screen
        // or this returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** The first card on the orders screen's tab, once it has loaded and a person has looked at it (picture NAME). */
    private static View firstCard(OrderActivity orders, int pos, String name) throws Exception {
        // A one-element array so the waiting lambda can hand the found list back out.
        RecyclerView[] list = new RecyclerView[1];
        AppHost.waitUntil(() -> {
            for (androidx.fragment.app.Fragment f : orders.getSupportFragmentManager().getFragments()) {
                // Each tab is an OrderFragment told its index through the position argument; one
                // whose view is not yet created is skipped until a later check.
                if (f instanceof OrderFragment && f.getArguments().getInt("position") == pos && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.rv_order);
                }
            }
            // The wait ends only when the first row is a real card with an order number, not a
            // loading or empty row.
            return list[0] != null && list[0].getChildCount() > 0 && list[0].getChildAt(0).findViewById(R.id.tv_number) != null;
        }, 10000);
        for (int i = 0; i < 6; i++) AppHost.step(); // the pager slides to the tab the screen opened on
        AppHost.show(orders, name);
        return list[0].getChildAt(0);
    }

    /** Signs in once per run through the app's start (a new user; with an address when asked). */
    private static void signIn(boolean withAddress) throws Exception {
        AppHost.launch(WelcomeActivity.class);
        Activity login = AppHost.waitFor(LoginActivity.class, 20000);
        // The number is built from the current user count, so each sign-in registers a user not
        // seen before (for example, with 3 users the suffix is 1303).
        String phone = "1380000" + (1300 + AppHost.server.users.size());
        AppHost.loginBySms(login, phone);
        // Picks the server's user with the phone just used, so user and its session id belong to
        // this sign-in.
        user = AppHost.server.userWhere(u -> phone.equals(u.phone));
        if (withAddress) addAddress();
    }

    private static void addAddress() throws Exception {
        call("business/sys/addAddress", "toname", "张三", "phone", "13900000000", "province", "广东省", "city", "深圳市",
                "area", "南山区", "areaId", "440305", "town", "粤海街道", "addr", "科技园1号", "isDefault", "1");
    }

    private static JsonObject call(String path, String... params) throws Exception {
        // Every request carries the current user's session id, so call only works after signIn.
        StringBuilder q = new StringBuilder(AppHost.server.base() + path + "?sessionId=" + user.sid);
        // Params are name and value pairs; an odd count fails at params[i + 1], and only the
        // values are URL-encoded.
        for (int i = 0; i < params.length; i += 2) {
            q.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        try (InputStream in = new URL(q.toString()).openStream()) {
            return new Gson().fromJson(new java.io.InputStreamReader(in, "UTF-8"), JsonObject.class);
        }
    }

    /** New capsules of the room's products (by index), as egg storage hands them to the apply screen. */
    static ArrayList<EggThroughInfo.EggThroughItemInfo> give(String roomId, int... products) {
        // The room stays null when no room has this id, and the next line then throws.
        JsonObject room = null;
        for (com.google.gson.JsonElement e : AppHost.server.data.getAsJsonArray("rooms")) {
            if (roomId.equals(e.getAsJsonObject().get("id").getAsString())) room = e.getAsJsonObject();
        }
        JsonArray list = room.getAsJsonArray("products");
        ArrayList<EggThroughInfo.EggThroughItemInfo> chosen = new ArrayList<>();
        // Each index adds a new capsule on the server, so repeating an index gives separate
        // capsules of the same product.
        for (int p : products) {
            User.Capsule c = user.addCapsule(AppHost.server, room, list.get(p).getAsJsonObject());
            JsonObject info = new JsonObject();
            info.addProperty("catchId", c.catchId);
            info.addProperty("productId", c.productId);
            info.addProperty("capsuleName", c.name);
            info.addProperty("img", c.img);
            // Builds the item through Gson from the four fields the apply screen uses, as egg
            // storage hands them over.
            chosen.add(new Gson().fromJson(info, EggThroughInfo.EggThroughItemInfo.class));
        }
        return chosen;
    }

    private static boolean tipShown;

    private static ApplyGoodsActivity applyFor(ArrayList<EggThroughInfo.EggThroughItemInfo> chosen) throws Exception {
        Intent intent = new Intent(AppHost.current, ApplyGoodsActivity.class).putParcelableArrayListExtra("list", chosen);
        AppHost.current.startActivity(intent);
        ApplyGoodsActivity apply = AppHost.waitFor(ApplyGoodsActivity.class, 10000);
        // the first entry shows the shipping tip by itself: a person reads it and taps it away
        List<androidx.fragment.app.Fragment> shown = apply.getSupportFragmentManager().getFragments();
        // The tip counts as shown only when the first attached fragment is the tip dialog; any
        // other fragment or none leaves tipShown false.
        androidx.fragment.app.Fragment tip = shown.isEmpty() ? null : shown.get(0);
        tipShown = tip instanceof OrderGoodsTipDialog;
        if (tipShown) {
            AppHost.show(apply, "apply-goods-tip");
            AppHost.tap(tip.getView());
            // Waits until the tip is removed so that later taps reach the screen and not the
            // dialog.
            AppHost.waitUntil(() -> !tip.isAdded(), 10000);
        }
        return apply;
    }

    /** Presses the first button of the two-button dialog showing the text. */
    private static void confirm(String text) {
        // Takes the most recently shown dialog, so the confirm dialog must be the latest one
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains(text));
        AppHost.tap(dialog.findViewById(R.id.positive));
        // Lets the action behind the button run before the caller checks its effects.
        AppHost.step();
    }

    static String text(Activity a, int id) {
        // The view with this id must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
