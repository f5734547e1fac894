/*
 * Bottom sheet that lists a room's series collection rank in a three-column grid. onViewCreated
 * reads roomId from the arguments, builds RankAdapter and the grid, then calls loadRank. loadRank
 * fetches the rank through a lazily created ApiService and fills both the adapter and the title.
 * Tapping the close icon dismisses the sheet; onLoadMore has no body.
 */
package com.cysalio.module.gashapon;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.gashapon.GashaponRankInfo;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.AdapterSpanSizeLookup;
import com.cysalio.module.adapter.GridDividerDecoration;
import com.cysalio.module.adapter.OnLoadMoreListener;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.ApiService;
import com.cysalio.module.base.App;
import com.cysalio.utils.APPUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class GashaponCollectRankFragment extends TransparentBottomSheetFrag implements OnLoadMoreListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.space)
    View space;
    @BindView(R.id.iv_bg)
    View ivBg;
    private String roomId;
    private RankAdapter rankAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_gashapon_rank, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On full-screen phones the spacer and the list get taller aspect ratios, 750:1300 and
        // 696:1048, to use the extra height.
        if (App.isFullScreenPhone) {
            ConstraintLayout.LayoutParams spaceParams = (ConstraintLayout.LayoutParams) space.getLayoutParams();
            ConstraintLayout.LayoutParams listParams = (ConstraintLayout.LayoutParams) rvList.getLayoutParams();
            spaceParams.dimensionRatio = "750:1300";
            space.setLayoutParams(spaceParams);
            listParams.dimensionRatio = "696:" + 1048;
            rvList.setLayoutParams(listParams);
        }
        // Requires a "roomId" string argument.
        roomId = getArguments().getString("roomId");

        rankAdapter = new RankAdapter(getContext(), R.layout.item_gashapon_rank);
        rankAdapter.setOnLoadMoreListener(this);
        GridLayoutManager layout = new GridLayoutManager(getContext(), 3);
        // The span lookup is built from the adapter with span count 3 and is also passed to the
        // divider decoration, so spacing follows the same spans.
        layout.setSpanSizeLookup(new AdapterSpanSizeLookup(rankAdapter, 3));
        rvList.setLayoutManager(layout);
        int edgeSpace = APPUtils.getWidth(getContext(), 3f);
        int itemSpace = APPUtils.getWidth(getContext(), 4.8f);
        rvList.addItemDecoration(new GridDividerDecoration(edgeSpace, itemSpace, 0, 0, layout.getSpanSizeLookup()));
        rvList.setAdapter(rankAdapter);
        loadRank();
    }

    public void loadRank() {
        getApi().getSeriesRank(roomId).enqueue(new Tcallback<BaseEntity<GashaponRankInfo>>() {
            @Override
            public void onCallback(BaseEntity<GashaponRankInfo> response, int responseCode) {
                handleResult(response, responseCode);
            }

            public void handleResult(BaseEntity<GashaponRankInfo> response, int responseCode) {
                // A positive responseCode counts as success; any other code leaves the list and
                // the title unchanged.
                if (responseCode > 0) {
                    rankAdapter.onLoadSuccess(response.data.rankList);
                    // The title reports how many full sets the user has collected, e.g. userCount
                    // 2 gives "已成功收集2套"; zero shows an encouragement instead.
                    if (response.data.userCount > 0) {
                        tvTitle.setText("好棒呀~您已成功收集" + response.data.userCount + "套扭蛋奖品");
                    } else {
                        tvTitle.setText("加油哦~您还未集齐全套扭蛋奖品~~~");
                    }
                }
            }
        });
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        dismissAllowingStateLoss();
    }

    private ApiService api;

    /**
     * Creates the Retrofit service on first use and reuses it afterwards.
     */
    public ApiService getApi() {
        if (api == null) {
            api = App.retrofit.create(ApiService.class);
        }
        return api;
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Binds each rank entry. The top three positions show a medal picked by position from
     * rankIcons and hide iv_shape; later positions show iv_shape. Every entry shows the avatar and
     * "已收集N套".
     */
    private class RankAdapter extends RecyclerAdapter<GashaponRankInfo.rankList> {

        private int[] rankIcons = {R.drawable.nd_fangjian_shoujibang_touxiang_1, R.drawable.nd_fangjian_shoujibang_touxiang_2, R.drawable.nd_fangjian_shoujibang_touxiang_3};

        public RankAdapter(Context context, int layoutRes) {
            super(context, layoutRes);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, GashaponRankInfo.rankList data) {
            // rankIcons is indexed only inside the position < 3 branch, which matches its three
            // entries.
            int position = holder.getAdapterPosition();
            holder.setInvisible(R.id.iv_one, position < 3);
            if (position < 3) {
                holder.setImageRes(R.id.iv_one, rankIcons[position]);
                holder.setVisible(R.id.iv_shape, false);
            } else {
                holder.setVisible(R.id.iv_shape, true);
            }

            holder.loadImageDirect(R.id.iv_img, data.avatar);
            holder.setText(R.id.tv_content, "已收集" + data.count + "套");
            ConstraintLayout cl_root = holder.findView(R.id.cl_root);
            // Replaces the root's layout params with a copy that has a negative 12 dp bottom
            // margin, so rows overlap vertically by that amount.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(cl_root.getLayoutParams());
            layoutParams.bottomMargin = -UIUtil.dip2px(App.mContext, 12.0);
            cl_root.setLayoutParams(layoutParams);
        }

        @Override
        protected void onBindLoadingView(RecyclerViewHolder holder) {
            holder.setText(R.id.tv_empty, "暂时还没有小伙伴集齐呢~快去集齐吧");
            holder.setTextColor(R.id.tv_empty, R.color.c_9A9A9A);
            TextView tv_empty = holder.findView(R.id.tv_empty);
            tv_empty.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.c_9A9A9A));
            holder.setImageRes(R.id.iv_photo, R.drawable.epmty_bd);
        }
    }
}
