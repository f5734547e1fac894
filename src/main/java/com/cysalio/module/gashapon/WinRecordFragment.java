/*
 * Lists the win records of one gashapon id in a RecyclerView. initViews reads the id from the
 * arguments and sets up a RecyclerAdapter that binds the avatar, coloured description and time of
 * each WinRecordInfo. It then attaches an empty view and starts loadWinRecords. The response
 * arrives in a Tcallback, and a successful one hands its gameRecords list to the adapter's
 * onLoadSuccess.
 */
package com.cysalio.module.gashapon;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talrera.eggdlm.R;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.gashapon.WinRecordEntity;
import com.cysalio.bean.gashapon.WinRecordInfo;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.ApiService;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseFragment;
import com.cysalio.utils.TransitionTime;

import java.util.List;

/**
 * 显示中奖信息
 */
public class WinRecordFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private String gashaponId;
    private RecyclerAdapter<WinRecordInfo> adapter;

    /**
     * gashaponId is kept in the arguments, so a fragment the system recreates has it, and is the id
     * sent to getRoomWinRecords.
     */
    public static WinRecordFragment newInstance(String eggId) {
        WinRecordFragment fragment = new WinRecordFragment();
        Bundle args = new Bundle();
        args.putString("gashaponId", eggId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_gashapon_detail;
    }

    @Override
    protected void initViews() {
        // getArguments() is non-null only when the fragment was built by newInstance or rebuilt
        // from its arguments, so creating it any other way fails here.
        gashaponId = getArguments().getString("gashaponId");
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerAdapter<WinRecordInfo>(getContext(), R.layout.item_win_record) {
            @Override
            protected void convert(RecyclerViewHolder holder, WinRecordInfo item) {
                // Each row loads the avatar URL into cv_avatar and formats gameTime with
                // TransitionTime.getWinRecordTime.
                holder.loadImage(R.id.cv_avatar, item.avatar);
                // 特殊处理文字颜色
                TextView tv = holder.findView(R.id.tv_desc);
                // Text before the last "扭出了" is coloured #6B6B6B and text after it #3A3A3A, while
                // the marker keeps the default colour. For "ab扭出了cd", index is 2, the spans are
                // 0–2 and 5–7. Text without the marker is shown uncoloured.
                if (!TextUtils.isEmpty(item.awardDesc)) {
                    SpannableString spannable = new SpannableString(item.awardDesc);
                    int index = item.awardDesc.lastIndexOf("扭出了");
                    ForegroundColorSpan beforeColor = new ForegroundColorSpan(Color.parseColor("#6B6B6B"));
                    ForegroundColorSpan afterColor = new ForegroundColorSpan(Color.parseColor("#3A3A3A"));
                    if (index >= 0) {
                        spannable.setSpan(beforeColor, 0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannable.setSpan(afterColor, index + 3, item.awardDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    tv.setText(spannable);
                }
                holder.setText(R.id.tv_time, TransitionTime.getWinRecordTime(item.gameTime));
            }
        };

        // The empty view reuses empty_recipent with its own picture and text and with empty_tv_go
        // hidden; the adapter decides when to show it.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_recipent, rvList, false);
        ImageView pic = emptyView.findViewById(R.id.empty_pic);
        TextView content = emptyView.findViewById(R.id.tv_content);
        TextView go = emptyView.findViewById(R.id.empty_tv_go);
        pic.setImageResource(R.drawable.empty_order);
        content.setText("还没有人中奖~");
        go.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);
        adapter.setPageSize(21);
        rvList.setAdapter(adapter);
        loadWinRecords();
    }

    private void loadWinRecords() {
        // A new ApiService is made from App.retrofit on each call. The request is enqueued, so the
        // list fills in later from the callback.
        ApiService mApi = App.retrofit.create(ApiService.class);
        mApi.getRoomWinRecords(gashaponId).enqueue(new Tcallback() {
            @Override
            public void onCallback(Object response, int code) {
                // The unchecked cast assumes the Tcallback passes back the
                // BaseEntity<WinRecordEntity> of getRoomWinRecords.
                handleRecords((BaseEntity<WinRecordEntity>) response, code);
            }

            public void handleRecords(BaseEntity<WinRecordEntity> bean, int code) {
                // Only a positive code with non-null data reaches the adapter; any other response
                // leaves the list as it is. A null gameRecords list is passed on unchanged.
                if (code > 0) {
                    if (bean.data != null) {
                        List<WinRecordInfo> data = bean.data.gameRecords;
                        adapter.onLoadSuccess(data);
                    }
                }
            }
        });
    }
}
