/*
 * Shows one toy type as a two-column grid fetched 20 per page, with pull-to-refresh and load-more.
 * The type and the tab position arrive as arguments. Whenever the page becomes visible or a
 * kind-change event arrives, it asks the parent HomeFragment for the type now at its position and
 * reloads when the capsule type differs. Each request sends the adapter's next page and the
 * current capsule type.
 */
package com.cysalio.module.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.ToyListWrap;
import com.cysalio.bean.ToyType;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.AdapterSpanSizeLookup;
import com.cysalio.module.adapter.GridDividerDecoration;
import com.cysalio.module.base.BaseSwipeRefreshFragment;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.utils.APPUtils;

import de.greenrobot.event.EventBus;

public class ToyListFragment extends BaseSwipeRefreshFragment {
    private ToyAdapter toyListAdapter;
    /**
     * Starts as the type in the arguments and is replaced by switchType.
     */
    private ToyType toyType;


    /**
     * Index into the parent's type list, used to look up the current type for this page.
     */
    private int position;

    /**
     * The keys "type" and "pos" are read back in onCreate.
     */
    public static Fragment newInstance(ToyType toyType, int pos) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("type", toyType);
        bundle.putInt("pos", pos);
        ToyListFragment fragment = new ToyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null, so the fragment must be built through newInstance.
        toyType = getArguments().getParcelable("type");
        position = getArguments().getInt("pos");
        toyListAdapter = new ToyAdapter(getContext());
        toyListAdapter.setPageSize(20);
        toyListAdapter.setAlwayShowEndHint(true);
        toyListAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rv = findView(R.id.recycle);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new AdapterSpanSizeLookup(toyListAdapter, 2));

        rv.setLayoutManager(layoutManager);
        int leftPadding = APPUtils.getWidth(getContext(), 2f);
        int itemSpacing = APPUtils.getWidth(getContext(), 3.2f);
        int topSpacing = APPUtils.getWidth(getContext(), 9.6f);
        rv.addItemDecoration(new GridDividerDecoration(leftPadding, itemSpacing, topSpacing, 0, layoutManager.getSpanSizeLookup()));
        rv.setAdapter(toyListAdapter);

        // Registered per view and unregistered in onDestroyView, so only events posted while the
        // view exists are delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the fragment is attached; loadForVisibleTab then finds no parent and
        // does nothing.
        loadForVisibleTab();
    }

    private void loadForVisibleTab() {
        if (getUserVisibleHint()) {
            // The parent must be a HomeFragment or null, or the cast fails.
            HomeFragment parentFragment = (HomeFragment) getParentFragment();
            if (parentFragment != null) {
                ToyType newType = parentFragment.getToyType(position);
                // An unchanged capsule type leaves the current list as it is; only a different one
                // triggers a reload.
                if (!isSameType(newType)) {
                    switchType(newType);
                }
            }
        }
    }

    private void switchType(ToyType newType) {
        toyType = newType;
        // The type is set, the loaded flag cleared, the adapter flagged for refresh and the
        // spinner shown before the request goes out with the new type.
        loaded = false;
        toyListAdapter.setRefresh(true);
        refreshLayout.setRefreshing(true);
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_refresh;
    }

    @Override
    protected void loadData() {
        Tcallback<BaseEntity<ToyListWrap>> callback = new Tcallback<BaseEntity<ToyListWrap>>() {
            @Override
            public void onCallback(BaseEntity<ToyListWrap> result, int id) {
                if (id > 0)
                    toyListAdapter.onLoadSuccess(result.data.getList());
                else toyListAdapter.onLoadError();
                finishLoading();
            }
        };
        // The page number comes from the adapter, which each caller prepares with setRefresh
        // first.
        getApi().getCapsuleList(toyListAdapter.getNextPage(), toyType.getCapsuleType()).enqueue(callback);
    }

    @Override
    public void onRefresh() {
        // Refreshing also asks a HomeFragment parent to reload its type list.
        if (getParentFragment() instanceof HomeFragment) {
            ((HomeFragment) getParentFragment()).loadTypes();
        }
        toyListAdapter.setRefresh(true);
        loadData();
    }

    @Override
    public void onEventMainThread(MsgEvent event) {
        if (event.what == MyConstants.EVENT_KIND_CHANGE) {
            loadForVisibleTab();
        }
    }

    public boolean isSameType(ToyType newType) {
        // TextUtils.equals counts two null capsule types as the same; toyType itself must not be
        // null.
        return TextUtils.equals(toyType.getCapsuleType(), newType.getCapsuleType());
    }

    @Override
    public void onLoadMore() {
        // Clears the refresh flag that onRefresh and switchType set, so the request uses the
        // adapter's next page for the current type.
        toyListAdapter.setRefresh(false);
        loadData();
    }

}
