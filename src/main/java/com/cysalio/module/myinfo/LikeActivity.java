/*
 * Shows the user's liked rooms in a two-column grid, filled from a paged list request of twenty
 * items per page. Pull-to-refresh resets page to 1 and replaces the data. Scrolling to the end
 * asks for the next page through onLoadMoreRequested, and both paths meet in loadLikes and its
 * handleLikes callback. A toggle text switches the adapter into edit mode, where each cell's
 * remove control calls deleteLike, which drops the tapped item after the server call succeeds.
 * When the list ends up empty, the toggle is hidden, edit mode is cleared and a prepared empty
 * view links to the home screen.
 */
package com.cysalio.module.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.eggdlm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.gashapon.GashaponLikeInfo;
import com.cysalio.bean.myinfo.LikeListBean;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.GridDividerDecoration;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.utils.APPUtils;
import com.cysalio.view.CusRefreshLayout;
import com.cysalio.view.CustomLoadMoreView;
import com.cysalio.view.RefreshLottieHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的喜欢
 */

public class LikeActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    @BindView(R.id.refresh_header)
    RefreshLottieHeader refreshHeader;
    @BindView(R.id.swipe)
    CusRefreshLayout swipe;
    @BindView(R.id.ac_like_rcyc)
    public RecyclerView recyclerView;
    @BindView(R.id.ac_like_delect)
    public TextView acLikeDelect;

    public LikeToysAdapter likeToysAdapter;
    private final String placeholderUrl = "http://pic1.nipic.com/2008-08-14/2008814183939909_2.jpg";

    private List<LikeListBean.list> likeList = new ArrayList<>();

    /**
     * Starts this screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LikeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_like;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes pull-to-refresh to onRefresh, which relies on likeToysAdapter having been created
        // in setupAdapter.
        setupRefresh();
    }

    /**
     * Empty-state view built once in setupAdapter and handed to the adapter whenever a refresh or
     * a deletion leaves no items.
     */
    private View emptyView;

    /**
     * Builds the empty view, wires the edit toggle and the delete callback, and attaches the
     * adapter to a two-column grid; the list callbacks use likeToysAdapter and so assume this ran
     * first.
     */
    private void setupAdapter() {
        // Inflated with the RecyclerView's parent for layout params but not attached (false),
        // because the adapter places it itself.
        emptyView = getLayoutInflater().inflate(R.layout.empty_recipent, (ViewGroup) recyclerView.getParent(), false);
        ImageView imageView = emptyView.findViewById(R.id.empty_pic);
        TextView tvContent = emptyView.findViewById(R.id.tv_content);
        TextView goTv = emptyView.findViewById(R.id.empty_tv_go);
        imageView.setImageResource(R.drawable.nd_kongbaiye_xihuan);
        tvContent.setText("还没有找到收藏的小可爱");
        goTv.setText("去看看");
        goTv.setVisibility(View.VISIBLE);
        goTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LikeActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });

        acLikeDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // convert reads editMode while binding, so the flag is flipped first and
                // notifyDataSetChanged rebinds every cell to show or hide its remove control; the
                // label follows the new mode.
                likeToysAdapter.setEditMode(!likeToysAdapter.isEditMode());
                if (likeToysAdapter.isEditMode())
                    acLikeDelect.setText("完成");
                else
                    acLikeDelect.setText("移除");
                likeToysAdapter.notifyDataSetChanged();
            }
        });
        // likeList is only the initial backing list; refreshes hand the adapter a new list through
        // setNewData.
        likeToysAdapter = new LikeToysAdapter(R.layout.item_like_toys, likeList);
        likeToysAdapter.setLoadMoreView(new CustomLoadMoreView(2));
        likeToysAdapter.setOnLoadMoreListener(this);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        int spacingLarge = APPUtils.getWidth(this, 1.5f);
        int spacingSmall = APPUtils.getWidth(this, 0.9f);
        recyclerView.addItemDecoration(new GridDividerDecoration(spacingLarge, spacingSmall, 0, 0));
        recyclerView.setAdapter(likeToysAdapter);

        likeToysAdapter.setDeleteListener(new LikeToysAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Position is the adapter position at tap time; the item it holds then is removed
                // once the request succeeds.
                deleteLike(likeToysAdapter.getData().get(position).roomId + "", position);
            }
        });
    }

    @Override
    protected void initViews() {
        setupAdapter();

        // Triggers the first load through the refresh listener, so the initial data arrives by the
        // same path as a manual pull.
        swipe.autoRefresh();
    }

    /**
     * Page number of the latest request: 1 after a refresh, raised before each load-more and
     * lowered again when that load fails.
     */
    private int page = 1;

    private void loadLikes(final boolean refresh) {
        // Asks for 20 items per page, the same size handleLikes compares against to decide whether
        // more pages remain.
        getApi().getLikeList(page, 20).enqueue(new Tcallback() {

            @Override
            public void onCallback(Object o, int code) {
                handleLikes((BaseEntity<LikeListBean>) o, code);
            }

            public void handleLikes(BaseEntity<LikeListBean> response, int code) {
                // Only a positive code changes the list; any other code leaves it unchanged and ends
                // the refresh or load-more that asked, and a failed page is asked for again.
                if (code > 0) {
                    // Item count of this page; it stays 0 when data is null or its list is empty.
                    int size = 0;
                    if (response.data != null && !response.data.list.isEmpty()) {
                        size = response.data.list.size();
                    }

                    if (refresh) {
                        if (size == 0) {
                            // An empty refresh clears the old items and shows emptyView in their
                            // place.
                            likeToysAdapter.setNewData(null);
                            likeToysAdapter.setEmptyView(emptyView);
                        } else {
                            likeToysAdapter.setNewData(response.data.list);
                        }

                    } else {
                        if (size > 0) {
                            likeToysAdapter.addData(response.data.list);
                        }
                    }
                    // A short page means no more data; for example, 20 items on page 1 and 7 on
                    // page 2 end loading after page 2. The argument hides the load-more footer
                    // only on a first-page refresh.
                    if (size < 20) {
                        likeToysAdapter.loadMoreEnd(refresh && page == 1);
                    } else {
                        likeToysAdapter.loadMoreComplete();
                    }
                    // An empty page resets edit mode, restores the toggle label and hides the
                    // toggle; any non-empty page shows the toggle again.
                    if (size == 0) {
                        likeToysAdapter.setEditMode(false);
                        acLikeDelect.setText("移除");
                        acLikeDelect.setVisibility(View.GONE);
                    } else {
                        acLikeDelect.setVisibility(View.VISIBLE);
                    }
                    if (refresh) {
                        // Load-more was switched off in onRefresh for the length of the refresh
                        // and is switched back on here, as in the failure branch below.
                        likeToysAdapter.setEnableLoadMore(true);
                        swipe.finishRefresh();
                    }
                } else if (refresh) {
                    likeToysAdapter.setEnableLoadMore(true);
                    swipe.finishRefresh();
                } else {
                    page--;
                    likeToysAdapter.loadMoreFail();
                }
            }
        });

    }

    private void deleteLike(String roomId, final int pos) {
        // The object at pos is captured now, so the success handler works with this item rather
        // than with the index.
        final LikeListBean.list item = likeToysAdapter.getData().get(pos);
        // likeRoom is called for a room that is already liked, so a successful call drops it
        // from this list.
        getApi().likeRoom(roomId).enqueue(new Tcallback() {

            @Override
            public void onCallback(Object o, int code) {
                handleDeleteResult((BaseEntity<GashaponLikeInfo>) o, code);
            }

            public void handleDeleteResult(BaseEntity<GashaponLikeInfo> response, int code) {
                if (code > 0) {
                    // The item tapped, wherever earlier removals have moved it.
                    likeToysAdapter.getData().remove(item);
                    // Removing the last item leaves the screen as an empty refresh does: edit mode
                    // off, toggle hidden and emptyView set.
                    if (likeToysAdapter.getData().size() == 0) {
                        likeToysAdapter.setEditMode(false);
                        acLikeDelect.setText("移除");
                        acLikeDelect.setVisibility(View.GONE);
                        likeToysAdapter.setEmptyView(emptyView);
                    }
                    // Removing from getData() changes the backing list without telling the
                    // adapter, so a full rebind follows.
                    likeToysAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request; handleLikes steps it back if the request fails.
        page++;
        loadLikes(false);
    }

    private void setupRefresh() {
        swipe.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets paging and turns load-more off until handleLikes finishes this refresh.
        page = 1;
        likeToysAdapter.setEnableLoadMore(false);
        loadLikes(true);
    }

}
