/*
 * Shows a paged list of records fetched with getGameRecords, with pull-to-refresh and load-more on
 * the same list. A refresh resets pageIndex to 1 and turns load-more off while it runs. A
 * load-more raises pageIndex before its request. Both go through loadData, and a good response
 * reaches showRecords, which replaces or appends the rows and decides whether more pages remain.
 * When the activity was started with ACTION_PICK, tapping a record returns it as the "doll" extra
 * and finishes.
 */
package com.cysalio.module.gashapon;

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
import com.cysalio.bean.gashapon.GashaponRecordBean;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.view.CusRefreshLayout;
import com.cysalio.view.CustomLoadMoreView;
import com.cysalio.view.RefreshLottieHeader;

import java.util.List;

public class GashaponRecordActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

  @BindView(R.id.rv)
  RecyclerView rv;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.refresh_header)
  RefreshLottieHeader refreshHeader;
  @BindView(R.id.swipe)
  CusRefreshLayout swipe;

  /**
   * Inflated once in initViews and handed to the adapter whenever a refresh returns no records.
   */
  private View emptyView;
  private GashaponRecordAdapter adapter;

  @Override
  protected int getLayoutId() {
    return R.layout.ac_gashapon_compose;
  }

  @Override
  protected void initViews() {
    // Passing rv's parent with attachToRoot false gives the view layout params from that parent
    // without adding it there; only the adapter places it.
    emptyView = getLayoutInflater().inflate(R.layout.empty_recipent, (ViewGroup) rv.getParent(), false);
    ImageView ivImg = emptyView.findViewById(R.id.empty_pic);
    TextView tvContent = emptyView.findViewById(R.id.tv_content);
    ivImg.setImageResource(R.drawable.empty_record);
    tvContent.setText("暂无扭蛋记录");

    tvTitle.setText("扭蛋记录");
    rv.setLayoutManager(new LinearLayoutManager(this));
    adapter = new GashaponRecordAdapter(R.layout.item_gashapon_record, this);
    // Load-more is asked for once the list scrolls to within 5 items of its end.
    adapter.setPreLoadNumber(5);
    adapter.setOnLoadMoreListener(this);
    adapter.setLoadMoreView(new CustomLoadMoreView(1));
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Outside pick mode a tap on a row does nothing.
        if (Intent.ACTION_PICK.equals(getIntent().getAction())) {
          Intent i = new Intent();
          i.putExtra("doll", (GashaponRecordBean.Record) adapter.getItem(position));
          setResult(RESULT_OK, i);
          finish();
        }
      }
    });
    ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
    rv.setAdapter(adapter);
    swipe.setOnRefreshListener(this);
    // autoRefresh calls onRefresh, which loads the first page, so no separate first load is made
    // here.
    swipe.autoRefresh();
  }

  /**
   * pageIndex counts from 1 and is shared by refresh and load-more; pageSize is also the test for
   * the last page in showRecords.
   */
  private int pageIndex = 1, pageSize = 10;

  @Override
  public void onLoadMoreRequested() {
    // Raised before the request so loadData asks for the next page; after page 1 this requests
    // page 2.
    pageIndex++;
    loadData(false);
  }

  private void loadData(final boolean refresh) {
    getApi().getGameRecords(pageIndex, pageSize).enqueue(new Tcallback<BaseEntity<GashaponRecordBean>>() {
      @Override
      public void onCallback(BaseEntity<GashaponRecordBean> entity, int code) {
        // Only a code of 200 with data is shown. Any other response ends a refresh, or gives a
        // load more's page back and ends it as failed, so a tap on its footer asks again.
        if (entity != null && entity.data != null && entity.code == 200) {
          showRecords(refresh, entity.data.records);
        } else if (refresh) {
          // onRefresh turned load-more off, so it is turned back on even when the refresh fails.
          adapter.setEnableLoadMore(true);
          swipe.finishRefresh();
        } else {
          pageIndex--;
          adapter.loadMoreFail();
        }
      }
    });
  }

  private void showRecords(final boolean refresh, final List records) {
    // A null or empty list both count as size 0.
    int size = records == null || records.isEmpty() ? 0 : records.size();
    // The adapter must not be changed while the RecyclerView is laying out, so retry shortly
    if (rv.isComputingLayout()) rv.postDelayed(new Runnable() {
      @Override
      public void run() {
        showRecords(refresh, records);
      }
    }, 100);
    else {
      if (refresh) {
        // An empty refresh shows the empty view instead of setting new data.
        if (size == 0) adapter.setEmptyView(emptyView);
        else adapter.setNewData(records);
      } else if (size > 0) adapter.addData(records);
      // A page shorter than pageSize means no more pages; 7 records with pageSize 10 ends
      // load-more. The flag is true only for a refresh of page 1, where it hides the end footer.
      if (size < pageSize) adapter.loadMoreEnd(refresh && pageIndex == 1);
      else adapter.loadMoreComplete();
      // Only a refresh turns load-more back on and stops the refresh header; a load-more already
      // ended itself above.
      if (refresh) {
        adapter.setEnableLoadMore(true);
        swipe.finishRefresh();
      }
    }
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    // Turning load-more off stops it from running with the reset index while the refresh is in
    // flight.
    pageIndex = 1;
    adapter.setEnableLoadMore(false);
    loadData(true);
  }
}
