/*
 * Robolectric tests that drive the combining screens end to end against the stub server that
 * AppHost starts once for the class. Each test signs in a fresh user by its own phone number
 * through openList, which lands on MixListActivity, and then taps through to MixDetailActivity or
 * its photo sheet. openList sets the static user to that phone's server record, so give and the
 * capsule assertions act on the same object the server answers from; openList must therefore run
 * before give. Cells are read by position, and position 0 is always the banner header.
 */
package com.cysalio.module.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysalio.AppHost;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.login.LoginActivity;
import com.cysalio.utils.APPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrera.eggdlm.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MixTest {
    /**
     * Server record of the user signed in by the latest openList; each test replaces it, and give
     * and the capsule assertions read it.
     */
    private static User user;

    @BeforeClass
    public static void setUp() throws Exception {
        // One server serves every test of the class, so each test uses its own phone number to
        // keep users and capsules apart.
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void theMixListShowsBannerAndProducts() throws Exception {
        MixListActivity list = openList("13800001401");
        RecyclerView rv = list.findViewById(R.id.recycle);
        AppHost.show(list, "mix-list");
        // the banner header, the three products, the end row
        View first = cell(rv, 0);
        assertEquals("星际小队 全员集结礼盒", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(AppHost.visibleTexts(list).contains("拉面小摊 深夜食堂"));
        // presell reads product cell 2 and presell1 reads product cell 0; each returns an empty
        // string when the label is not VISIBLE, so the second assertion holds whether the first
        // product's label is hidden or blank.
        assertEquals("预售 2027.03.01", presell(rv));
        assertEquals("", presell1(rv));
        // Child 0 is the header row, the only one holding the banner.
        assertTrue(rv.getChildAt(0).findViewById(R.id.banner) != null);
        // the row's holder bound again to a product without a picture keeps none of the one before
        android.widget.ImageView photo = first.findViewById(R.id.iv_photo);
        // The picture must have loaded first, so the later null really comes from the rebind and
        // not from a load still pending.
        AppHost.waitUntil(() -> photo.getDrawable() != null, 10000);
        com.cysalio.module.adapter.RecyclerAdapter<?> adapter = (com.cysalio.module.adapter.RecyclerAdapter<?>) rv.getAdapter();
        ((com.cysalio.bean.Goods) adapter.getItem(1)).setIcon("");
        adapter.onBindViewHolder((com.cysalio.module.adapter.RecyclerViewHolder) rv.getChildViewHolder(first), 1);
        assertEquals(null, photo.getDrawable());
    }

    @Test
    public void materialsAreLockedAndCombined() throws Exception {
        MixListActivity list = openList("13800001402");
        // One capsule of product 0 of room 1010 is given before the detail opens, which the
        // progress then shows as 1/3.
        give("1010", 0);
        AppHost.tap(cell(list.findViewById(R.id.recycle), 1));
        MixDetailActivity detail = AppHost.waitFor(MixDetailActivity.class, 10000);
        RecyclerView grid = detail.findViewById(R.id.rv_list);
        // The recipe needs three copies, so the three rows must all be bound before their
        // placeholders are checked.
        AppHost.waitUntil(() -> grid.getAdapter().getItemCount() >= 3 && grid.getChildCount() >= 3, 10000);
        AppHost.show(detail, "mix-detail-missing");
        assertEquals("柯基日常 豪华狗窝", text(detail, R.id.tv_name));
        assertEquals("1/3", text(detail, R.id.tv_progress));
        assertEquals("库存：10", text(detail, R.id.tv_repertory));
        // a row for each copy needed; a material the user has none of shows the unknown placeholder
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_unkown).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.iv_unkown).getVisibility());

        AppHost.tap(detail.findViewById(R.id.bn_mix));
        assertEquals("合成材料未集齐，暂不能合成", ShadowToast.getTextOfLatestToast());

        // The capsule just given; its isLock field is changed by the server when the lock button
        // is tapped.
        User.Capsule owned = user.capsules.get(0);
        AppHost.tap(grid.getChildAt(0).findViewById(R.id.bn_lock_real));
        AppHost.waitUntil(() -> "已锁定".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(1, owned.isLock);
        // One looper turn lets the row rebind, so the label shows the new lock state.
        AppHost.step();
        assertEquals("已锁定", ((TextView) grid.getChildAt(0).findViewById(R.id.bn_lock)).getText().toString());
        AppHost.tap(grid.getChildAt(0).findViewById(R.id.bn_lock_real));
        AppHost.waitUntil(() -> "已解锁".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(0, owned.isLock);

        // the other materials are won; the screen reloads when told of new goods (2013)
        give("1010", 0, 1);
        de.greenrobot.event.EventBus.getDefault().post(com.cysalio.module.base.MsgEvent.obtain(2013));
        AppHost.waitUntil(() -> "3/3".equals(text(detail, R.id.tv_progress)), 10000);
        AppHost.tap(detail.findViewById(R.id.bn_mix));
        AppHost.step();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("合成提醒", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // newClean() hides positive and shows bn_comfirm (same listener): the button a person sees
        AppHost.tap(dialog.findViewById(R.id.bn_comfirm));
        AppHost.waitUntil(() -> "奖品已合成，可在蛋槽查看奖品并申请发货".equals(ShadowToast.getTextOfLatestToast()), 10000);
        AppHost.waitUntil(() -> "0/3".equals(text(detail, R.id.tv_progress)), 10000);
        AppHost.show(detail, "mix-detail-combined");
        // After combining, the server records one composed entry and puts three capsules in status
        // 7.
        assertEquals(1, user.composed.size());
        int used = 0;
        for (User.Capsule c : user.capsules) if (c.status == 7) used++;
        assertEquals(3, used);
        // The capsule appended last carries product 2002.
        assertEquals("2002", user.capsules.get(user.capsules.size() - 1).productId);
    }

    @Test
    public void thePrizePhotosShowInASheet() throws Exception {
        MixListActivity list = openList("13800001403");
        AppHost.tap(cell(list.findViewById(R.id.recycle), 0));
        MixDetailActivity detail = AppHost.waitFor(MixDetailActivity.class, 10000);
        AppHost.step();
        AppHost.tap(detail.findViewById(R.id.bn_detail));
        AppHost.step();
        // The sheet is added under an empty tag, so the lookup uses the empty tag too.
        MixGoodsDetailDialog sheet = (MixGoodsDetailDialog) detail.getSupportFragmentManager().findFragmentByTag("");
        RecyclerView photos = sheet.getDialog().findViewById(R.id.rv_photo);
        AppHost.waitUntil(() -> photos.getChildCount() > 0, 10000);
        assertEquals(3, photos.getAdapter().getItemCount());
        AppHost.show(detail, "mix-photos");
        AppHost.tap(sheet.getDialog().findViewById(R.id.close));
        AppHost.step();
        // Closing the sheet removes its fragment, so the same lookup finds nothing.
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("") == null);
    }

    // ---- shared ----

    /** Signs a new user in from the app's start and follows the home page's combining link. */
    private static MixListActivity openList(String phone) {
        AppHost.launch(WelcomeActivity.class);
        Activity home = AppHost.loginBySms(AppHost.waitFor(LoginActivity.class, 20000), phone);
        user = AppHost.server.userWhere(u -> phone.equals(u.phone));
        APPUtils.jumpUrl(home, "app://mix");
        MixListActivity list = AppHost.waitFor(MixListActivity.class, 10000);
        RecyclerView rv = list.findViewById(R.id.recycle);
        // Four items means the header and three products; at least three laid-out children means
        // cells 0 and 1 can be read.
        AppHost.waitUntil(() -> rv.getAdapter().getItemCount() >= 4 && rv.getChildCount() >= 3, 10000);
        return list;
    }

    /** The n-th product cell of the list (after the banner header). */
    private static View cell(RecyclerView rv, int n) {
        // Skips the header at child 0, so product n is child n + 1.
        return rv.getChildAt(n + 1);
    }

    private static String presell1(RecyclerView rv) {
        TextView t = cell(rv, 0).findViewById(R.id.tv_presell);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    private static String presell(RecyclerView rv) {
        TextView t = cell(rv, 2).findViewById(R.id.tv_presell);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    /** The user wins capsules of the room's products (by index), as a game in the room would give them. */
    private static void give(String roomId, int... products) {
        // Scans every room and acts only on the one whose id matches; an unknown id adds nothing,
        // and a product index out of range throws.
        for (JsonElement e : AppHost.server.data.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (!roomId.equals(room.get("id").getAsString())) continue;
            for (int p : products) user.addCapsule(AppHost.server, room, room.getAsJsonArray("products").get(p).getAsJsonObject());
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
