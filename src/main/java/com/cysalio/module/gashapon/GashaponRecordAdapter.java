/*
 * Binds each record to a row that holds a nested RecyclerView listing the record's awards, plus
 * text for the series name, award time and price. Every nested list uses one RecycledViewPool
 * owned by the adapter, so award views freed by one row can be reused by another. The nested list
 * takes the touch, so its touch listener does the activity's pick action itself: in ACTION_PICK
 * mode lifting a finger on it returns the whole record as "doll" and finishes the activity.
 */
package com.cysalio.module.gashapon;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.eggdlm.R;
import com.cysalio.utils.APPUtils;
import com.cysalio.bean.gashapon.GashaponRecordBean;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.utils.TransitionTime;

public class GashaponRecordAdapter extends BaseQuickAdapter {

    /**
     * Created once per adapter and set on every nested list; recycleChildrenOnDetach hands a
     * detached list's children back to it.
     */
    private final RecyclerView.RecycledViewPool sharedPool;
    /**
     * Used to read the launching intent's action and to set the result and finish.
     */
    private GashaponRecordActivity activity;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindRecord(helper, (GashaponRecordBean.Record) item);
    }

    public GashaponRecordAdapter(int layoutResId, GashaponRecordActivity activity) {
        super(layoutResId);
        this.activity = activity;
        sharedPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * A new layout manager and award adapter are made on each bind, so a recycled row's nested
     * list always shows this item's awards.
     */
    protected void bindRecord(BaseViewHolder helper, final GashaponRecordBean.Record item) {
        RecyclerView rv = helper.getView(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setRecycleChildrenOnDetach(true);
        rv.setLayoutManager(llm);
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        if (sharedPool != null) rv.setRecycledViewPool(sharedPool);

        // The awards list is given here and again to setNewData below.
        RecyclerAdapter<GashaponRecordBean.AwardRecord> adapter = new RecyclerAdapter<GashaponRecordBean.AwardRecord>(mContext, R.layout.item_gashapon_record_list, item.awards) {
            @Override
            protected void convert(RecyclerViewHolder helper, GashaponRecordBean.AwardRecord item) {
                helper.loadImage(R.id.iv_egg, item.productImage);
                helper.setText(R.id.tv_name, item.productName);
            }
        };

        rv.setAdapter(adapter);
        helper.setText(R.id.tv_name, item.capsuleSeriesName);
        // awardTime is formatted by TransitionTime with the pattern given.
        helper.setText(R.id.tv_content, new TransitionTime().convert(item.awardTime, "yyyy-MM-dd HH:mm:ss"));
        // The price text is rmb passed through APPUtils.subZeroAndDot as a string, then "/",
        // playTime and 次.
        helper.setText(R.id.tv_price, APPUtils.subZeroAndDot("" + item.rmb) + "/" + item.playTime + "次");
        adapter.setNewData(item.awards);
        // The nested list swallows touches, so picking is handled here instead of by the item click listener
        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true for every ACTION_DOWN, even outside pick mode, so the nested list
                // never handles the down event itself. The pick waits for the finger to lift: a
                // scroll of the outer list cancels the touch instead.
                if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                if (Intent.ACTION_PICK.equals(activity.getIntent().getAction())) {
                    Intent i = new Intent();
                    i.putExtra("doll", item);
                    activity.setResult(Activity.RESULT_OK, i);
                    activity.finish();
                }
                // An UP is consumed whether or not a pick happened; other events return false.
                return true;
            }
        });

    }
}
