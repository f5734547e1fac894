/*
 * Screen where the user requests shipment of caught items. It loads postage terms and an item
 * list, merges the items by product id, and either creates the order directly or opens a payment
 * dialog when too few items are sent for free postage. express, selectedCount, catchIds and
 * maxCount are shared between two independent network callbacks and the click handlers.
 * updateExpressInfo runs after each callback and does nothing until express is set. Success ends
 * in openOrderOk, reached from the createOrder response or an EVENT_PAY_OK event; it closes the
 * pay dialog, opens the result screen, posts a refresh event and finishes.
 */
package com.cysalio.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.Express;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.account.PayEntity;
import com.cysalio.bean.home.EggThroughBaseInfo;
import com.cysalio.bean.home.EggThroughInfo;
import com.cysalio.bean.myinfo.AddressEntity;
import com.cysalio.bean.order.OrderRet;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.module.myinfo.RecipientAddressAcitivty;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.DialogUtils;
import com.cysalio.utils.LogUtils;
import com.cysalio.utils.SPUtils;
import com.cysalio.utils.TextFormatUtils;
import com.cysalio.utils.ToastUtils2;
import com.cysalio.view.EasyDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApplyGoodsActivity extends BaseActivity {

    @BindView(R.id.tv_express_count)
    TextView tvExpressCount;
    @BindView(R.id.tv_express_money)
    TextView tvExpressMoney;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.iv_tips)
    ImageView ivTips;
    @BindView(R.id.tv_exp_price)
    TextView tvExpPrice;
    private GoodsAdapter goodsAdapter;
    private Express express;
    /**
     * Cap on how many server items are kept; it stays 20 until the postage response replaces it
     * with a value of at least 4.
     */
    private int maxCount = 20;
    /**
     * Number of items after merging, recomputed by showEggItems and compared with the free-postage
     * count in both updateExpressInfo and confirmApply.
     */
    private int selectedCount;
    /**
     * Comma-joined catch ids of every shown item, with a trailing comma, sent with the order or
     * handed to the payment dialog.
     */
    private String catchIds = "";

    @Override
    protected void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        goodsAdapter = new GoodsAdapter(this);
        rv.setAdapter(goodsAdapter);
        loadData();
        showFirstTimeTips();
    }

    /**
     * The default true means the tips dialog opens on the first visit. Showing it through
     * onViewClicked stores false, so later visits skip it. The flag is global, not per user.
     */
    private void showFirstTimeTips() {
        boolean first = (boolean) SPUtils.get(App.mContext, "fristenterapplygoods", true);
        if (first) {
            onViewClicked(ivTips);
        }
    }

    @OnClick({R.id.iv_tips, R.id.tv_apply_goods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_tips:
                OrderGoodsTipDialog.newInstance().showAllowingLoss(getSupportFragmentManager(), null);
                SPUtils.put(App.mContext, "fristenterapplygoods", false);
                break;
            case R.id.tv_apply_goods:
                confirmApply();
                break;
        }
    }

    /**
     * 展示能发货多少个商品
     */
    private void confirmApply() {
        if (express == null
                || express.getDefaultAddress() == null
                || TextUtils.isEmpty(express.getDefaultAddress().getAddressId())) {
            ToastUtils2.showToast(this, "请选择地址");
            return;
        }

        if (selectedCount == 0) {
            ToastUtils2.showToast(this, "请选择一件商品");
            return;
        }
        int freePostCount = express.getFreePostCount();
        // Same threshold as updateExpressInfo. At or above freePostCount, confirming creates the
        // order at once; below it, confirming opens the payment dialog instead.
        if (selectedCount >= freePostCount) {
            DialogUtils.showTwoBtnSimpleApplyDialog(this, "确认提交发货申请吗？", new DialogUtils.ButtonListener() {
                @Override
                public void onResult(EasyDialog dialog, int which) {
                    switch (which) {
                        case 0:
                            createOrder();

                            dialog.dismissDialog();
                            break;
                        case 1:
                            dialog.dismissDialog();
                            break;
                    }
                }
            });
        } else {
            // For counts above 10 the number is shown as digits. For 1 to 10, substring picks the
            // matching character of the ten-character string; for example, 3 gives substring(2,
            // 3), the third character.
            String freePostCountStr = freePostCount + "";
            DialogUtils.showTwoBtnSimpleApplyDialog(this,
                    getString(R.string.baoyou, freePostCount > 10 ? freePostCountStr :
                            "一二三四五六七八九十".substring(freePostCount - 1, freePostCount)),
                    new DialogUtils.ButtonListener() {
                        @Override
                        public void onResult(EasyDialog dialog, int which) {
                            switch (which) {
                                case 0:
                                    showPayDialog();

                                    dialog.dismissDialog();
                                    break;
                                case 1:
                                    dialog.dismissDialog();
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * The dialog tag is the dialog class's simple name, and openOrderOk looks up that same tag to remove it.
     */
    private void showPayDialog() {
        ApplyGoodsPayDialog.newInstance(express, catchIds).show(getSupportFragmentManager(), ApplyGoodsPayDialog.class.getSimpleName());
    }

    /**
     * Called only after confirmApply has checked that express and its default address id are
     * present.
     */
    private void createOrder() {
        // Sends the current address id and catchIds. The order number goes to openOrderOk only when code
        // is positive.
        getApi().createOrder(express.getDefaultAddress().getAddressId(), catchIds).enqueue(new Tcallback<BaseEntity<OrderRet>>() {
            @Override
            public void onCallback(BaseEntity<OrderRet> obj, int code) {
                if (code > 0) {
                    openOrderOk(obj.data.getOrderNo());
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for ReqSelAddr is handled, and data is then read without a null
        // check, so the picker must return an intent with RESULT_OK.
        if (RESULT_OK != resultCode || requestCode != MyConstants.ReqSelAddr) {
            return;
        }
        AddressEntity.DataBean.AddrsBean address = (AddressEntity.DataBean.AddrsBean) data.getSerializableExtra("address");
        // Copies the picked entry into Express's address type, mapping getJiedao to town and
        // getToname to name. The numeric id becomes a string so it compares with the string ids
        // used elsewhere.
        Express.AddressBean addressBean = new Express.AddressBean();
        addressBean.setAddress(address.getAddr());
        addressBean.setAddressId(address.getId() + "");
        addressBean.setArea(address.getArea());
        addressBean.setAreaId(address.getAreaId());
        addressBean.setProvince(address.getProvince());
        addressBean.setCity(address.getCity());
        addressBean.setTown(address.getJiedao());
        addressBean.setName(address.getToname());
        addressBean.setPhone(address.getPhone());
        // An address may be picked before the postage response arrives, so an empty Express is
        // created to hold it.
        if (express == null) express = new Express();
        express.setDefaultAddress(addressBean);
        refreshAddress();
    }

    private void loadData() {
        //获取快递邮费
        getApi().getPostage().enqueue(new Tcallback<BaseEntity<Express>>() {
            @Override
            public void onCallback(BaseEntity<Express> obj, int code) {
                // Only a positive code updates the fee, the limit and the address.
                if (code > 0) {
                    express = obj.data;
                    // For example, a limit of 2 gives maxCount 4, and a limit of 30 gives 30. If
                    // the item list arrived first, it was already cut using the default 20.
                    maxCount = Math.max(4, express.getPostCountLimit());
                    refreshAddress();
                    updateExpressInfo();
                }
            }
        });
        goodsAdapter.setRefresh(true);
        ArrayList<com.cysalio.bean.EggThroughInfo.EggThroughItemInfo> passedItems = getIntent().getParcelableArrayListExtra("list");
        // Items passed in the intent are used instead of a server request. They are wrapped as a
        // single group and never truncated, since fromServer is false.
        if (passedItems == null || passedItems.isEmpty()) {

            getApi().getSubmitProductList(goodsAdapter.getNextPage())
                    .enqueue(new Tcallback<BaseEntity<EggThroughBaseInfo>>() {

                        @Override
                        public void onCallback(BaseEntity<EggThroughBaseInfo> obj, int code) {
                            if (code > 0) {
                                List<EggThroughInfo> list = obj.data.list;
                                showEggItems(list, true);
                            }
                        }
                    });
        } else {
            List<EggThroughInfo> finalList = new ArrayList<>();
            ArrayList<EggThroughInfo.EggThroughItem> list = new ArrayList<>();
            // Only product id, catch id, name and image are copied; aggreCount is raised later
            // during merging.
            for (com.cysalio.bean.EggThroughInfo.EggThroughItemInfo info : passedItems) {
                EggThroughInfo.EggThroughItem item = new EggThroughInfo.EggThroughItem();
                item.id = info.productId;
                item.catchId = info.catchId;
                item.capsuleName = info.capsuleName;
                item.img = info.img;
                list.add(item);
            }
            EggThroughInfo eggThroughInfo = new EggThroughInfo();
            eggThroughInfo.list = list;
            finalList.add(eggThroughInfo);
            showEggItems(finalList, false);
        }
    }

    private void showEggItems(List<EggThroughInfo> obj, boolean fromServer) {
        List<EggThroughInfo.EggThroughItem> finalList = new ArrayList<>();
        List<EggThroughInfo.EggThroughItem> beforeConverList = new ArrayList<>();
        for (EggThroughInfo item : obj) {
            beforeConverList.addAll(item.list);
        }
        //只取前 maxCount 个
        while (fromServer && beforeConverList.size() > maxCount) {
            beforeConverList.remove(beforeConverList.size() - 1);
        }

        // 按商品 id 合并，记录数量并拼接 catchId
        StringBuilder sb = new StringBuilder();
        // selectedCount is reset so it counts only the items below. Each pass takes the first
        // remaining item, then removes every item with the same id, itself included, adding one to
        // its aggreCount and its catch id to sb per match. Example: ids A, B, A with catch ids c1,
        // c2, c3 give rows A and B, A's aggreCount raised by 2, catchIds "c1,c3,c2," and
        // selectedCount 3.
        selectedCount = 0;
        while (!beforeConverList.isEmpty()) {
            EggThroughInfo.EggThroughItem item = beforeConverList.get(0);
            finalList.add(item);
            Iterator<EggThroughInfo.EggThroughItem> it = beforeConverList.listIterator();
            while (it.hasNext()) {
                EggThroughInfo.EggThroughItem item2 = it.next();
                if (item2.id.equals(item.id)) {
                    sb.append(item2.getCatchId()).append(",");
                    it.remove();
                    item.aggreCount++;
                    selectedCount++;
                }
            }
        }
        catchIds = sb.toString();
        // fromServer picks which onLoadSuccess overload runs.
        if (fromServer) {
            goodsAdapter.onLoadSuccess(finalList);
        } else {
            goodsAdapter.onLoadSuccess(finalList, false);
        }
        // Recomputes the fee now that selectedCount has changed; this is skipped if postage has
        // not loaded yet.
        updateExpressInfo();
    }

    /**
     * Example with freePostCount 5: five or more items show the free-postage text, while four
     * items show getRmb formatted with the price prefix. tvExpPrice then copies whatever
     * tvExpressMoney shows.
     */
    private void updateExpressInfo() {
        if (express == null) return;

        //计算邮费
        boolean baoyou = selectedCount >= express.getFreePostCount();
        if (baoyou) {
            tvExpressMoney.setText("免邮费");
        } else {
            tvExpressMoney.setText(TextFormatUtils.formatNumberString(R.string.prefix_price, express.getRmb()));
        }

        tvExpPrice.setText(tvExpressMoney.getText());
        tvExpressCount.setText(getString(R.string.express_count, express.getFreePostCount()));
    }

    /**
     * Requires express to be non-null; callers either set it or check it before calling. Views are
     * looked up on each call. With an address, the add-address button is hidden and the parts are
     * joined with no separator in province, city, area, town and street order. Without one, the
     * button is shown again.
     */
    private void refreshAddress() {
        TextView name = findViewById(R.id.tv_name);
        TextView phone = findViewById(R.id.tv_phone);
        TextView address = findViewById(R.id.tv_address);

        if (express.getDefaultAddress() != null) {
            hideView(findViewById(R.id.bn_addres));
            name.setText(express.getDefaultAddress().getName());
            phone.setText(express.getDefaultAddress().getPhone());
            address.setText(express.getDefaultAddress().getProvince()
                    + express.getDefaultAddress().getCity()
                    + express.getDefaultAddress().getArea()
                    + (express.getDefaultAddress().getTown())
                    + (express.getDefaultAddress().getAddress()));
        } else {
            showView(findViewById(R.id.bn_addres));
        }
    }

    /**
     * Opens the address list in pick mode; the choice comes back through onActivityResult under
     * ReqSelAddr.
     */
    @OnClick(R.id.address_frame)
    public void onViewClicked() {
        Intent intent = new Intent(this, RecipientAddressAcitivty.class);
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, MyConstants.ReqSelAddr);
    }

    /**
     * EventBus delivers this on the main thread. A payment success ends the same way as
     * createOrder. Cleared or updated address events only act when their id equals the address on
     * screen; the cleared event carries an Integer, which is compared as its string form.
     */
    public void onEventMainThread(MsgEvent event) {
        if (event.what == MyConstants.EVENT_PAY_OK) {
            LogUtils.log("EVENT_PAY_OK on commit");
            PayEntity data = (PayEntity) event.obj;
            openOrderOk(data.orderNo);
        } else if (event.what == MyConstants.EVENT_ADDR_CLEARD) {
            Integer addressId = (Integer) event.obj;
            if (express != null && express.getDefaultAddress() != null
                    && express.getDefaultAddress().getAddressId().equals("" + addressId)) {
                express.setDefaultAddress(null);
                refreshAddress();
            }
        } else if (event.what == MyConstants.EVENT_ADDR_UPDATE) {
            Express.AddressBean address = (Express.AddressBean) event.obj;
            if (express != null && express.getDefaultAddress() != null
                    && express.getDefaultAddress().getAddressId().equals(address.getAddressId())) {
                express.setDefaultAddress(address);
                refreshAddress();
            }
        }
    }

    private void openOrderOk(String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);

        // The pay dialog is found by the tag set in showPayDialog. commitAllowingStateLoss lets
        // the removal go through even if the activity state was already saved.
        Fragment payDialog = getSupportFragmentManager().findFragmentByTag(ApplyGoodsPayDialog.class.getSimpleName());
        if (payDialog != null) {
            getSupportFragmentManager().beginTransaction().remove(payDialog).commitAllowingStateLoss();
        }
        APPUtils.startActivity(this, OrderOkActivity.class, bundle);
        // Posts EVENT_FLUSH_EGG_THROUGH for any subscriber before this screen finishes.
        EventBus.getDefault().post(MsgEvent.obtain(MyConstants.EVENT_FLUSH_EGG_THROUGH));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_apply_goods;
    }

    /**
     * Rows are merged items; the count column shows "X" plus aggreCount, for example "X2" for two
     * catches of one product.
     */
    private class GoodsAdapter extends RecyclerAdapter<EggThroughInfo.EggThroughItem> {

        public GoodsAdapter(Context context) {
            super(context, R.layout.item_apply_goods);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, EggThroughInfo.EggThroughItem s) {
            holder.setText(R.id.tv_doll, s.capsuleName);
            holder.setText(R.id.tv_count, "X" + s.aggreCount);
            holder.loadImage(R.id.iv_doll, s.img);
        }
    }
}
