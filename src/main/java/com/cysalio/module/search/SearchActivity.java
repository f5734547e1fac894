/*
 * Runs a search screen: it shows the current user's saved keywords and the server's hot keywords
 * as tappable chips, lists suggested names after the keyboard search action, and runs a room
 * search that opens SearchResultActivity with the matches. Each search path calls saveHistory,
 * which writes the keyword through historyDao and then queues refreshHistoryChips to resync the
 * history chip row. The text watcher cancels any pending suggestion request held in searchCall, so
 * an edit drops that request. On destroy the stored history is trimmed on a disk executor using
 * the same pageSize limit that reads it.
 */
package com.cysalio.module.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.talrera.eggdlm.R;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.search.SearchHots;
import com.cysalio.bean.search.SearchWords;
import com.cysalio.bean.search.SearchWrap;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.repository.AppDatabase;
import com.cysalio.repository.AppExecutors;
import com.cysalio.repository.dao.SearchHistoryDao;
import com.cysalio.repository.entity.SearchHistory;
import com.cysalio.utils.APPUtils;
import com.cysalio.view.ShapeView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.search_box)
    ShapeView searchBox;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.bn_clean)
    ImageView bnClean;
    @BindView(R.id.bn_cancel)
    TextView bnCancel;
    @BindView(R.id.history_record)
    ChipGroup historyRecord;
    @BindView(R.id.hot_record)
    ChipGroup hotRecord;
    @BindView(R.id.label_history)
    TextView labelHistory;
    @BindView(R.id.label_hot)
    TextView labelHot;
    @BindView(R.id.rv_words)
    RecyclerView rvWords;
    /**
     * Shared cap: the number of history rows read for the chips and the count passed when history
     * is trimmed on destroy.
     */
    private final int pageSize = 20;
    private SearchHistoryDao historyDao;
    private Handler handler = new Handler();
    private RecyclerAdapter<String> wordsAdapter;
    /**
     * Holds the suggestion request from the keyboard search action so onTextChanged can cancel it;
     * null when none is pending.
     */
    private Call<BaseEntity<SearchWords>> searchCall;

    private long inputDelay = 300;
    /**
     * Shared by history and hot chips: a tap fills the box with the chip text, moves the cursor to
     * the end and runs a room search for that text.
     */
    private View.OnClickListener chipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Chip chip = (Chip) v;
            inputDelay = 0;
            // setText fires the text watcher at once, which cancels any pending suggestion request
            // before the room search starts.
            etSearch.setText(chip.getText().toString());
            etSearch.setSelection(etSearch.length());
            searchRooms(etSearch.getText().toString());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_search;
    }

    @Override
    protected void initViews() {
        AppDatabase database = AppDatabase.getInstance(this);
        historyDao = database.searchhitoryDao();
        // History is read synchronously here, and the list decides both the first chips and
        // whether the history label and row are shown.
        List<String> history = historyDao.getLatest(Account.curUid(), pageSize);
        //第一次进入去掉chip
        historyRecord.removeAllViews();
        setupWordsAdapter();
        for (String his : history) {
            Chip chip = new Chip(this);
            chip.setText(his);
            chip.setOnClickListener(chipClickListener);
            historyRecord.addView(chip, new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT));
        }
        // The label and the row stay hidden when the user has no history.
        if (!history.isEmpty()) {
            showView(labelHistory, historyRecord);
        }
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action sends a suggestion request; returning false for
                // other actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String kw = etSearch.getText().toString();
                    searchCall = getApi().searchSeries(kw);
                    searchCall.enqueue(new Tcallback<BaseEntity<SearchWords>>() {
                        @Override
                        public void onCallback(BaseEntity<SearchWords> data, int code) {
                            if (code > 0) {
                                // Uses the keyword attached with setExtra when the request was
                                // sent, not the current box text, so the empty message names the
                                // term that was searched even if the user has typed since.
                                String keyword = (String) getExtra();
                                wordsAdapter.setNewData(data.data.getNameList());
                                showView(rvWords);
                                if (wordsAdapter.getData().isEmpty()) {
                                    // Posted so tv_empty is looked up inside rvWords after the
                                    // RecyclerView has laid out the new, empty data.
                                    rvWords.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            TextView tvEmpty = rvWords.findViewById(R.id.tv_empty);
                                            tvEmpty.setText(String.format("没有与“%s”相关的内容", keyword));
                                        }
                                    });
                                }
                            }
                        }
                    }.setExtra(kw));
                    APPUtils.hideInputMethod(SearchActivity.this, etSearch);
                    // History is saved as soon as the request is queued, whatever the server
                    // answers.
                    saveHistory(kw);
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops the pending suggestion request, so its answer is not shown for
                // text that has changed.
                if (searchCall != null) {
                    searchCall.cancel();
                    searchCall = null;
                }
                if (s.length() == 0) {
                    hideView(rvWords);
                } else {
                    inputDelay = 300;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Toggles the clear button only when emptiness changes; for example, typing a
                // first character shows it and deleting the last one hides it.
                if (s.length() > 0 && bnClean.getVisibility() == View.GONE) {
                    showView(bnClean);
                } else if (s.length() == 0 && bnClean.getVisibility() == View.VISIBLE) {
                    hideView(bnClean);
                }
            }
        });
        // Hot words load last and add their chips to hotRecord when the response arrives.
        loadHotWords();
    }

    /**
     * Builds the suggestion list adapter: each row shows one name, and a tap on a row runs a room
     * search for that name.
     */
    private void setupWordsAdapter() {
        wordsAdapter = new RecyclerAdapter<String>(this, R.layout.list_swords) {
            @Override
            protected void convert(RecyclerViewHolder holder, String item) {
                holder.setText(R.id.tv_name, item);
                holder.setItemOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchRooms(item);
                    }
                });
            }

            @Override
            protected void onBindLoadingView(RecyclerViewHolder holder) {
                // Sets the empty-state image; the empty text is filled in later by the posted
                // runnables that look up tv_empty.
                holder.setImageRes(R.id.iv_photo, R.drawable.empty_search);
            }
        };
        rvWords.setAdapter(wordsAdapter);
    }

    /**
     * Adds one chip per hot word; a failed code or an empty list adds nothing and leaves existing
     * chips in place.
     */
    private void loadHotWords() {
        Call<BaseEntity<SearchHots>> call = getApi().getHotSearchWords();
        call.enqueue(new Tcallback<BaseEntity<SearchHots>>() {
            @Override
            public void onCallback(BaseEntity<SearchHots> data, int code) {
                if (code > 0 && !APPUtils.isListEmpty(data.data.getHotWords())) {
                    for (String word : data.data.getHotWords()) {
                        Chip chip = new Chip(SearchActivity.this);
                        chip.setText(word);
                        chip.setOnClickListener(chipClickListener);
                        hotRecord.addView(chip, new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        });
    }

    /**
     * An empty or null keyword returns before the spinner is shown or any history is saved.
     */
    private void searchRooms(String kw) {
        if (TextUtils.isEmpty(kw)) {
            return;
        }
        showLoadingProgress();
        Call<BaseEntity<SearchWrap>> call = getApi().searchRoom(kw);
        call.enqueue(new Tcallback<BaseEntity<SearchWrap>>() {
            @Override
            public void onCallback(BaseEntity<SearchWrap> data, int code) {
                // The spinner is dismissed on every response, before the code is checked.
                dismissLoadingProgress();
                if (code > 0 && !APPUtils.isListEmpty(data.data.getRooms())) {
                    // SearchResultActivity reads the "title" and "data" keys; getRooms must return
                    // an ArrayList of Parcelable items for this cast and bundle to work.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", kw);
                    bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) data.data.getRooms());
                    APPUtils.startActivity(SearchActivity.this, SearchResultActivity.class, bundle);
                } else {
                    // A failed code and an empty result both end here: the suggestion list is
                    // emptied and shown, so its empty view reports the keyword.
                    wordsAdapter.setNewData(new ArrayList<>());
                    showView(rvWords);
                    if (wordsAdapter.getData().isEmpty()) {
                        rvWords.post(new Runnable() {
                            @Override
                            public void run() {
                                TextView tvEmpty = rvWords.findViewById(R.id.tv_empty);
                                tvEmpty.setText(String.format("没有与“%s”相关的内容", kw));
                            }
                        });
                    }
                }
            }
        });
        // Runs right after the request is queued, before any response arrives.
        saveHistory(kw);
    }

    /**
     * Inserts on the calling thread, then queues the chip refresh on the main thread instead of
     * rebuilding the chips inline.
     */
    private void saveHistory(String kw) {
        historyDao.insert(new SearchHistory(Account.curUid(), kw));
        AppExecutors.mainThread().post(new Runnable() {
            @Override
            public void run() {
                refreshHistoryChips();
            }
        }, 0);
    }

    /**
     * Reuses existing chips: it adds chips only until their count reaches the history size, then
     * rewrites each label in order. For example, 3 chips and 4 rows adds one chip and relabels all
     * 4, and any chips beyond the row count keep their text.
     */
    private void refreshHistoryChips() {
        List<String> history = historyDao.getLatest(Account.curUid(), pageSize);
        if (!history.isEmpty()) {
            showView(labelHistory, historyRecord);
        }
        for (int i = historyRecord.getChildCount(); i < history.size(); i++) {
            Chip chip = new Chip(SearchActivity.this);
            chip.setOnClickListener(chipClickListener);
            historyRecord.addView(chip, new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT));
        }
        for (int i = 0; i < history.size(); i++) {
            ((Chip) historyRecord.getChildAt(i)).setText(history.get(i));
        }
    }

    /**
     * Clearing the text triggers the watcher, which hides the list and then the clear button.
     */
    @OnClick({R.id.bn_cancel, R.id.bn_clean})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bn_cancel:
                onBackPressed();
                break;
            case R.id.bn_clean:
                etSearch.getText().clear();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // Trimming runs on the disk executor after teardown and passes pageSize as the count.
        AppExecutors.diskIO().execute(() -> trimHistory());
    }

    private void trimHistory() {
        historyDao.deleteOtherRecord(Account.curUid(), pageSize);
    }
}
