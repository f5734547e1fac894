/*
 * Shows search matches passed in the Intent as a two-column grid. Pull-to-refresh is turned off
 * and the refresh, load-more and loadData hooks are empty, so only the passed list is shown.
 */
package com.cysalio.module.search;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.eggdlm.R;
import com.cysalio.module.adapter.AdapterSpanSizeLookup;
import com.cysalio.module.adapter.GridDividerDecoration;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.RefreshActivity;
import com.cysalio.module.home.ToyAdapter;
import com.cysalio.utils.APPUtils;

public class SearchResultActivity extends RefreshActivity {
    private ToyAdapter resultAdapter;

    @Override
    protected void initViews() {
        // The title is the searched keyword; it labels the screen and fills the empty-state
        // message.
        final String title = getIntent().getStringExtra("title");
        setTitle(title);
        RecyclerView recycleView = findViewById(R.id.recycle);
        setRefreshEnabled(false);
        resultAdapter = new ToyAdapter(this) {
            @Override
            protected void onBindLoadingView(RecyclerViewHolder holder) {
                holder.setImageRes(R.id.iv_photo, R.drawable.empty_search);
                holder.setText(R.id.tv_empty, String.format("没有与“%s”相关的内容", title));
            }
        };
        resultAdapter.setPageSize(20);
        GridLayoutManager gm = new GridLayoutManager(this, 2);
        // The span lookup and the divider decoration share the two-column count, and the
        // decoration reads spans through the same lookup.
        gm.setSpanSizeLookup(new AdapterSpanSizeLookup(resultAdapter, 2));
        recycleView.setLayoutManager(gm);
        int hp = APPUtils.getWidth(this, 2.4f);
        int vp = APPUtils.getWidth(this, 2f);
        recycleView.addItemDecoration(new GridDividerDecoration(hp, vp, hp, vp, gm.getSpanSizeLookup()));
        recycleView.setAdapter(resultAdapter);
        resultAdapter.setRefresh(true);
        // Feeds in the rooms from the "data" extra that SearchActivity put in the bundle.
        resultAdapter.onLoadSuccess(getIntent().getParcelableArrayListExtra("data"));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_search_result;
    }

    @Override
    protected void loadData() {

    }
}
