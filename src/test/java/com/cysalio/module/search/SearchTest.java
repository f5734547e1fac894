/*
 * A Robolectric test that walks the search flow for a signed-in user: hot-word chips loaded from
 * the stub server, searches sent with the keyboard action, the no-result message, a hot word
 * opening the result screen and a room, and the search history. The history chips are checked
 * against the local database, read through history() for the current account. Each search, whether
 * typed or from a hot-word chip, adds an entry that is shown newest first when the search screen
 * opens again.
 */
package com.cysalio.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysalio.AppHost;
import com.cysalio.bean.account.Account;
import com.cysalio.module.gashapon.GashaponRoomActivity;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.myinfo.MyInfoTest;
import com.cysalio.repository.AppDatabase;
import com.google.android.material.chip.ChipGroup;
import com.talrera.eggdlm.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {
    @BeforeClass
    public static void setUp() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void hotWordsSuggestionsHistoryAndRoomsFromSearch() throws Exception {
        HomeActivity home = MyInfoTest.login("13800001001");
        // The search button is found through the parent of the category indicator on the home
        // screen.
        AppHost.tap(((View) home.findViewById(R.id.kind_indicator).getParent()).findViewById(R.id.bn_search));
        SearchActivity search = AppHost.waitFor(SearchActivity.class, 10000);
        ChipGroup hot = search.findViewById(R.id.hot_record);
        // The chips come from the server after the screen opens; five are expected.
        AppHost.waitUntil(() -> hot.getChildCount() == 5, 10000);
        assertEquals(Arrays.asList("柯基", "隐藏款", "拉面", "机甲", "猫咪"), chips(hot));
        // A freshly signed-in user has no history, so the history group is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.history_record).getVisibility());

        // The search key with a word lists the series.
        EditText box = search.findViewById(R.id.et_search);
        box.setText("猫");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> AppHost.visibleTexts(search).contains("猫咪午睡"), 10000);
        // A single search leaves exactly one history entry.
        assertEquals(Arrays.asList("猫"), history());

        // A word of no series: the list says so.
        box.setText("火星");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.waitUntil(() -> AppHost.visibleTexts(search).contains("没有与“火星”相关的内容"), 10000);
        AppHost.show(search, "search-nothing");

        // A hot word searches the rooms: the result screen lists them, a cell opens the room.
        for (int i = 0; i < hot.getChildCount(); i++) {
            // Tapping a hot word searches for it at once and opens the result screen.
            if ("柯基".equals(((TextView) hot.getChildAt(i)).getText().toString())) AppHost.tap(hot.getChildAt(i));
        }
        SearchResultActivity result = AppHost.waitFor(SearchResultActivity.class, 10000);
        RecyclerView rooms = result.findViewById(R.id.recycle);
        AppHost.waitUntil(() -> AppHost.visibleTexts(result).contains("柯基日常"), 10000);
        AppHost.show(result, "search-result");
        assertEquals("柯基", ((TextView) result.findViewById(R.id.title)).getText().toString());
        AppHost.tap(rooms.getChildAt(0));
        MyInfoTest.assertOpens(GashaponRoomActivity.class);

        // Search again later: the history chips, the latest first.
        search.finish();
        // Built directly so the screen reads the stored history on creation, without going back
        // through the home screen.
        SearchActivity again = org.robolectric.Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The hot-word tap was stored too, and the latest search comes first.
        assertEquals(Arrays.asList("柯基", "火星", "猫"), chips(again.findViewById(R.id.history_record)));
        assertTrue(again.findViewById(R.id.history_record).isShown());
        // Two searches before the history is shown again: a chip for each.
        EditText box2 = again.findViewById(R.id.et_search);
        box2.setText("土星");
        box2.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box2.setText("木星");
        box2.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits until the chips match the stored history, so both searches have been saved and
        // shown.
        AppHost.waitUntil(() -> chips(again.findViewById(R.id.history_record)).equals(history()), 10000);
        // Three earlier searches plus the two new ones.
        assertEquals(5, history().size());
    }

    private static List<String> chips(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        // Every child of the group is expected to be a TextView.
        for (int i = 0; i < group.getChildCount(); i++) texts.add(((TextView) group.getChildAt(i)).getText().toString());
        return texts;
    }

    private static List<String> history() {
        // Reads at most 20 of the latest entries for the signed-in account.
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).searchhitoryDao().getLatest(Account.curUid(), 20);
    }
}
