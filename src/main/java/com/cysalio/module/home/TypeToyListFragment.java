/*
 * Shows a two-column paged grid of toys for one category and fills it page by page from the
 * server. onCreate takes the title and category id. onViewCreated builds the adapter, the grid and
 * its spacing. loadData chooses the endpoint and asks the adapter for the page number.
 * Pull-to-refresh and the adapter's load-more both end in loadData, and every response goes
 * through handleResult to the adapter.
 */
package com.cysalio.module.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.eggdlm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.cysalio.bean.ToyListWrap;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.AdapterSpanSizeLookup;
import com.cysalio.module.adapter.GridDividerDecoration;
import com.cysalio.module.adapter.OnLoadMoreListener;
import com.cysalio.module.base.BaseSmartRefreshFragment;
import com.cysalio.utils.APPUtils;

/**
 * Paged grid of toys for one type, or for all when the id is "-1".
 */
public class TypeToyListFragment extends BaseSmartRefreshFragment implements OnLoadMoreListener {

    /**
     * onViewCreated looks up rv_list in this layout, so the layout must contain a RecyclerView
     * with that id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fr_coupon;
    }

    /**
     * Created in onViewCreated, so loadData must not run before the view exists. It holds the
     * paging state: the page size, the next page number and the refresh flag.
     */
    private ToyAdapter adapter;
    /**
     * Read from the arguments in onCreate. The value "-1" switches loadData to the newest-toys
     * endpoint, and any other value is sent to the server unchanged.
     */
    private String categoryId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments holding "title" and "id", as passed by HomeTypeAdapter. A missing
        // bundle throws here.
        setActivityTitle(getArguments().getString("title"));
        categoryId = getArguments().getString("id");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = findView(R.id.rv_list);
        adapter = new ToyAdapter(getContext());
        // Twenty items per page are set before the adapter is attached, so the first request
        // already uses this size.
        adapter.setPageSize(20);
        adapter.setOnLoadMoreListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // The span count of 2 must match the layout manager's. The decoration reads the same
        // lookup, so spacing follows each item's span.
        layoutManager.setSpanSizeLookup(new AdapterSpanSizeLookup(adapter, 2));
        rv.setLayoutManager(layoutManager);
        // Both spacings are converted through APPUtils.getWidth from 2.0 and 3.2. Each value is
        // then passed twice, in alternating positions, to the decoration.
        int edgeSpacing = APPUtils.getWidth(getContext(), 2.0f);
        int spacing = APPUtils.getWidth(getContext(), 3.2f);
        rv.addItemDecoration(new GridDividerDecoration(edgeSpacing, spacing, edgeSpacing, spacing, layoutManager.getSpanSizeLookup()));
        adapter.setOnLoadMoreListener(this);
        rv.setAdapter(adapter);

    }

    @Override
    protected void loadData() {
        // "-1" requests the full list. Any other id, including null, requests that type's list
        // with the id as given.
        if (TextUtils.equals(categoryId, "-1")) {
            // The page number is read from the adapter when the request is built. Whatever the
            // adapter reports at this moment is the page that gets fetched.
            getApi().getNewestToyList(adapter.getNextPage()).enqueue(new Tcallback<BaseEntity<ToyListWrap>>() {
                @Override
                public void onCallback(BaseEntity<ToyListWrap> result, int success) {
                    handleResult(result, success);
                }
            });
        } else {
            getApi().getCapsuleList(adapter.getNextPage(), categoryId).enqueue(new Tcallback<BaseEntity<ToyListWrap>>() {
                @Override
                public void onCallback(BaseEntity<ToyListWrap> result, int success) {
                    handleResult(result, success);
                }
            });
        }
    }

    private void handleResult(BaseEntity<ToyListWrap> result, int success) {
        // result.data is read only when success is positive. finishLoading runs on both paths, so
        // the loading state always ends.
        if (success > 0) {
            adapter.onLoadSuccess(result.data.getList());
        } else {
            adapter.onLoadError();
        }
        finishLoading();
    }

    @Override
    public void onLoadMore() {
        // The refresh flag is set before each request so the adapter knows whether the result
        // answers a pull-to-refresh or a next page.
        adapter.setRefresh(false);
        loadData();
    }

    /**
     * Pull-down enters the same loadData path as load-more. Only the refresh flag set first tells
     * the two apart.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        adapter.setRefresh(true);
        loadData();
    }


}
