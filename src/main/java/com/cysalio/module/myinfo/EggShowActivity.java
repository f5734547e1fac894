/*
 * Shows the user's gashapon collection. A header shows the avatar, nickname and two counts, and
 * below it is a paged list of series that can be switched between collect types 0 and 1. onCreate
 * builds the list, then requests the header and the first page of type 0. Further pages are
 * requested by a scroll listener on the NestedScrollView, not by the adapter's load-more callback,
 * and every page reaches the adapter through showEggs. The fields page, collectType and noMoreData
 * are read and written by the click handler, the scroll listener and the network callbacks.
 */
package com.cysalio.module.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.eggdlm.R;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.myinfo.CapsuleShowCentertBean;
import com.cysalio.bean.xml.EggShowListBean;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.utils.ImageUtil;
import com.cysalio.view.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class EggShowActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.ac_egg_show_rcyc)
    RecyclerView recyclerView;

    @BindView(R.id.egg_show_click_no_collect )
    View clickNoCollect ;
    @BindView(R.id.egg_show_click_collect )
    View clickCollect ;
    @BindView(R.id.egg_show_rcyc_root)
    RelativeLayout eggShowRcycRoot;
    @BindView(R.id.egg_show_head_img)
    ImageView eggShowHeadImg;

    @BindView(R.id.egg_show_head_name)
    TextView tvHeadName;
    @BindView(R.id.egg_show_shouji)
    TextView tvShouji;
    @BindView(R.id.egg_show_jiqi)
    TextView tvJiqi;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    private EggShowAdapter eggAdapter;
    private View emptyView;
    /**
     * Either 0 or 1, sent as the type argument of getEggShowList; the click handler switches it
     * and reloads from page 1.
     */
    private int collectType = 0;
    /**
     * Backing list given to the adapter at construction; each reset page later replaces the
     * adapter's data through setNewData.
     */
    private List<EggShowListBean.eggShowList> eggShows = new ArrayList<>();
    /**
     * 1-based number of the last requested page; loadMore raises it before the request, and a
     * failed append lowers it again.
     */
    private int page = 1;
    /**
     * Set when a page returns fewer than 10 rows, and cleared by a reset or a full page; while
     * set, the scroll listener requests nothing.
     */
    private boolean noMoreData = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupList must run before loadEggs, because the load callback uses eggAdapter and
        // emptyView.
        setupList();
        loadShowCenter();
        loadEggs(0, true);

    }

    private void setupList() {
        // Inflated against the RecyclerView's parent without attaching it, so it takes that
        // parent's layout params; it is shown only after an empty reset page.
        emptyView = getLayoutInflater().inflate(R.layout.empty_egg_show,
                (ViewGroup) recyclerView.getParent(), false);
        ImageView emptyPic = emptyView.findViewById(R.id.empty_pic);
        TextView emptyContent = emptyView.findViewById(R.id.tv_content);
        TextView emptyTvGo = emptyView.findViewById(R.id.empty_tv_go);
        emptyPic.setImageResource(R.drawable.empty_record);
        emptyContent.setText("还未收集到扭蛋");
        emptyTvGo.setText("去扭蛋");
        emptyTvGo.setVisibility(View.VISIBLE);
        emptyTvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EggShowActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
        eggAdapter = new EggShowAdapter(R.layout.item_egg_show, eggShows);
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView(2);
        eggAdapter.setLoadMoreView(customLoadMoreView);
        recyclerView.setAdapter(eggAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        eggAdapter.setOnLoadMoreListener(this);

        // Scroll changes in the first 500 ms are not observed, because the listener is attached
        // only after that delay.
        nestedScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                        // 判断nscrollview 滑动到底部时加载更多
                        if (v.getChildAt(v.getChildCount() - 1).getBottom()
                                - (v.getHeight() + v.getScrollY()) == 0) {
                            // No page is requested while the adapter holds no rows.
                            if (eggAdapter.getData().size() != 0) {
                                if (!noMoreData) {

                                    loadMore();
                                }
                            }
                        }
                    }
                });
            }
        }, 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_egg_show;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Left empty; paging runs through the scroll listener set in setupList.
     */
    @Override
    public void onLoadMoreRequested() {
    }

    /**
     * Clicking the tab that is already active returns at once; otherwise page goes back to 1, the
     * background changes, and the chosen type is loaded as a reset.
     */
    @OnClick({R.id.egg_show_click_no_collect, R.id.egg_show_click_collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.egg_show_click_collect:

                if (collectType == 1) {
                    return;
                }

                // page must be reset before loadEggs, because the request reads the field when it
                // is sent.
                page = 1;
                collectType = 1;
                eggShowRcycRoot.setBackground(ContextCompat.getDrawable(EggShowActivity.this, R.drawable.egg_show_collect_bg));
                loadEggs(collectType, true);
                break;
            case R.id.egg_show_click_no_collect:

                if (collectType == 0) {
                    return;
                }

                page = 1;
                collectType = 0;
                // 重新设置图片
                eggShowRcycRoot.setBackground(ContextCompat.getDrawable(EggShowActivity.this, R.drawable.egg_show_bg));
                loadEggs(collectType, true);
                break;
            default:
                break;
        }
    }

    /**
     * 加载用户头像、昵称及扭蛋收集统计
     */
    private void loadShowCenter() {
        getApi().getEggShowCenter().enqueue(new Tcallback<BaseEntity<CapsuleShowCentertBean>>() {
            @Override
            public void onCallback(BaseEntity<CapsuleShowCentertBean> bean, int code) {
                // bean.data is read only when code is positive; otherwise the header keeps whatever
                // it showed before.
                if (code > 0) {
                    CapsuleShowCentertBean data = bean.data;

                    tvHeadName.setText(data.nick);
                    ImageUtil.loadImg(EggShowActivity.this, eggShowHeadImg, data.avatar);
                    tvShouji.setText("收集扭蛋：" + data.collectTotalCount);
                    tvJiqi.setText("集齐(套)：" + data.collectedCount);
                }
            }
        });
    }

    /**
     * 加载扭蛋信息
     */
    private void loadEggs(int type, final boolean reset) {
        // Requests 10 rows of the given type at the current page. With reset true the result
        // replaces the list (first page or tab switch); with false it is appended.
        getApi().getEggShowList(type, page, 10).enqueue(new Tcallback<BaseEntity<EggShowListBean>>() {
            @Override
            public void onCallback(BaseEntity<EggShowListBean> bean, int code) {
                if (code > 0) {
                    // collectList may be null; showEggs counts null as zero rows.
                    showEggs(reset, bean.data.collectList);
                } else if (!reset) {
                    // The failed page is asked for again on the next scroll.
                    page--;
                }
            }
        });
    }

    //加载更多
    private void loadMore() {
        // Raised before the request so that loadEggs sends the next page number; the failure
        // branch in loadEggs undoes it.
        page++;
        loadEggs(collectType, false);

    }

    /**
     * Applies one page of results. While the RecyclerView is computing layout, the page is retried
     * 100 ms later with the same arguments, because RecyclerView rejects adapter changes during
     * that phase.
     */
    private void showEggs(final boolean reset, final List eggs) {
        if (reset) {
            noMoreData = false;
        }
        int count = 0;
        // count stays 0 for null or empty input.
        if (eggs != null && eggs.isEmpty() == false) count = eggs.size();
        if (recyclerView.isComputingLayout()) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEggs(reset, eggs);
                }
            }, 100);
        } else {
            if (reset) {
                // Only an empty reset page installs the empty view, whose button opens
                // HomeActivity.
                if (count == 0) {
                    eggAdapter.setNewData(eggs);
                    eggAdapter.setEmptyView(emptyView);
                } else {
                    eggAdapter.setNewData(eggs);
                }
            } else {
                // An empty appended page leaves the data unchanged.
                if (count > 0) {
                    eggAdapter.addData(eggs);
                }
            }

            // Fewer rows than the page size of 10 counts as the last page; e.g. 7 rows on page 3
            // sets noMoreData, so scrolling stops requesting. loadMoreEnd gets true only for a
            // reset first page, which tells the adapter to hide its end footer.
            if (count < 10) {
                eggAdapter.loadMoreEnd(reset && page == 1);
                noMoreData = true;
            } else {
                eggAdapter.loadMoreComplete();
                noMoreData = false;
            }

            // Turns the adapter's load-more state back on after each reset.
            if (reset) {
                eggAdapter.setEnableLoadMore(true);
            }
        }
    }


}
