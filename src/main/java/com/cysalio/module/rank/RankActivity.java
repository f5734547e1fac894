/*
 * Shows a catch-count leaderboard. Pull-to-refresh requests page 1 of the ranking list, the first
 * entry fills a header view, the remaining entries feed RankAdapter, and the current user's own
 * rank fills a fixed bar bound by ButterKnife. An empty-state layout appears when no rows remain
 * below the header or the request fails, and its button opens HomeActivity.
 */
package com.cysalio.module.rank;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cysalio.bean.RankingsEntity;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.utils.ImageUtil;
import com.cysalio.view.CusRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;

public class RankActivity extends BaseActivity implements OnRefreshListener {
    /**
     * These bound fields belong to the activity layout; tvRank, cvAvatar, tvValue and tvName show
     * the current user's own rank, not the header's.
     */
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    CusRefreshLayout swipe;
    @BindView(R.id.cl_empty)
    ConstraintLayout clEmpty;
    @BindView(R.id.tv_rank)
    TextView tvRank;
    @BindView(R.id.cv_avatar)
    CircleImageView cvAvatar;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.tv_name)
    TextView tvName;

    private RankAdapter adapter;
    /**
     * The header's tv_name, cv_avatar and tv_value share ids with the bound fields, so bindTopRank
     * must look them up on headView itself.
     */
    private View headView;

    /**
     * Only page 1 is ever requested, because onRefresh resets it and nothing here advances it;
     * each request asks for pageSize rows.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_rank;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);

        adapter = new RankAdapter(this, R.layout.ac_rank_item);

        // Inflated with rv as the parent for layout params but not attached, so the adapter can
        // place it as its top view.
        headView = getLayoutInflater().inflate(R.layout.ac_rank_head, rv, false);
        adapter.setTopView(headView);

        rv.setAdapter(adapter);
        swipe.setOnRefreshListener(this);
        // autoRefresh starts the refresh and calls onRefresh, which performs the first load.
        swipe.autoRefresh();
    }


    /**
     * Fills the header with the top entry, or with placeholder texts when there is none; in the
     * placeholder case the avatar is left unchanged. The locals shadow the activity's bound fields
     * of the same names.
     */
    private void bindTopRank(RankingsEntity.Rankings topRank) {

        TextView tvName = headView.findViewById(R.id.tv_name);
        CircleImageView cvAvatar = headView.findViewById(R.id.cv_avatar);
        TextView tvValue = headView.findViewById(R.id.tv_value);

        if (topRank == null) {
            tvName.setText("虚位以待");
            tvValue.setText("--");
        } else {
            ImageUtil.loadImg(this, cvAvatar, topRank.avatar);
            tvName.setText(topRank.nick);
            tvValue.setText(topRank.catchCount);
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        adapter.setRefresh(true);
        // Resets to the first page before reloading.
        page = 1;
        loadRankings();
    }

    private void loadRankings() {
        Call<BaseEntity<RankingsEntity>> call = getApi().getRankList(Account.curSid(), page, pageSize);

        call.enqueue(new Tcallback<BaseEntity<RankingsEntity>>() {
            @Override
            public void onCallback(BaseEntity<RankingsEntity> baseEntity, int code) {
                // The refresh spinner is stopped on every reply, success or not.
                swipe.finishRefresh();
                if (code > 0 && baseEntity.data != null) {
                    List<RankingsEntity.Rankings> userRankInfoList = baseEntity.data.userRankInfoList;
                    // The user's own rank is bound whenever present, even when the list is empty.
                    if (baseEntity.data.ownRankInfo != null) {
                        bindOwnRankInfo(baseEntity.data.ownRankInfo);
                    }
                    if (userRankInfoList == null || userRankInfoList.isEmpty()) {
                        bindTopRank(null);
                        adapter.setNewData(userRankInfoList);
                        clEmpty.setVisibility(View.VISIBLE);
                    } else {
                        // Entry 0 goes to the header and is removed from the response list before
                        // the adapter gets it. For example, 10 rows give one header entry and 9
                        // adapter rows, while a single row fills the header and leaves the empty
                        // view visible.
                        RankingsEntity.Rankings topRank = userRankInfoList.get(0);
                        bindTopRank(topRank);
                        userRankInfoList.remove(0);
                        adapter.setNewData(userRankInfoList);
                        if (userRankInfoList.isEmpty()) {
                            clEmpty.setVisibility(View.VISIBLE);
                        } else {
                            clEmpty.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A failed request or missing data shows the empty layout but leaves the
                    // previous header and rows in place.
                    clEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void bindOwnRankInfo(RankingsEntity.OwnRankInfo ownRankInfo) {

        // A rank of -1 shows the unranked text. The avatar and nick come from the signed-in
        // App.myAccount, not from the response.
        tvRank.setText(ownRankInfo.rank == -1 ? "未上榜" : ownRankInfo.rank + "");
        ImageUtil.loadImg(this, cvAvatar, App.myAccount.data.avatar);
        tvName.setText(App.myAccount.data.nick);
        tvValue.setText(ownRankInfo.catchCount + "");

    }

    @OnClick(R.id.empty_tv_go)
    public void onViewClicked() {
        // The empty-state button opens HomeActivity with argument 0.
        HomeActivity.start(this, 0);
    }


    private class RankAdapter extends RecyclerAdapter<RankingsEntity.Rankings> {

        public RankAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, RankingsEntity.Rankings item) {

            // Rows are styled by layout position: position 1 shows the v_top marker and one rank
            // color, position 2 a second color, and all others a third.
            int rankPos = holder.getLayoutPosition();

            holder.setVisible(R.id.v_top, rankPos == 1);
            holder.setTextColor(R.id.tv_rank, rankPos == 1 ? 0xff8097a4 : rankPos == 2 ? 0xffa86048 : 0xff3a3a3a);
            // Ranks below 10 get a leading space so they line up with two-digit ranks: rank 5
            // shows " 5", rank 12 shows "12".
            holder.setText(R.id.tv_rank, item.rank >= 10 ? item.rank + "" : " " + item.rank);

            ImageUtil.loadImg(context, holder.findView(R.id.cv_avatar), item.avatar);

            holder.setText(R.id.tv_name, item.nick);
            holder.setText(R.id.tv_value, item.catchCount);
        }
    }
}
