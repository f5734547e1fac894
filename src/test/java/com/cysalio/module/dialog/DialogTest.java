package com.cysalio.module.dialog;

import static org.junit.Assert.assertNotEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cysalio.AppHost;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.login.LoginActivity;
import com.cysalio.module.mix.MixListActivity;
import com.cysalio.view.LoopViewPager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrera.eggdlm.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogTest {
    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    /** The home pop-up's banners loop by themselves; a tap on one follows its link. */
    @Test
    public void theActivityPopupLoopsAndFollowsItsLink() throws Exception {
        JsonArray acts = AppHost.server.data.getAsJsonObject("popups").getAsJsonArray("activity");
        // A deep copy is kept for finally, because the edits below change the server's data in
        // place.
        JsonArray kept = acts.deepCopy();
        // Duplicating the first banner gives the pager somewhere to loop to; for example, one
        // banner becomes two.
        acts.add(acts.get(0).deepCopy());
        for (int i = 0; i < acts.size(); i++) acts.get(i).getAsJsonObject().addProperty("link", "app://mix");
        try {
            AppHost.launch(WelcomeActivity.class);
            HomeActivity home = (HomeActivity) AppHost.loginBySms(AppHost.waitFor(LoginActivity.class, 20000), "13800001401");
            // The pop-up is polled for rather than expected at once, because it appears some time
            // after Home opens.
            AppHost.waitUntil(() -> find(home, ActivitiesDialog.class) != null, 10000);
            ActivitiesDialog popup = find(home, ActivitiesDialog.class);
            LoopViewPager banner = popup.getView().findViewById(R.id.banner);
            AppHost.step();
            int first = banner.getCurrentItem();
            // Forty steps are 4 s of the app's clock, and every step draws a frame, which the
            // pager's slide needs in order to move.
            for (int i = 0; i < 40; i++) AppHost.step();
            assertNotEquals(first, banner.getCurrentItem());
            AppHost.show(home, "activities-popup");

            View page = null;
            for (int i = 0; i < banner.getChildCount(); i++) {
                // The page on screen is the child whose left edge equals the pager's scroll
                // offset; any other child would fail the onScreen check in tap.
                if (banner.getChildAt(i).getLeft() == banner.getScrollX()) page = banner.getChildAt(i);
            }
            AppHost.tap(page);
            AppHost.waitFor(MixListActivity.class, 10000);
            // back on Home, a person closes the pop-up
            AppHost.tap(popup.getView().findViewById(R.id.close));
            AppHost.waitUntil(() -> find(home, ActivitiesDialog.class) == null, 10000);
        } finally {
            // Restored even when the test fails, so later tests in the class see the original
            // pop-ups.
            AppHost.server.data.getAsJsonObject("popups").add("activity", kept);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        return null;
    }
}
