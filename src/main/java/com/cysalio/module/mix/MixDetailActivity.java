/*
 * Shows one combinable prize and the material slots needed to make it, and lets the user lock
 * owned items or start the combine. The Goods object passed in the intent is shown first, and
 * loadMaterials then replaces it with the server copy and rebuilds the grid. The grid has one cell
 * per needed unit of each material. A lock toggle in the adapter updates the item in place and
 * posts a refresh event. A successful combine reloads this page and posts EVENT_MIXED, which
 * MixListActivity handles by reloading its list. The goods, combinedCount and adapter fields are
 * shared by the page's callbacks.
 */
package com.cysalio.module.mix;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.Goods;
import com.cysalio.bean.Stuff;
import com.cysalio.bean.StuffWrap;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.lockBean;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.GridDividerDecoration;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.module.dialog.MessageDialog;
import com.cysalio.module.gashapon.GashaponComposeActivity;
import com.cysalio.module.gashapon.GashaponRoomActivity;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.CusProgressView;
import com.cysalio.utils.ImageUtil;
import com.cysalio.utils.TextFormatUtils;
import com.cysalio.utils.ToastUtils2;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MixDetailActivity extends BaseActivity {
    @BindView(R.id.base)
    View base;
    @BindView(R.id.iv_toy)
    ImageView ivToy;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_repertory)
    TextView tvRepertory;
    @BindView(R.id.tv_mix_limit)
    TextView tvMixLimit;
    @BindView(R.id.label_pro)
    TextView labelPro;
    @BindView(R.id.v_progress)
    CusProgressView vProgress;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    /**
     * Set from each detail response. Nothing in this class reads it.
     */
    private int combinedCount = 0;//合成的统计
    private MaterialAdapter adapter;

    /**
     * Starts as the intent's "data" extra, which MixListActivity fills when an item is tapped. It
     * is replaced by the first product of each detail response, so clicks always use the latest
     * copy.
     */
    private Goods goods;

    @Override
    protected int getLayoutId() {
        return R.layout.act_mix_detail;
    }

    @Override
    protected void initViews() {
        // This must run before bindGoodsInfo and loadMaterials, because both read goods and would
        // throw if it were null.
        goods = (Goods) getIntent().getSerializableExtra("data");
        bindGoodsInfo();
        initMaterialList();
        loadMaterials();
    }

    /**
     * This can be called again after each detail load, so every view is set on each call and none
     * are appended to.
     */
    private void bindGoodsInfo() {
        tvName.setText(goods.getCpName());
        tvPrice.setText(TextFormatUtils.formatNumberString(R.string.prefix_price, goods.getTotalPrice()));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        setViewVisible(tvTime, goods.getPresaleTime() > 0);
        // The presale time is in seconds and is turned into milliseconds. The L suffix keeps the
        // product in long arithmetic, because 1,700,000,000 × 1000 does not fit in an int.
        tvTime.setText("预售时间：" + dateFormat.format(new Date(goods.getPresaleTime() * 1000L)));
        tvRepertory.setText("库存：" + goods.getStorage());
        // The count is capped at the total. For example, total 5 and owned 7 show "5/5", not
        // "7/5".
        tvProgress.setText(Math.min(goods.getCombinedTotalCount(), goods.getUserGetCount()) + "/" + goods.getCombinedTotalCount());
        ImageUtil.loadInto(this, goods.getIcon(), ivToy);
        vProgress.setMax(goods.getCombinedTotalCount());
        vProgress.setProgress(goods.getUserGetCount());
        tvMixLimit.setText(String.format("（每人最多可合成%d个）", goods.getLimit()));
        setViewVisible(tvMixLimit, goods.getLimit() > 0);
    }

    /**
     * Shows the loading progress, fetches the detail for this cpId, rebinds the header and
     * rebuilds the material list. The progress is dismissed whether or not the request succeeds.
     */
    private void loadMaterials() {//获取套装内容
        showLoadingProgress();
        getApi().getCombinedDetail(goods.getCpId()).enqueue(new Tcallback<BaseEntity<StuffWrap>>() {

            @Override
            public void onCallback(BaseEntity<StuffWrap> response, int code) {
                if (code > 0) {
                    List<Goods> productDetails = response.data.getProductDetail();
                    combinedCount = response.data.getCombinedCount();
                    // The header is rebound only when the response has at least one product, so an
                    // empty list keeps the earlier goods.
                    if (!APPUtils.isListEmpty(productDetails)) {
                        goods = productDetails.get(0);
                        bindGoodsInfo();
                    }
                    List<Stuff> newData = new ArrayList<>();
                    List<Stuff> stuffs = response.data.getStuffs();
                    // Each material is expanded into getNeedCount() cells. The first cell is the
                    // original, and needCount − 1 clones follow it. A needCount of 0 or 1 gives a
                    // single cell.
                    for (Stuff stuff : stuffs) {
                        newData.add(stuff);
                        for (int i = 1; i < stuff.getNeedCount(); i++) {
                            try {
                                Stuff newStuff = stuff.clone();
                                // Clone i only gets a different item at its head when the user
                                // owns more than i units. The cell renderer shows only the first
                                // inner item. For example, with needCount 2 and userGetCount 2,
                                // the second cell starts with datas[1].
                                if (stuff.getUserGetCount() > i) {//当前材料可选择数量大于当前个数
                                    List<Stuff.Inner> innerList = newStuff.getDatas();
                                    List<Stuff.Inner> temp = new ArrayList<>();
                                    temp.add(innerList.get(i));
                                    // Item i is removed after it is copied to the head, so the
                                    // item is not listed twice in this clone.
                                    innerList.remove(i);//移除当前选中的
                                    temp.addAll(innerList);
                                    newStuff.setDatas(temp);
                                }
                                newData.add(newStuff);
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    adapter.setNewData(newData);
                }
                dismissLoadingProgress();
            }
        });
    }

    /**
     * The divider spacings come from screen-width percentages through APPUtils.getWidth. The
     * decoration must be added before the adapter is set.
     */
    private void initMaterialList() {
        adapter = new MaterialAdapter(this);
        int middlePadding = APPUtils.getWidth(this, 2.93f);
        int leftPadding = APPUtils.getWidth(this, 3.47f);
        rvList.addItemDecoration(new GridDividerDecoration(middlePadding, leftPadding, 0, leftPadding * 2));
        rvList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // A non-empty lockStates means more locks than unlocks succeeded on this page. The other
        // screens are then told to refresh before the page closes.
        if (!adapter.getLockStates().isEmpty()) {
            EventBus.getDefault().post(MsgEvent.obtain(MyConstants.EVENT_FLUSH_EGG_THROUGH));
        }
        super.onBackPressed();
    }

    @OnClick({R.id.iv_toy, R.id.base, R.id.bn_detail, R.id.bn_mix})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_toy:
            case R.id.bn_detail://奖品详情
                // Nothing happens when the goods has no images string.
                if (TextUtils.isEmpty(goods.getImages())) return;
                MixGoodsDetailDialog.newInstance(goods.getImages()).show(getSupportFragmentManager(), "");
                break;
            case R.id.bn_mix://立即合成
                // Combining is refused until the owned count reaches the required total. For
                // example, 3 owned of 5 shows a toast.
                if (goods.getUserGetCount() < goods.getCombinedTotalCount()) {
                    ToastUtils2.showToast(this, "合成材料未集齐，暂不能合成");
                    return;
                }
                // The combine request is sent only after the user confirms through the dialog's
                // button, which calls onMixClick.
                MessageDialog.newClean()
                        .setTitle("合成提醒")
                        .setMsg(getString(R.string.tips_mix))
                        .setButton("", "立即合成")
                        .setOnClickListener(this::onMixClick)
                        .show(getSupportFragmentManager(), "");
                break;
        }
    }


    @OnClick(R.id.bn_record)
    public void onViewClicked() {
        GashaponComposeActivity.start(this, 1);
    }


    private void onMixClick(View v) {
        requestMix();
    }

    /**
     * Sends the combine request for the current cpId. No loading progress is shown, and nothing is
     * done on failure.
     */
    private void requestMix() {
        getApi().getCombineProduct(goods.getCpId()).enqueue(new Tcallback<BaseEntity<JSONObject>>() {
            @Override
            public void onCallback(BaseEntity<JSONObject> response, int code) {
                if (code > 0) {
                    ToastUtils2.showToast(MixDetailActivity.this, "奖品已合成，可在蛋槽查看奖品并申请发货");
                    // The page reloads so the counts and slots reflect the consumed materials.
                    loadMaterials();
                    EventBus.getDefault().post(MsgEvent.obtain(MyConstants.EVENT_MIXED));
                }
            }
        }.acceptNullData(true));
    }

    /**
     * An EventBus main-thread handler. EVENT_GOODS_ADD reloads the materials, and every other
     * event is ignored.
     */
    public void onEventMainThread(MsgEvent event) {
        switch (event.what) {
            case MyConstants.EVENT_GOODS_ADD:
                loadMaterials();
                break;
        }

    }

    /**
     * Renders one material cell per Stuff using only its first inner item. It also handles the
     * lock and unlock requests for that item.
     */
    private static class MaterialAdapter extends RecyclerAdapter<Stuff> {
        /**
         * Used as a net counter: a successful lock adds an entry and a successful unlock removes
         * one. Only its emptiness is read, by onBackPressed.
         */
        private List<Boolean> lockStates = new ArrayList<>();

        public List<Boolean> getLockStates() {
            return lockStates;
        }

        public MaterialAdapter(Context context) {
            super(context, R.layout.grid_material);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, Stuff item) {
            List<Stuff.Inner> innerList = item.getDatas();
            // An empty datas list means the user owns none of this material. The cell then shows
            // the unknown placeholder and hides the photo and lock controls.
            Stuff.Inner inner = innerList.isEmpty() ? null : innerList.get(0);
            boolean hasData = inner != null;
            holder.setVisible(R.id.iv_unkown, !hasData);

            holder.setVisible(R.id.iv_lock_bg, hasData && inner.getIsLock() > 0);
            holder.setVisible(R.id.iv_lock, hasData && inner.getIsLock() > 0);

            holder.setInvisible(R.id.iv_photo, hasData);
            holder.setVisible(R.id.bn_lock, hasData);

            holder.setVisible(R.id.tv_name, true);
            holder.setText(R.id.tv_name, item.getProductName());

            holder.setItemOnClickListener(v -> onItemClick(item, v));

            if (hasData) {
                holder.loadImage(R.id.iv_photo, item.getProductIcon());
                boolean isLocked = inner.getIsLock() > 0;
                holder.setEnabled(R.id.bn_lock, !isLocked);
                holder.setText(R.id.bn_lock, isLocked ? "已锁定" : "锁定");
                // The position is captured at bind time and later passed to notifyItemChanged when
                // the lock request returns.
                int finalPosition = getItemIndex(item);
                holder.setOnClickListener(R.id.bn_lock_real, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleLock(inner, finalPosition);
                    }
                });

            }
        }

        private void onItemClick(Stuff item, View view) {
            GashaponRoomActivity.start(context, item.getCapsuleSeriesId());
        }

        /**
         * The requested state is 1 − isLock, so 0 asks to lock and 1 asks to unlock. The old state
         * travels in the callback's extra, and on success the item becomes 1 minus that value. For
         * example, old 0 requests 1, and on success isLock becomes 1 and true is pushed to
         * lockStates.
         */
        void toggleLock(Stuff.Inner inner, int position) {
            if (inner == null) return;
            // The cast holds because MixDetailActivity, which extends BaseActivity, creates this
            // adapter with itself as the context.
            BaseActivity activity = (BaseActivity) context;
            activity.showLoadingProgress();
            activity.getApi().lockProduct(inner.getCatchId(), 1 - inner.getIsLock()).enqueue(new Tcallback<BaseEntity<lockBean>>() {
                @Override
                public void onCallback(BaseEntity<lockBean> response, int code) {
                    if (code > 0) {
                        inner.setIsLock(1 - (Integer) getExtra());
                        if (inner.getIsLock() > 0) {
                            lockStates.add(true);
                        } else if (!lockStates.isEmpty()) {
                            lockStates.remove(0);
                        }
                        ToastUtils2.showToast(App.mContext, inner.getIsLock() > 0 ? "已锁定" : "已解锁");
                        notifyItemChanged(position);
                        EventBus.getDefault().post(MsgEvent.obtain(MyConstants.EVENT_FLUSH_EGG_THROUGH));
                    }
                    // The loading progress is dismissed on both success and failure.
                    activity.dismissLoadingProgress();
                }
            }.acceptNullData(true).setExtra(inner.getIsLock()));
        }
    }


}
