/*
 * Drives the main screen end to end under Robolectric against the stub server, with one server and
 * one data set for the whole class. Each test comes in through the welcome screen and an SMS login
 * via home, changes or intercepts server routes, and polls what is visible. A route replaced with
 * server.on stays replaced until the saved Route is passed back, so tests that fail a request keep
 * the original handler and put it back. Lookups go only through on-screen views (visibleViews,
 * pruned by AppHost.onScreen), so views of pages not shown are ignored. pull and tab imitate
 * gestures and then step the main looper so the app reacts. Capsules, users and rooms added to the
 * server stay for later tests unless a test removes them.
 */
package com.cysalio.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cysalio.AppHost;
import com.cysalio.bean.account.Account;
import com.cysalio.module.base.SimpleActivity;
import com.cysalio.module.gashapon.GashaponRoomActivity;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.login.LoginActivity;
import com.cysalio.module.order.ApplyGoodsActivity;
import com.cysalio.module.search.SearchActivity;
import com.cysalio.module.search.SearchResultActivity;
import com.cysalio.repository.AppDatabase;
import com.google.gson.JsonObject;
import com.talrera.eggdlm.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;
import stubserver.User;

/**
 * Native graphics mode gives views real measurements and drawing, which the scroll, pager-offset
 * and picture checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    @BeforeClass
    public static void setUp() throws Exception {
        // Started once for the class; every test shares its data, users and routes.
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void typesFailRetryThenTabsShowTheirListsAndSearchOpens() throws Exception {
        // The types route fails before the home screen is built, so its first load ends on the
        // error view with the retry button.
        AppHost.server.on("business/capsule/capsuleType", r -> StubServer.fail(500, "busy"));
        HomeActivity home = home();
        AppHost.waitUntil(() -> home.findViewById(R.id.bn_retry) != null && home.findViewById(R.id.bn_retry).isShown(), 20000);
        // A retry while the server still fails ends its progress; the retry stays.
        AppHost.tap(home.findViewById(R.id.bn_retry));
        // Right after the retry tap, the latest dialog is the progress dialog it opened, and it is
        // kept so its isShowing can be polled.
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppHost.waitUntil(() -> !progress.isShowing(), 20000);
        assertTrue(home.findViewById(R.id.bn_retry).isShown());
        // The new handler answers with the server's own toy types under the dollTypes key, so the
        // tabs come from the stub data.
        AppHost.server.on("business/capsule/capsuleType",
                r -> StubServer.ok(StubServer.map("dollTypes", AppHost.server.data.get("toyTypes"))));
        AppHost.tap(home.findViewById(R.id.bn_retry));
        // Both conditions together mean the reload replaced the error view with the tabs.
        AppHost.waitUntil(() -> shows(home, "动漫") && !home.findViewById(R.id.bn_retry).isShown(), 20000);

        tab(home, "动漫");
        AppHost.waitUntil(() -> shows(home, "星际小队") && shows(home, "忍者学园"), 20000);
        AppHost.show(home, "home-tab-anime");

        // The search button is reached through the tab indicator's parent, so the one tapped is
        // the button in the same bar as the tab strip.
        AppHost.tap(((View) home.findViewById(R.id.kind_indicator).getParent()).findViewById(R.id.bn_search));
        AppHost.waitFor(SearchActivity.class, 10000);
    }

    @Test
    public void eggStorageCountsUnlocksAndAppliesForShipping() throws Exception {
        HomeActivity home = home();
        // The server's record of the logged-in user, to which capsules are added directly.
        User u = AppHost.server.userWhere(x -> PHONE.equals(x.phone));
        JsonObject corgi = room("1010");
        JsonObject pirate = room("1005");
        u.addCapsule(AppHost.server, corgi, product(corgi, 0));
        u.addCapsule(AppHost.server, corgi, product(corgi, 1));
        // The returned capsule is kept so the test can later read the isLock value that the
        // server's unlock changes.
        User.Capsule locked = u.addCapsule(AppHost.server, corgi, product(corgi, 2));
        // Locked on the server's record only, before the storage tab is opened, so the app loads
        // it as locked.
        locked.isLock = 1;
        u.addCapsule(AppHost.server, pirate, product(pirate, 0));

        AppHost.tap(home.findViewById(R.id.tab_egg));
        // Four is three capsules of room 1010 plus one of room 1005; the wait also needs the
        // presale notice and at least one expiry line.
        AppHost.waitUntil(() -> shows(home, "寄存中(4)") && shows(home, "预售商品暂不发货")
                && AppHost.visibleTexts(home).stream().anyMatch(t -> t.endsWith("天后过期")), 20000);
        AppHost.show(home, "egg-storage");

        // The first on-screen rv_list, which is the list of the storage page in view.
        RecyclerView list = visibleList(home);
        // Latest first: the presale capsule, the locked one, then the two others.
        AppHost.tap(list.getChildAt(1));
        // The server unlocks first; the toast follows its answer.
        AppHost.waitUntil(() -> locked.isLock == 0 && "已解锁".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // Children 2 and 3 are the two capsules that were never locked; tapping them selects them.
        AppHost.tap(list.getChildAt(2));
        AppHost.tap(list.getChildAt(3));
        AppHost.tap(home.findViewById(R.id.tv_apply_goods));
        Intent apply = nextStarted();
        assertEquals(ApplyGoodsActivity.class.getName(), apply.getComponent().getClassName());
        // Exactly two capsules are passed, so the tap that unlocked child 1 did not also select
        // it.
        assertEquals(2, apply.getParcelableArrayListExtra("list").size());

        // The "done" tab is empty: its button goes to the home tab.
        tab(home, "已完成(0)");
        // The empty view's button text appearing shows the page slid in and its list loaded empty.
        AppHost.waitUntil(() -> shows(home, "去扭蛋"), 10000);
        // Every on-screen empty button found is tapped.
        for (View v : visibleViews(home, R.id.empty_tv_go)) AppHost.tap(v);
        Intent back = nextStarted();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // Position 0 is the home tab; the default of -1 makes a missing extra fail the check.
        assertEquals(0, back.getIntExtra(HomeActivity.TABHOST_POS, -1));
    }

    @Test
    public void eggStorageLoadsOnAfterAFailedRefreshAndKeepsItsTabWhenRecreated() throws Exception {
        // A separate phone keeps these thirty capsules away from the user of the other tests.
        home("13800000102");
        User u = AppHost.server.userWhere(x -> "13800000102".equals(x.phone));
        // Rooms cycle through ids 1001 to 1010 and the product index is i / 10, so each room must
        // have three products; for example i = 23 gives room 1004, product 2.
        for (int i = 0; i < 30; i++) {
            JsonObject r = room(String.valueOf(1001 + i % 10));
            u.addCapsule(AppHost.server, r, product(r, i / 10));
        }
        // The main screen on its egg-storage tab, built through a controller that can recreate it.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra(HomeActivity.TABHOST_POS, 1)).setup();
        // Waits only for the first load to be in the adapter, not for all thirty capsules.
        AppHost.waitUntil(() -> stored(c.get()) != null && stored(c.get()).getDataSize() >= 13, 20000);

        // A pull whose refresh fails, then scrolling on: the pages after the shown ones, all 30.
        StubServer.Route groove = AppHost.server.route("business/record/dlmCapsuleGroove");
        // The saved route is put back after the failure, so only the refresh fails.
        AppHost.server.on("business/record/dlmCapsuleGroove", r -> StubServer.fail(500, "仓库忙"));
        // The first on-screen swipe layout, which is the one on the storage page.
        pull(visibleViews(c.get(), R.id.swipe).get(0));
        AppHost.waitUntil(() -> "仓库忙".equals(ShadowToast.getTextOfLatestToast()), 10000);
        AppHost.server.on("business/record/dlmCapsuleGroove", groove);
        RecyclerView list = (RecyclerView) visibleViews(c.get(), R.id.rv_list).get(0);
        AppHost.waitUntil(() -> {
            // Each poll scrolls to the last item to trigger the next page, until all thirty are
            // loaded; this shows paging still works after the failed refresh.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return stored(c.get()).getDataSize() == 30;
        }, 20000);

        // Recreated (as on a rotation), the tab still lists the stored capsules, with its selection bar.
        c.recreate();
        // The apply bar being on screen shows the recreated activity is again on the storage page.
        AppHost.waitUntil(() -> stored(c.get()) != null && stored(c.get()).getDataSize() >= 13
                && !visibleViews(c.get(), R.id.tv_apply_goods).isEmpty(), 20000);
        // Ends the controller's activity so it does not linger into later tests.
        c.pause().stop().destroy();
    }

    @Test
    public void categoryScreenLoadsPagesRetriesAFailedPageAndOpensARoom() throws Exception {
        // The newest list's second page fails once.
        StubServer.Route newest = AppHost.server.route("business/capsule/newestList");
        // A one-element array because the lambda can only capture effectively final variables,
        // while the flag must change.
        boolean[] failed = {false};
        AppHost.server.on("business/capsule/newestList", r -> {
            // Any page but 2, or page 2 after it has failed once, goes to the saved route; only
            // the first request for page 2 fails.
            if (!"2".equals(r.q("pageNo")) || failed[0]) return newest.answer(r);
            failed[0] = true;
            return StubServer.fail(500, "busy");
        });
        HomeActivity home = home();
        AppHost.waitUntil(() -> shows(home, "今日上新"), 20000);
        View newly = home.findViewById(R.id.rv_newly);
        // The go button of the first item in the newly-online row opens the category screen.
        AppHost.tap(((RecyclerView) newly).getChildAt(0).findViewById(R.id.bn_go));
        SimpleActivity category = AppHost.waitFor(SimpleActivity.class, 10000);
        // The newest list, 20 a page: the first page comes with the screen.
        RecyclerView list = category.findViewById(R.id.rv_list);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() > 20, 20000);
        assertEquals("今日上新", ((TextView) category.findViewById(R.id.title)).getText().toString());
        AppHost.show(category, "category-newest");

        // The next page failed: the footer at the list's end offers a retry, which loads the rest.
        AppHost.waitUntil(() -> {
            // Scrolling to the end each poll brings the footer into view, until its retry button
            // is on screen.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return !visibleViews(category, R.id.bn_retry).isEmpty();
        }, 20000);
        View retry = visibleViews(category, R.id.bn_retry).get(0);
        // The route is restored before the tap, so the retry succeeds.
        AppHost.server.on("business/capsule/newestList", newest);
        AppHost.tap(retry);
        // The server's total room count is the size the list must reach once the rest has loaded.
        int rooms = AppHost.server.data.getAsJsonArray("rooms").size();
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() >= rooms, 20000);

        list.scrollToPosition(0);
        // One step lays out the list at its new position, so child 0 is the first item when it is
        // tapped.
        AppHost.step();
        AppHost.tap(list.getChildAt(0));
        opens(GashaponRoomActivity.class);
    }

    @Test
    public void bannersAndIconsFollowTheirLinks() throws Exception {
        HomeActivity home = home();
        // Waits for both the icon label and a laid-out banner page, since tapping needs a page
        // with a width.
        AppHost.waitUntil(() -> shows(home, "签到") && pageShown(home, R.id.home_banner) != null, 20000);
        // Banner 1 opens a room, banner 3 a web page, the "sign" icon the sign-in screen.
        AppHost.tap(pageShown(home, R.id.home_banner));
        opens(GashaponRoomActivity.class);
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.home_banner)).setCurrentItem(3, false);
        // The jump to item 3 is not animated, so one step lays out that page at its offset.
        AppHost.step();
        AppHost.tap(pageShown(home, R.id.home_banner));
        // The banner's link reaches the web screen through its url extra.
        assertTrue(opens(com.cysalio.module.base.WebViewActivity.class).getStringExtra("url").endsWith("/activity.html"));
        RecyclerView icons = home.findViewById(R.id.rv_action);
        AppHost.tap(icons.getChildAt(0));
        opens(com.cysalio.module.signin.SigninActivity.class);
    }

    @Test
    public void pullToRefreshReloadsTheHomePageAndTheTopButtonScrollsBack() throws Exception {
        HomeActivity home = home();
        // The hot list has come (its title is at the foot of the page, below the screen).
        AppHost.waitUntil(() -> home.findViewById(R.id.title_hots) != null && home.findViewById(R.id.title_hots).isShown(), 20000);
        // A new room on sale: a pull shows it in "today's new".
        JsonObject added = room("1001").deepCopy();
        // The copy is changed, not room 1001 itself, which other tests read.
        added.addProperty("id", "1099");
        added.addProperty("name", "新春限定");
        added.addProperty("online", "2026-12-24");
        AppHost.server.data.getAsJsonArray("rooms").add(added);
        // The finally block removes the added room even if the wait fails; it is the last element
        // because it was appended last.
        try {
            pull(home.findViewById(R.id.swipe));
            AppHost.waitUntil(() -> shows(home, "新春限定"), 20000);
        } finally {
            AppHost.server.data.getAsJsonArray("rooms").remove(AppHost.server.data.getAsJsonArray("rooms").size() - 1);
        }

        RecyclerView rv = home.findViewById(R.id.recycle);
        View fab = home.findViewById(R.id.bn_fab);
        // Scrolls one screen height at a time, at most ten times, stepping four times after each
        // so the button's scale animation can advance, and stops once the scale reaches 1.
        for (int i = 0; i < 10 && fab.getScaleX() < 1; i++) {
            rv.scrollBy(0, rv.getHeight());
            AppHost.step();
            AppHost.step();
            AppHost.step();
            AppHost.step();
        }
        // A scale of 1 means the top button is fully shown.
        assertEquals(1f, fab.getScaleX(), 0.01f);
        AppHost.tap(fab);
        AppHost.step();
        // After a single step the list is back at item 0, so the scroll to the top completes
        // within that step.
        assertEquals(0, ((androidx.recyclerview.widget.LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
    }

    // ---- helpers ----

    private static final String PHONE = "13800000101";

    /** Home from the app's start through the SMS login (a new process: no resend wait left over). */
    private static HomeActivity home() {
        return home(PHONE);
    }

    private static HomeActivity home(String phone) {
        // The static login timers are replaced, so one test's resend countdown is not carried into
        // the next login.
        com.cysalio.module.login.PhoneLoginActivityPerson.loginTime = new com.cysalio.module.login.PhoneTime();
        com.cysalio.module.login.PhoneLoginActivityPerson.tempTime = null;
        AppHost.launch(WelcomeActivity.class);
        LoginActivity login = AppHost.waitFor(LoginActivity.class, 20000);
        // loginBySms returns the activity it ended on, and the cast needs that to be the home
        // screen.
        return (HomeActivity) AppHost.loginBySms(login, phone);
    }

    /** A finger pulling the refresh layout's content down and letting go. */
    private static void pull(View layout) {
        // The gesture presses at y = 50, moves twenty times by 60 px at 16 ms intervals to y =
        // 1250, and lifts there, a drag of 1200 px.
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = 50;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, x, y + 1200, 0));
        // One step lets the layout's refresh listener run.
        AppHost.step();
    }

    /** The page a pager shows now (laid out at its scroll position), or null. */
    private static View pageShown(Activity a, int pagerId) {
        ViewGroup pager = a.findViewById(pagerId);
        // A missing or hidden pager gives null, so waits keep polling.
        if (pager == null || !pager.isShown()) return null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The child whose left edge, less the padding, equals the scroll offset is the page in
            // view: with no padding and scrollX 2160, that is the child at left 2160; children of
            // zero width are skipped.
            if (page.getLeft() - pager.getPaddingLeft() == pager.getScrollX() && page.getWidth() > 0) return page;
        }
        return null;
    }

    /** Lets time pass until the app has asked to start an activity of the class; its intent. */
    private static Intent opens(Class<?> cls) {
        // An array so the lambda can store the match it finds.
        Intent[] found = new Intent[1];
        AppHost.waitUntil(() -> {
            Intent next = nextStarted();
            // Each poll removes one started intent, so intents for other classes are consumed and
            // dropped until the wanted class appears.
            if (next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    private static boolean shows(Activity a, String text) {
        // An exact match against the visible texts, not a substring search.
        return AppHost.visibleTexts(a).contains(text);
    }

    private static DialogFragment dialog(HomeActivity home, String tag) {
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the tab strip's title with the text. */
    private static void tab(Activity a, String title) {
        for (View v : visibleViews(a, android.R.id.text1)) {
            if (title.equals(((TextView) v).getText().toString())) {
                View t = v;
                while (!t.hasOnClickListeners()) t = (View) t.getParent();
                // The climb stops at the first ancestor with a click listener, since the title
                // text sits inside the clickable tab.
                AppHost.tap(t);
                // Ten steps give the pager time to slide to the tapped page.
                for (int i = 0; i < 10; i++) AppHost.step(); // the pager slides to the page
                return;
            }
        }
        // Fails the test when no on-screen tab has this title.
        throw new AssertionError("no tab " + title);
    }

    private static List<View> visibleViews(Activity a, int id) {
        List<View> found = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View v, int id, List<View> found) {
        // An off-screen view is skipped together with its whole subtree.
        if (!AppHost.onScreen(v)) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** The adapter of the egg-storage list on screen, or null. */
    private static com.cysalio.module.adapter.RecyclerAdapter<?> stored(Activity a) {
        List<View> lists = visibleViews(a, R.id.rv_list);
        // Null when no list is on screen, so waits can poll it before the page is shown.
        return lists.isEmpty() ? null : (com.cysalio.module.adapter.RecyclerAdapter<?>) ((RecyclerView) lists.get(0)).getAdapter();
    }

    private static RecyclerView visibleList(Activity a) {
        // Returns the first on-screen list; the loop only serves to fall through to the error when
        // there is none.
        for (View v : visibleViews(a, R.id.rv_list)) return (RecyclerView) v;
        throw new AssertionError("no list");
    }

    private static List<String> history() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).searchhitoryDao().getLatest(Account.curUid(), 20);
    }

    private static JsonObject room(String id) {
        for (com.google.gson.JsonElement e : AppHost.server.data.getAsJsonArray("rooms")) {
            // A linear search by the id string; an unknown id fails the test with that id as the
            // message.
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    private static JsonObject product(JsonObject room, int i) {
        // Picks the room's product by index, so the room must have more than i products.
        return room.getAsJsonArray("products").get(i).getAsJsonObject();
    }
}
