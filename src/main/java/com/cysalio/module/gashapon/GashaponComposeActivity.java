/*
 * Shows one of two paged record lists in a pull-to-refresh RecyclerView, chosen by the int extra
 * that start puts under "type". A refresh resets page to 1 and turns load-more off, while a
 * load-more raises page; both paths go through loadData, which calls one of two API endpoints and
 * passes the result to showData or showFailure. Expired-capsule records are copied into
 * GashaponComposeInfo, so one adapter renders both lists. page is the shared state that the
 * listeners and the result handlers keep in step, and the result handlers decide when the footer
 * ends, when the empty view appears and when the refresh indicator stops.
 */
package com.cysalio.module.gashapon;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.eggdlm.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.gashapon.GashaponComposeInfo;
import com.cysalio.bean.gashapon.GashaponList;
import com.cysalio.bean.gashapon.GashaponRecordInfo;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.view.CusRefreshLayout;
import com.cysalio.view.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class GashaponComposeActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.swipe)
    CusRefreshLayout swipe;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private GashaponComposeAdapter adapter;

    /**
     * Values of the "type" extra; initViews falls back to PASS_RECORD when the extra is missing.
     */
    public static final int PASS_RECORD = 0;
    public static final int COMPOSE_RECORD = 1;

    /**
     * page counts from 1. pageSize is both the request size and the threshold in showData: a page
     * with fewer than 10 items is taken as the last one.
     */
    private int page = 1, pageSize = 10;

    private int recordType;

    /**
     * Both empty views are built once in initViews; showData picks one by recordType when a
     * refresh returns no items.
     */
    private View passEmptyView, composeEmptyView;

    /**
     * recordType travels under the "type" key, which initViews reads back with getIntExtra.
     */
    public static void start(Context context,int recordType) {
        Intent i = new Intent(context, GashaponComposeActivity.class);
        i.putExtra("type",recordType);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_gashapon_compose;
    }

    @Override
    protected void initViews() {
        // The view is inflated against rv's parent for its layout params but not attached;
        // adapter.setEmptyView attaches it later.
        composeEmptyView = getLayoutInflater().inflate(R.layout.empty_recipent, (ViewGroup) rv.getParent(), false);
        ImageView empty_pic = composeEmptyView.findViewById(R.id.empty_pic);
        TextView content = composeEmptyView.findViewById(R.id.tv_content);
        TextView tvGo = composeEmptyView.findViewById(R.id.empty_tv_go);
        empty_pic.setImageResource(R.drawable.empty_record);
        content.setText("还没有合成商品呢");
        tvGo.setText("快去合成吧");
        tvGo.setVisibility(View.VISIBLE);
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button only closes this screen.
                finish();
            }
        });

        passEmptyView = getLayoutInflater().inflate(R.layout.empty_recipent, (ViewGroup) rv.getParent(), false);
        ImageView pass_pic = passEmptyView.findViewById(R.id.empty_pic);
        TextView pass_content = passEmptyView.findViewById(R.id.tv_content);
        pass_pic.setImageResource(R.drawable.nd_kongbaiye_xihuan);
        pass_content.setText("暂无已过期扭蛋");

        // This must be read before the adapter is built, because setRecordType and loadData both
        // depend on it.
        recordType = getIntent().getIntExtra("type", PASS_RECORD);

        if (recordType == COMPOSE_RECORD) {
            // Only compose mode changes the title; pass mode keeps the layout's own text.
            tvTitle.setText("合成记录");
        }

        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GashaponComposeAdapter(R.layout.item_compose_record);
        adapter.setRecordType(recordType);
        // Load-more fires when the list scrolls to within 5 items of its end, ahead of the footer.
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(this);
        adapter.setLoadMoreView(new CustomLoadMoreView(1));
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        rv.setAdapter(adapter);

        swipe.setOnRefreshListener(this);
        // autoRefresh calls onRefresh, so the first page loads through the same path as a user
        // pull.
        swipe.autoRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised before the request; showFailure lowers it again, so a retry asks for the
        // same page.
        page++;
        loadData(false);
    }

    private void loadData(final boolean refresh) {
        if (recordType == COMPOSE_RECORD) {
            getApi().getCombineRecords(page, pageSize)
                    .enqueue(new Tcallback<BaseEntity<GashaponList>>() {
                        @Override
                        public void onCallback(BaseEntity<GashaponList> entity, int code) {
                            handleResult(entity, code);
                        }

                        public void handleResult(BaseEntity<GashaponList> data, int code) {
                            // A null body, a null payload or any code other than 200 does not
                            // reach showData; the page only ends as failed.
                            if (data == null || data.data == null || data.code != 200) {
                                showFailure(refresh);
                                return;
                            }
                            // records may be null, and showData counts that as size 0.
                            showData(refresh, data.data.records);
                        }
                    });
        } else if (recordType == PASS_RECORD) {
            getApi().getExpiredCapsules(page, pageSize)
                    .enqueue(new Tcallback<BaseEntity<GashaponList>>() {
                        @Override
                        public void onCallback(BaseEntity<GashaponList> entity, int code) {
                            handleResult(entity, code);
                        }

                        public void handleResult(BaseEntity<GashaponList> data, int code) {
                            if (data == null || data.data == null || data.code != 200) {
                                showFailure(refresh);
                                return;
                            }
                            // Each expired record is copied field by field (catchTime to
                            // createTime, capsuleName to cpName, img to cpIcon, status) into the
                            // shape the adapter renders. A null or empty list gives an empty list,
                            // which showData treats as size 0.
                            List<GashaponRecordInfo> gashaponRecordInfos = data.data.list;
                            List<GashaponComposeInfo> composeInfos = new ArrayList<>();
                            if (gashaponRecordInfos != null && !gashaponRecordInfos.isEmpty()) {
                                for (GashaponRecordInfo gashaponRecordInfo : gashaponRecordInfos) {
                                    GashaponComposeInfo composeInfo = new GashaponComposeInfo();
                                    composeInfo.createTime = gashaponRecordInfo.catchTime;
                                    composeInfo.cpName = gashaponRecordInfo.capsuleName;
                                    composeInfo.cpIcon = gashaponRecordInfo.img;
                                    composeInfo.status = gashaponRecordInfo.status;
                                    composeInfos.add(composeInfo);
                                }
                            }
                            showData(refresh, composeInfos);
                        }
                    });
        }
    }

    /**
     * The parameter is a raw List because both branches pass lists of GashaponComposeInfo.
     */
    private void showData(final boolean refresh, final List data) {
        int size = 0;
        if (data != null && !data.isEmpty()) {
            size = data.size();
        }

        if (rv.isComputingLayout()) {// adapter changes are not allowed during layout, so retry shortly
            // refresh and data are captured, so each retry applies the same result; it keeps
            // rescheduling every 100 ms while layout is still running.
            rv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showData(refresh, data);
                }
            }, 100);
        } else {
            if (refresh) {
                // An empty refresh only installs the empty view that matches recordType.
                if (size == 0) {
                    if (recordType == COMPOSE_RECORD) {
                        adapter.setEmptyView(composeEmptyView);
                    } else {
                        adapter.setEmptyView(passEmptyView);
                    }
                } else {
                    adapter.setNewData(data);
                }
            } else {
                // An empty load-more page adds nothing and only ends the footer below.
                if (size > 0) {
                    adapter.addData(data);
                }
            }

            // Example with pageSize 10: a refresh that returns 4 items calls loadMoreEnd(true),
            // which hides the end footer; a load-more on page 3 that returns 4 items calls
            // loadMoreEnd(false), which shows it. A full page of 10 calls loadMoreComplete, so
            // scrolling can request the next page.
            if (size < pageSize) {
                adapter.loadMoreEnd(refresh && page == 1);
            } else {
                adapter.loadMoreComplete();
            }

            if (refresh) {
                // This re-enables the load-more that onRefresh switched off, but only after the
                // refresh result has been applied.
                adapter.setEnableLoadMore(true);
                swipe.finishRefresh();
            }
        }
    }

    /**
     * A failed request: a refresh ends and load-more is switched back on; a load-more gives its
     * page back and ends as failed, so a tap on its footer asks for the same page again.
     */
    private void showFailure(boolean refresh) {
        if (refresh) {
            adapter.setEnableLoadMore(true);
            swipe.finishRefresh();
        } else {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // page is reset first. Load-more is disabled so that no load-more can move page while the
        // refresh request is in flight.
        page = 1;
        adapter.setEnableLoadMore(false);
        loadData(true);
    }
}
