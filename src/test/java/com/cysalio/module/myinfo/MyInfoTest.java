/*
 * Robolectric tests for the Me tab of Home and the screens it opens, all run against one stub
 * server that AppHost starts for the class. Each test signs in through login or meTab with its own
 * phone number, so the server makes a fresh user. The test then edits that user's server record
 * (likes, coupons, capsules, addresses, messages) directly and drives the UI to check that the app
 * fetches and shows the change. Shared helpers step the main looper after taps, wait for started
 * intents without bringing the activities up, and look views up only among those shown. This keeps
 * checks from hitting hidden tabs or stale rows.
 */
package com.cysalio.module.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysalio.AppHost;
import com.cysalio.module.base.App;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.login.LoginActivity;
import com.cysalio.utils.ACache;
import com.talrera.eggdlm.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInfoTest {
    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    /** Signs in a new user by SMS and opens the Me tab of Home. */
    public static HomeActivity login(String phone) throws Exception {
        // The stored session is removed first; otherwise the welcome screen could skip login with
        // the previous test's account, and the wait for LoginActivity would time out.
        ACache.get(App.mContext).remove("save_my_account_data");
        AppHost.launch(WelcomeActivity.class);
        return (HomeActivity) AppHost.loginBySms(AppHost.waitFor(LoginActivity.class, 20000), phone);
    }

    public static HomeActivity meTab(String phone) throws Exception {
        HomeActivity home = login(phone);
        AppHost.tap(home.findViewById(R.id.tab_my));
        // The Me tab's views may not exist until its fragment is attached, so both the null check
        // and the non-empty count text are needed; the text shows the counts have arrived.
        AppHost.waitUntil(() -> home.findViewById(R.id.tv_quan) != null
                && ((TextView) home.findViewById(R.id.tv_quan)).getText().length() > 0, 10000);
        return home;
    }

    static User user(String phone) {
        // Finds the server's own record for the phone, so changes made to it are what the server
        // answers with next.
        return AppHost.server.userWhere(u -> phone.equals(u.phone));
    }

    static String roomId(int i) {
        // Rooms are taken in the stub data's order and the id is read as a string.
        return AppHost.server.data.getAsJsonArray("rooms").get(i).getAsJsonObject().get("id").getAsString();
    }

    /** The user wins n capsules of the first room, as a paid play adds them. */
    static void win(User u, int n) {
        com.google.gson.JsonObject room = AppHost.server.data.getAsJsonArray("rooms").get(0).getAsJsonObject();
        com.google.gson.JsonArray products = room.getAsJsonArray("products");
        // Products are picked round-robin; with three products and n = 5, the picks are 0, 1, 2,
        // 0, 1.
        for (int i = 0; i < n; i++) u.addCapsule(AppHost.server, room, products.get(i % products.size()).getAsJsonObject());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Taps the first shown view under root whose text is the given text; as with a finger, the tap
     * goes to the view or, when it takes no clicks, to the nearest ancestor that does.
     */
    static boolean clickText(View root, String text) {
        // Hidden subtrees are skipped, so a view with the same text on a hidden tab or page is
        // never tapped.
        if (!root.isShown()) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View target = root;
            while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
            AppHost.tap(target);
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Depth-first in child order, so the first shown match wins and the search stops
                // there.
                if (clickText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The row at a position as the list's own layout pass has laid it out (null while it is not shown). */
    public static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // Idling the main looper runs any pending layout first, so the holder found matches the
        // adapter's current positions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** Lets time pass until the app has asked to start an activity of the class (it is not brought up). */
    public static void assertOpens(Class<?> cls) {
        AppHost.waitUntil(() -> {
            // getNextStartedActivity pops one intent per call, so intents for other classes are
            // dropped while polling; a later assertOpens sees only intents started after this
            // match.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName());
        }, 10000);
    }

    @After
    public void settle() {
        // Runs pending main-looper work left by the test, so it does not spill into the next test
        // of the class.
        for (int i = 0; i < 5; i++) AppHost.step();
    }

    /** Taps as a person does, then lets the main looper run (the app's click listeners take one click a turn). */
    public static void click(View v) {
        AppHost.tap(v);
        AppHost.step();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void meTabShowsTheAccountAndCountsAndEachEntryOpensItsScreen() throws Exception {
        HomeActivity home = meTab("13800001201");
        User u = user("13800001201");
        // Added on the server after the first sign-in, so the counts change only when the Me tab
        // loads them again.
        u.likes.add(AppHost.server.data.getAsJsonArray("rooms").get(0).getAsJsonObject().get("id").getAsString());
        u.addCoupon(1000, 500, 7);
        // Back in the app later (a stored session skips login), the Me tab loads the counts again.
        AppHost.launch(WelcomeActivity.class);
        HomeActivity again = AppHost.waitFor(HomeActivity.class, 20000);
        click(again.findViewById(R.id.tab_my));
        // The counts and the ad banner come in their own answers.
        AppHost.waitUntil(() -> "1".equals(text(again, R.id.tv_quan)) && "1".equals(text(again, R.id.tv_has_collect))
                && again.findViewById(R.id.sec_frame).getVisibility() == View.VISIBLE, 10000);
        AppHost.show(again, "me-tab");
        assertEquals("ID:" + u.id, text(again, R.id.tv_id));
        // A new user's name is the phone the app gave them, kept by the server.
        assertEquals("13800001201", text(again, R.id.tv_nick));
        // The entry taps go to the Home now showing, not to the first instance.
        home = again;

        Object[][] entries = {{R.id.top_base, PersonInfoActivity.class}, {R.id.bn_nd_addrses, RecipientAddressAcitivty.class},
                {R.id.bn_nd_settings, SettingActivity.class}, {R.id.cl_collect, LikeActivity.class},
                {R.id.cl_quan, NewCouponActivity.class}, {R.id.cl_danzhi, com.cysalio.module.rank.RankActivity.class},
                {R.id.bn_settings, com.cysalio.module.system.SysMessageActivity.class},
                {R.id.tv_daifahuo, com.cysalio.module.order.OrderActivity.class},
                {R.id.bn_nd_record, com.cysalio.module.gashapon.GashaponRecordActivity.class}};
        // Each entry's target is only checked as started and never brought up, so Home stays in
        // front for the next tap.
        for (Object[] e : entries) {
            click(home.findViewById((Integer) e[0]));
            assertOpens((Class<?>) e[1]);
        }

        // Turned, the Me tab's banner is made again from what it kept.
        HomeActivity turned = AppHost.recreate(home);
        for (androidx.fragment.app.Fragment f : turned.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof MyFragment)) continue;
            // The Me tab keeps its ad banner in a child fragment tagged "ad"; after the recreate,
            // its pager must have pages again.
            View ads = f.getChildFragmentManager().findFragmentByTag("ad").getView();
            assertTrue(((androidx.viewpager.widget.ViewPager) ads.findViewById(R.id.loop_vp)).getAdapter().getCount() > 0);
        }
    }

    @Test
    public void nickIsCheckedSavedOnTheServerAndShown() throws Exception {
        HomeActivity home = meTab("13800001202");
        click(home.findViewById(R.id.top_base));
        PersonInfoActivity info = AppHost.waitFor(PersonInfoActivity.class, 10000);
        // The phone is shown masked in the middle.
        assertEquals("138****1202", text(info, R.id.tv_phone));
        click(info.findViewById(R.id.v_nick));
        NickActivity nick = AppHost.waitFor(NickActivity.class, 10000);
        AppHost.show(nick, "nick");
        ((TextView) nick.findViewById(R.id.et_name)).setText("  ");
        click(nick.findViewById(R.id.tv_save));
        assertEquals(nick.getString(R.string.please_input_nick), toast());
        ((TextView) nick.findViewById(R.id.et_name)).setText("扭蛋达人");
        click(nick.findViewById(R.id.tv_save));
        AppHost.waitUntil(nick::isFinishing, 10000);
        assertEquals("修改成功", toast());
        assertEquals("扭蛋达人", user("13800001202").nick);
        // Robolectric does not pass results between activities by itself, so the nick screen's
        // result is handed to the info screen by hand.
        shadowOf(info).receiveResult(new Intent(info, NickActivity.class), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("扭蛋达人", text(info, R.id.tv_nick));
        AppHost.show(info, "person-info");
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndSavedOnTheServer() throws Exception {
        HomeActivity home = meTab("13800001203");
        click(home.findViewById(R.id.top_base));
        PersonInfoActivity info = AppHost.waitFor(PersonInfoActivity.class, 10000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // An upload that fails is told, and the saved avatar stays.
        stubserver.StubServer.Route upload = AppHost.server.route("upload");
        AppHost.server.on("upload", r -> stubserver.StubServer.fail(500, "busy"));
        cropAvatar(info);
        AppHost.waitUntil(() -> "更换失败".equals(toast()), 10000);
        // With the real handler restored, the same pick-and-crop flow now succeeds.
        AppHost.server.on("upload", upload);
        cropAvatar(info);
        AppHost.waitUntil(() -> "更换成功".equals(toast()), 10000);
        // The upload's key was saved on the server, which keeps the uploaded file's address.
        assertEquals(AppHost.server.fileUrl(App.myAccount.data.avatar), user("13800001203").avatar);
    }

    /** Picks a picture for the avatar and takes the crop screen's choice. */
    private static void cropAvatar(PersonInfoActivity info) throws Exception {
        click(info.findViewById(R.id.v_avatar));
        // A one-element array lets the polling lambda keep the chooser intent it found.
        org.robolectric.shadows.ShadowActivity.IntentForResult[] gallery = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        AppHost.waitUntil(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
            // Only the chooser intent is kept; any other started intent is popped and dropped.
            if (next != null && Intent.ACTION_CHOOSER.equals(next.intent.getAction())) gallery[0] = next;
            return gallery[0] != null;
        }, 10000);
        java.io.File picture = new java.io.File(info.getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // A real 200 by 120 PNG is written to the cache directory, so the crop screen has a
            // decodable file to open.
            Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(gallery[0].intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        com.cysalio.view.CropImage crop = AppHost.waitFor(com.cysalio.view.CropImage.class, 10000);
        AppHost.show(crop, "crop");
        click(crop.findViewById(R.id.crop_ok));
        // The crop screen's result is passed back by hand, which starts the upload.
        shadowOf(info).receiveResult(new Intent(info, com.cysalio.view.CropImage.class), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void settingsKeepSwitchesPerUserAndLogoutGoesToLogin() throws Exception {
        // Reuses the avatar test's phone; meTab still signs in by SMS because login clears the
        // stored session.
        HomeActivity home = meTab("13800001203");
        click(home.findViewById(R.id.bn_nd_settings));
        SettingActivity set = AppHost.waitFor(SettingActivity.class, 10000);
        CompoundButton music = set.findViewById(R.id.set_music_bn_default);
        assertTrue(music.isChecked());
        click(music);
        // Finishing and reopening makes a new SettingActivity, so the unchecked switch proves the
        // choice was stored and not just kept on screen.
        set.finish();
        click(home.findViewById(R.id.bn_nd_settings));
        set = AppHost.waitFor(SettingActivity.class, 10000);
        assertFalse(((CompoundButton) set.findViewById(R.id.set_music_bn_default)).isChecked());
        AppHost.show(set, "settings");
        click(set.findViewById(R.id.set_about_rl));
        AppHost.show(AppHost.waitFor(AboutActivity.class, 10000), "about");

        click(set.findViewById(R.id.tv_logOut));
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppHost.show(set, "logout-confirm");
        click(dialog.findViewById(R.id.positive));
        AppHost.waitFor(LoginActivity.class, 10000);
        // Logging out removes the stored session, so the next start goes to login.
        assertNull(ACache.get(App.mContext).getAsString("save_my_account_data"));
    }

    @Test
    public void likesListUnlikeAndOpenTheRoom() throws Exception {
        HomeActivity home = meTab("13800001205");
        User u = user("13800001205");
        u.likes.add(roomId(0));
        u.likes.add(roomId(1));
        u.likes.add(roomId(2));
        click(home.findViewById(R.id.cl_collect));
        LikeActivity like = AppHost.waitFor(LikeActivity.class, 10000);
        RecyclerView rv = like.findViewById(R.id.ac_like_rcyc);
        // Three likes were added, so the wait also needs row 2 laid out before rows are tapped.
        AppHost.waitUntil(() -> rv.getAdapter().getItemCount() >= 3 && row(rv, 2) != null, 10000);
        // A short first page ends the list: no footer, and the remove button stays.
        AppHost.waitUntil(() -> like.findViewById(R.id.ac_like_delect).isShown(), 10000);
        AppHost.show(like, "likes");
        click(like.findViewById(R.id.ac_like_delect));
        // The remove button turns into the edit-mode toggle, which shows the delete buttons on the
        // rows.
        assertEquals("完成", text(like, R.id.ac_like_delect));
        // Two rooms taken out, the second tapped before the first answer is shown (the latest liked
        // first): the first liked stays.
        View second = row(rv, 1).itemView.findViewById(R.id.item_like_delect);
        AppHost.tap(row(rv, 0).itemView.findViewById(R.id.item_like_delect));
        long end = System.currentTimeMillis() + 10000;
        while (u.likes.size() != 2 && System.currentTimeMillis() < end) Thread.yield();
        // performClick calls the row's listener directly, again without turning the looper.
        second.performClick();
        AppHost.waitUntil(() -> u.likes.size() == 1 && like.likeToysAdapter.getData().size() == 1, 10000);
        // Newest likes come first, so rows 0 and 1 were rooms 2 and 1; the room left must be room
        // 0, compared as a string.
        assertEquals(roomId(0), like.likeToysAdapter.getData().get(0).roomId + "");
        click(row(rv, 0).itemView.findViewById(R.id.iv_photo));
        assertOpens(com.cysalio.module.gashapon.GashaponRoomActivity.class);

        // A failed refresh ends, so the list is pulled again; with the last like gone elsewhere it shows none.
        com.scwang.smartrefresh.layout.SmartRefreshLayout swipe = like.findViewById(R.id.swipe);
        stubserver.StubServer.Route likes = AppHost.server.route("business/capsule/likeList");
        AppHost.server.on("business/capsule/likeList", r -> stubserver.StubServer.fail(500, "busy"));
        // autoRefresh returns true when it starts a refresh; here it starts the one that fails
        // with the busy toast.
        assertTrue(swipe.autoRefresh());
        AppHost.waitUntil(() -> "busy".equals(toast()), 10000);
        AppHost.server.on("business/capsule/likeList", likes);
        u.likes.clear();
        // autoRefresh is retried until it starts again, which is only possible once the failed
        // refresh has ended.
        AppHost.waitUntil(swipe::autoRefresh, 10000);
        AppHost.waitUntil(() -> AppHost.visibleTexts(like).contains("还没有找到收藏的小可爱"), 10000);
    }

    @Test
    public void eggShowCountsAndSeries() throws Exception {
        HomeActivity home = meTab("13800001207");
        User u = user("13800001207");
        // Two capsules, so the collected count reads 2.
        win(u, 2);
        com.cysalio.utils.APPUtils.jumpUrl(home, "app://eggshow");
        EggShowActivity show = AppHost.waitFor(EggShowActivity.class, 10000);
        AppHost.waitUntil(() -> "收集扭蛋：2".equals(text(show, R.id.egg_show_shouji)), 10000);
        RecyclerView rv = show.findViewById(R.id.ac_egg_show_rcyc);
        AppHost.waitUntil(() -> rv.getAdapter().getItemCount() > 0 && row(rv, 0) != null, 10000);
        AppHost.show(show, "egg-show");
        assertTrue(AppHost.visibleTexts(show).toString(), AppHost.visibleTexts(show).contains("星际小队"));
        click(row(rv, 0).itemView.findViewById(R.id.iv_egg_down_go));
        assertOpens(com.cysalio.module.gashapon.GashaponRoomActivity.class);
    }

    @Test
    public void inviteShowsTheCouponFriendsAndSharesThePoster() throws Exception {
        HomeActivity home = meTab("13800001209");
        User u = user("13800001209");
        // A second user signs in and is linked to the first as invited by them, with a nick the
        // invite list can show.
        meTab("13800001210");
        user("13800001210").invitedBy = u.id;
        user("13800001210").nick = "小伙伴";
        // Signs in as the first user again; login clears the second user's stored session.
        home = meTab("13800001209");
        com.cysalio.utils.APPUtils.jumpUrl(home, "app://invite");
        com.cysalio.module.invite.InviteActivity invite = AppHost.waitFor(com.cysalio.module.invite.InviteActivity.class, 10000);
        AppHost.waitUntil(() -> AppHost.visibleTexts(invite).contains("小伙伴"), 10000);
        AppHost.show(invite, "invite");
        assertEquals("现金抵用券", text(invite, R.id.tv_coupon_name));
        AppHost.step();
        click(invite.findViewById(R.id.bn_invite));
        AppHost.step();
        // The share sheet is added under the "share" tag.
        assertTrue(invite.getSupportFragmentManager().findFragmentByTag("share") != null);
    }

    @Test
    public void rankShowsTheTopAndOwnPlace() throws Exception {
        meTab("13800001211");
        User top = user("13800001211");
        top.nick = "冠军";
        // The top user wins five capsules and this user wins one, so the list shows the top user,
        // and this user is expected to be ranked rather than shown as 未上榜.
        win(top, 5);
        HomeActivity home = meTab("13800001212");
        User me = user("13800001212");
        win(me, 1);
        click(home.findViewById(R.id.cl_danzhi));
        com.cysalio.module.rank.RankActivity rank = AppHost.waitFor(com.cysalio.module.rank.RankActivity.class, 10000);
        AppHost.waitUntil(() -> AppHost.visibleTexts(rank).contains("冠军"), 10000);
        AppHost.show(rank, "rank");
        assertFalse(AppHost.visibleTexts(rank).toString(), "未上榜".equals(text(rank, R.id.tv_rank)));
    }

    @Test
    public void addressesAreCheckedSavedListedMadeDefaultAndDeleted() throws Exception {
        HomeActivity home = meTab("13800001213");
        User u = user("13800001213");
        click(home.findViewById(R.id.bn_nd_addrses));
        RecipientAddressAcitivty list = AppHost.waitFor(RecipientAddressAcitivty.class, 10000);
        AppHost.waitUntil(() -> AppHost.visibleTexts(list).contains("暂无收货地址"), 10000);

        click(list.findViewById(R.id.recipient_address_new_btn));
        EditAddressActivity edit = AppHost.waitFor(EditAddressActivity.class, 10000);
        // Each row holds the text to type and the toast expected. Row 0 types nothing (empty
        // name), row 1 fills the name, rows 2 and 3 fill the phone, first invalid (12345) and then
        // valid.
        String[][] checks = {{"", "请输入收件人姓名"}, {"张三", "请输入手机号"}, {"12345", "请输入正确的手机号"},
                {"13800001213", "请选择所在地区"}};
        for (int i = 0; i < checks.length; i++) {
            if (i > 0) ((TextView) edit.findViewById(i == 1 ? R.id.et_consignee : R.id.et_phone)).setText(checks[i][0]);
            click(edit.findViewById(R.id.tv_commit));
            assertEquals(checks[i][1], toast());
        }
        // The city picker opens on 北京市东城区; its streets come from the server.
        pickDistrict(edit);
        click(edit.findViewById(R.id.tv_commit));
        assertEquals("请选择所在街道", toast());
        pickStreet(edit, "东华门街道");
        click(edit.findViewById(R.id.tv_commit));
        assertEquals("请输入详细地址", toast());
        ((TextView) edit.findViewById(R.id.et_addr)).setText("5号楼#3");
        click(edit.findViewById(R.id.tv_commit));
        // A '#' in the detail address is rejected.
        assertEquals("详细地址中不能有特殊符号", toast());
        ((TextView) edit.findViewById(R.id.et_addr)).setText("5号楼 3-201");
        AppHost.show(edit, "address-edit");
        click(edit.findViewById(R.id.tv_commit));
        AppHost.waitUntil(edit::isFinishing, 10000);
        assertEquals("东华门街道", field(u.addresses.get(0), "jiedao"));
        assertEquals("5号楼 3-201", field(u.addresses.get(0), "addr"));

        // A second one; the list shows both, the first the default.
        click(list.findViewById(R.id.recipient_address_new_btn));
        EditAddressActivity second = AppHost.waitFor(EditAddressActivity.class, 10000);
        ((TextView) second.findViewById(R.id.et_consignee)).setText("李四");
        ((TextView) second.findViewById(R.id.et_phone)).setText("13800001214");
        pickDistrict(second);
        pickStreet(second, "东华门街道");
        ((TextView) second.findViewById(R.id.et_addr)).setText("二号院");
        click(second.findViewById(R.id.tv_commit));
        AppHost.waitUntil(second::isFinishing, 10000);
        RecyclerView rv = list.findViewById(R.id.recipient_address_rcyc);
        AppHost.waitUntil(() -> rv.getAdapter().getItemCount() == 2 && row(rv, 1) != null, 10000);
        AppHost.show(list, "addresses");
        // The row shows province, city, district, street and detail joined with no separators.
        assertTrue(AppHost.visibleTexts(list).contains("北京北京市东城区东华门街道二号院"));

        click(row(rv, 1).itemView.findViewById(R.id.rcyc_address_moren_img));
        AppHost.waitUntil(() -> "设置成功".equals(toast()), 10000);
        // The server's default flag moves from the first address to the second.
        assertEquals(1, field(u.addresses.get(1), "isDefault"));
        assertEquals(0, field(u.addresses.get(0), "isDefault"));
        click(row(rv, 0).itemView.findViewById(R.id.rcyc_address_delet));
        AppHost.waitUntil(() -> "删除成功".equals(toast()), 10000);
        assertEquals(1, u.addresses.size());
        assertEquals("李四", field(u.addresses.get(0), "toname"));
        // Gone elsewhere too: pulled again, the list shows none.
        u.addresses.clear();
        // onRefresh is called directly, standing in for a pull.
        list.onRefresh();
        AppHost.waitUntil(() -> AppHost.visibleTexts(list).contains("暂无收货地址"), 10000);
    }

    /** A field of the server's address record (its class is the server's own). */
    private static Object field(Object address, String name) throws ReflectiveOperationException {
        // getField finds only public fields, which the server's address class has.
        java.lang.reflect.Field f = address.getClass().getField(name);
        f.setAccessible(true);
        return f.get(address);
    }

    /** Confirms the city picker's choice (it opens on 北京 / 北京市 / 东城区). */
    private static void pickDistrict(EditAddressActivity edit) throws Exception {
        click(edit.findViewById(R.id.rl_select_addr));
        Dialog picker = ShadowDialog.getLatestDialog();
        AppHost.show(edit, "city-picker");
        // The picker is confirmed by tapping its 确定 text wherever it sits in the dialog's view
        // tree.
        assertTrue(clickText(picker.getWindow().getDecorView(), "确定"));
        // Waiting for a new latest dialog means the street dialog has opened, which pickStreet
        // then uses.
        AppHost.waitUntil(() -> "北京北京市东城区".equals(text(edit, R.id.tv_select_addr))
                && ShadowDialog.getLatestDialog() != picker, 10000);
    }

    /** Takes the street the street dialog (the district's towns) shows first. */
    private static void pickStreet(EditAddressActivity edit, String street) throws Exception {
        // The latest dialog is the street dialog that pickDistrict waited for.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The picker is drawn before confirming because the wheel takes the street it shows.
        AppHost.show(edit, "street-picker"); // drawn as a person sees it: the wheel takes the street it shows
        click(dialog.findViewById(R.id.picker_chioce_sure));
        assertEquals(street, text(edit, R.id.tv_select_jiedao));
    }

    @Test
    public void couponsTabsPagesAndEmptyHistory() throws Exception {
        HomeActivity home = meTab("13800001215");
        User u = user("13800001215");
        // The first argument runs 1000, 1100 … 2100, which the list shows as 满10元可用 through
        // 满21元可用.
        for (int i = 0; i < 12; i++) u.addCoupon(1000 + i * 100, 500, 7);
        click(home.findViewById(R.id.cl_quan));
        NewCouponActivity coupons = AppHost.waitFor(NewCouponActivity.class, 10000);
        AppHost.waitUntil(() -> AppHost.visibleTexts(coupons).contains("可使用(12)"), 10000);
        RecyclerView usable = visibleList(coupons);
        // 10 a page: the last page comes when the list's end shows.
        AppHost.waitUntil(() -> usable.getAdapter().getItemCount() >= 10, 10000);
        AppHost.show(coupons, "coupons");
        usable.scrollToPosition(usable.getAdapter().getItemCount() - 1);
        // Scrolls again on each poll because every page loaded moves the end, until the first
        // coupon's row shows.
        AppHost.waitUntil(() -> {
            usable.scrollToPosition(usable.getAdapter().getItemCount() - 1);
            return AppHost.visibleTexts(coupons).contains("满10元可用");
        }, 10000);

        // The history tab is found by its label, which includes its zero count.
        assertTrue(clickText(coupons.getWindow().getDecorView(), "历史记录(0)"));
        AppHost.waitUntil(() -> AppHost.visibleTexts(coupons).contains("暂无可用优惠券"), 10000);
        AppHost.show(coupons, "coupons-history");
        // Turned, the history tab is made again from what it kept: still the history.
        NewCouponActivity turned = AppHost.recreate(coupons);
        AppHost.waitUntil(() -> AppHost.visibleTexts(turned).contains("暂无可用优惠券"), 10000);
        assertFalse(AppHost.visibleTexts(turned).contains("满10元可用"));
        com.cysalio.utils.APPUtils.jumpUrl(turned, "app://coupon");
        CouponActivity tabs = AppHost.waitFor(CouponActivity.class, 10000);
        AppHost.waitUntil(() -> AppHost.visibleTexts(tabs).contains("满21元可用"), 10000);
        AppHost.show(tabs, "coupon-tabs");
        // Used up elsewhere: pulled again, the list shows none.
        u.coupons.clear();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) visibleList(tabs).getParent()).autoRefresh();
        AppHost.waitUntil(() -> AppHost.visibleTexts(tabs).contains("暂无可用优惠券"), 10000);
    }

    static RecyclerView visibleList(Activity a) {
        java.util.List<View> found = new java.util.ArrayList<>();
        // Only shown views are collected, so among the tabs that each have an rv_list, the visible
        // one is returned.
        findShown(a.getWindow().getDecorView(), R.id.rv_list, found);
        if (found.isEmpty()) throw new AssertionError("no list");
        return (RecyclerView) found.get(0);
    }

    private static void findShown(View v, int id, java.util.List<View> found) {
        if (!v.isShown()) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findShown(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    @Test
    public void newPersonGiftIsReceivedFromTheHomePopUps() throws Exception {
        HomeActivity home = login("13800001216");
        User u = user("13800001216");
        androidx.fragment.app.FragmentManager fm = home.getSupportFragmentManager();
        // The activity pop-up comes first; the gift follows when it is closed.
        AppHost.waitUntil(() -> fm.findFragmentByTag("0") != null, 10000);
        ((androidx.fragment.app.DialogFragment) fm.findFragmentByTag("0")).dismiss();
        AppHost.waitUntil(() -> fm.findFragmentByTag("4") != null && fm.findFragmentByTag("4").getView() != null, 10000);
        // Turned, the screen makes the gift again from what it kept.
        home = AppHost.recreate(home);
        androidx.fragment.app.FragmentManager fm2 = home.getSupportFragmentManager();
        AppHost.waitUntil(() -> fm2.findFragmentByTag("4") != null && fm2.findFragmentByTag("4").getView() != null, 10000);
        View gift = fm2.findFragmentByTag("4").getView();
        assertEquals("新人礼包 新人福利", text(gift, R.id.tv_title2));
        AppHost.show(home, "new-person-gift");
        click(gift.findViewById(R.id.tv_open));
        // Opening waits for the server's answer and then shows the second panel; the limit is
        // longer than the other waits.
        AppHost.waitUntil(() -> gift.findViewById(R.id.cl_two).isShown(), 15000);
        AppHost.show(home, "new-person-gift-opened");
        assertTrue(u.welfareReceived);
        // Receiving the gift marks it received on the server and gives the user two coupons.
        assertEquals(2, u.coupons.size());
        RecyclerView rewards = gift.findViewById(R.id.rv_list);
        assertTrue(rewards.getAdapter().getItemCount() > 0);
        click(gift.findViewById(R.id.tv_look));
        // Closing removes the gift's fragment.
        AppHost.waitUntil(() -> fm2.findFragmentByTag("4") == null, 10000);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void systemMessagesFromImAreListedNewestFirstAndMarkedRead() throws Exception {
        HomeActivity home = meTab("13800001217");
        // A new process connects its own IM client; the tests of one run share the singleton.
        com.cysalio.im.IMClient.getIns().restart(com.cysalio.bean.account.Account.curSid());
        View dot = meDot(home);
        // The welcome message came at sign-up; a second one arrives now over IM.
        AppHost.waitUntil(dot::isShown, 10000);
        Thread.sleep(1100); // the server stamps messages in whole seconds: the second one comes later
        AppHost.server.pushSystem(user("13800001217"), "发货通知", "你的扭蛋已发货", null, null);
        click(home.findViewById(R.id.bn_settings));
        com.cysalio.module.system.SysMessageActivity msgs = AppHost.waitFor(com.cysalio.module.system.SysMessageActivity.class, 10000);
        AppHost.waitUntil(() -> AppHost.visibleTexts(msgs).contains("发货通知") && AppHost.visibleTexts(msgs).contains("欢迎"), 10000);
        AppHost.show(msgs, "system-messages");
        java.util.List<String> texts = AppHost.visibleTexts(msgs);
        // Newest first: the later shipping message is listed above the welcome message.
        assertTrue(texts.toString(), texts.indexOf("发货通知") < texts.indexOf("欢迎"));
        // Read on opening: the Me tab's dot goes away.
        AppHost.waitUntil(() -> !dot.isShown(), 10000);

        // A second page is appended; a message that comes after it adds no page again.
        for (int i = 0; i < 20; i++) AppHost.server.pushSystem(user("13800001217"), "通知" + i, "内容" + i, null, null);
        RecyclerView rows = msgs.findViewById(R.id.recycle);
        // With the welcome message, the shipping message and 20 more, 22 are stored, and the first
        // page holds 21 of them.
        AppHost.waitUntil(() -> storedMessages() == 22 && rows.getAdapter().getItemCount() == 21, 10000);
        rows.scrollToPosition(20);
        // Scrolling to the end loads the next page and adds the last stored message.
        AppHost.waitUntil(() -> rows.getAdapter().getItemCount() == 22, 10000);
        AppHost.server.pushSystem(user("13800001217"), "通知", "又一条", null, null);
        AppHost.waitUntil(() -> storedMessages() == 23, 10000);
        for (int i = 0; i < 20; i++) AppHost.step();
        // After a message arrives and many looper turns, the count is still 22, so no page was
        // added again.
        assertEquals(22, rows.getAdapter().getItemCount());
    }

    private static int storedMessages() {
        // Counts stored messages whose `to` starts with the current user's id.
        try (android.database.Cursor c = com.cysalio.repository.AppDatabase.getInstance(App.mContext).getOpenHelper()
                .getReadableDatabase().query("select count(*) from message where `to` like ?",
                        new Object[]{com.cysalio.bean.account.Account.curUid() + "%"})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The unread dot of the Me tab (the home page has one of the same id). */
    private static View meDot(HomeActivity home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Looks inside MyFragment only, so the home page's dot with the same id is not picked.
            if (f instanceof MyFragment) return f.getView().findViewById(R.id.msg_dot);
        }
        throw new AssertionError("no Me tab");
    }
}
