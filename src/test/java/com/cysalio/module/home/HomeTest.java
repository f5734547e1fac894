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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void typesFailRetryThenTabsShowTheirListsAndSearchOpens() throws Exception {
        AppHost.server.on("business/capsule/capsuleType", r -> StubServer.fail(500, "busy"));
        HomeActivity home = home();
        AppHost.waitUntil(() -> home.findViewById(R.id.bn_retry) != null && home.findViewById(R.id.bn_retry).isShown(), 20000);
        AppHost.server.on("business/capsule/capsuleType",
                r -> StubServer.ok(StubServer.map("dollTypes", AppHost.server.data.get("toyTypes"))));
        home.findViewById(R.id.bn_retry).performClick();
        AppHost.waitUntil(() -> shows(home, "动漫") && !home.findViewById(R.id.bn_retry).isShown(), 20000);

        tab(home, "动漫");
        AppHost.waitUntil(() -> shows(home, "星际小队") && shows(home, "忍者学园"), 20000);
        AppHost.show(home, "home-tab-anime");

        ((View) home.findViewById(R.id.kind_indicator).getParent()).findViewById(R.id.bn_search).performClick();
        AppHost.waitFor(SearchActivity.class, 10000);
    }

    @Test
    public void eggStorageCountsUnlocksAndAppliesForShipping() throws Exception {
        HomeActivity home = home();
        User u = AppHost.server.userWhere(x -> PHONE.equals(x.phone));
        JsonObject corgi = room("1010");
        JsonObject pirate = room("1005");
        u.addCapsule(AppHost.server, corgi, product(corgi, 0));
        u.addCapsule(AppHost.server, corgi, product(corgi, 1));
        User.Capsule locked = u.addCapsule(AppHost.server, corgi, product(corgi, 2));
        locked.isLock = 1;
        u.addCapsule(AppHost.server, pirate, product(pirate, 0));

        home.findViewById(R.id.tab_egg).performClick();
        AppHost.waitUntil(() -> shows(home, "寄存中(4)") && shows(home, "预售商品暂不发货")
                && AppHost.visibleTexts(home).stream().anyMatch(t -> t.endsWith("天后过期")), 20000);
        AppHost.show(home, "egg-storage");

        RecyclerView list = visibleList(home);
        // Latest first: the presale capsule, the locked one, then the two others.
        list.getChildAt(1).performClick();
        // The server unlocks first; the toast follows its answer.
        AppHost.waitUntil(() -> locked.isLock == 0 && "已解锁".equals(ShadowToast.getTextOfLatestToast()), 10000);

        list.getChildAt(2).performClick();
        list.getChildAt(3).performClick();
        home.findViewById(R.id.tv_apply_goods).performClick();
        Intent apply = nextStarted();
        assertEquals(ApplyGoodsActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(2, apply.getParcelableArrayListExtra("list").size());

        // The "done" tab is empty: its button goes to the home tab.
        tab(home, "已完成(0)");
        AppHost.waitUntil(() -> shows(home, "去扭蛋"), 10000);
        for (View v : visibleViews(home, R.id.empty_tv_go)) v.performClick();
        Intent back = nextStarted();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(0, back.getIntExtra(HomeActivity.TABHOST_POS, -1));
    }

    // ---- helpers ----

    private static final String PHONE = "13800000101";

    /** Home from the app's start through the SMS login (a new process: no resend wait left over). */
    private static HomeActivity home() {
        com.cysalio.module.login.PhoneLoginActivityPerson.loginTime = new com.cysalio.module.login.PhoneTime();
        com.cysalio.module.login.PhoneLoginActivityPerson.tempTime = null;
        AppHost.launch(WelcomeActivity.class);
        LoginActivity login = AppHost.waitFor(LoginActivity.class, 20000);
        return (HomeActivity) AppHost.loginBySms(login, PHONE);
    }

    private static boolean shows(Activity a, String text) {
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
                t.performClick();
                AppHost.step();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static List<View> visibleViews(Activity a, int id) {
        List<View> found = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View v, int id, List<View> found) {
        if (!v.isShown()) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    private static RecyclerView visibleList(Activity a) {
        for (View v : visibleViews(a, R.id.rv_list)) return (RecyclerView) v;
        throw new AssertionError("no list");
    }

    private static List<String> history() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).searchhitoryDao().getLatest(Account.curUid(), 20);
    }

    private static JsonObject room(String id) {
        for (com.google.gson.JsonElement e : AppHost.server.data.getAsJsonArray("rooms")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    private static JsonObject product(JsonObject room, int i) {
        return room.getAsJsonArray("products").get(i).getAsJsonObject();
    }
}
