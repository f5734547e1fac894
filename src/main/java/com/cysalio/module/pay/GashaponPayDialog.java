/*
 * Shows a pay sheet for a one-, three- or ten-draw purchase, loads the coupons that fit the price
 * and pre-selects the one with the highest value, then sends the payment through WebPayAgent. The
 * fields are read from the argument Bundle in onCreate, and onViewCreated fills the price texts
 * before it starts the coupon load. couponId is shared state: loadCoupons and onItemClick write
 * it, and the wx and Alipay taps send it with roomId and pushType. The arrow's selected state
 * decides whether the coupon list or the tip text is visible. WebPayAgent is registered with
 * EventBus in onCreate and unregistered in onDestroy.
 */
package com.cysalio.module.pay;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.eggdlm.R;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.gashapon.GashaponPayInfo;
import com.cysalio.bean.gashapon.GashaponPayInfo.Couponlist;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.ApiService;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.RateLimiter;
import com.cysalio.utils.TextFormatUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The dialog listens for item clicks itself, so taps on coupon rows reach onItemClick.
 */
public class GashaponPayDialog extends ExposedDialogFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.tv_niu)
    TextView tvNiu;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_quan)
    TextView tvQuan;
    @BindView(R.id.iv_jiantou)
    ImageView ivJiantou;
    @BindView(R.id.v_jiantou)
    View vJiantou;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.v_tips_bg)
    View vTipsBg;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.v_wx)
    View vWx;
    @BindView(R.id.v_alipay)
    View vAlipay;
    @BindView(R.id.tv_pay_old)
    TextView tvPayOld;
    @BindView(R.id.tv_real_pay)
    TextView tvRealPay;

    private String roomId = "";
    private String price = "";
    /**
     * The draw-count code: "2" means three draws, "3" means ten, and any other value means one. It
     * is also sent with each pay request.
     */
    private String pushType = "1";
    /**
     * An empty string means no coupon is applied. This is the value passed to requestWxPay and
     * requestAliPay.
     */
    private String couponId = "";
    /**
     * When non-empty, this replaces price as the base for the shown amount, for coupon eligibility
     * and for the real-pay figure.
     */
    private String discountedPrice = "";
    private int presale = 0;
    /**
     * Held in seconds and multiplied by 1000 before it is formatted as a date.
     */
    private long deliveryTime = 0;
    private ApiService payApi;
    private CouponAdapter couponAdapter;
    /**
     * Runs the delayed list collapse after a coupon is picked, and is cleared in onDestroy.
     */
    private Handler handler = new Handler();
    private WebPayAgent webPayAgent;

    /**
     * The values are kept in the arguments Bundle, so a dialog the system recreates has them, and
     * read into fields in onCreate.
     */
    public static GashaponPayDialog newInstance(String roomId, String price, String discountedPrice, String pushType, int presale, long deliveryTime) {
        Bundle args = new Bundle();
        GashaponPayDialog dialog = new GashaponPayDialog();
        // The keys differ from the parameter names: roomId goes under "orderId" and pushType under
        // "goodsCount". onCreate reads the same keys, so the two places must change together.
        args.putString("orderId", roomId);
        args.putString("price", price);
        args.putString("goodsCount", pushType);
        args.putString("discountedPrice", discountedPrice);
        args.putInt("presale", presale);
        args.putLong("deliveryTime", deliveryTime);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        // The dialog must be built through newInstance, because without arguments getArguments()
        // returns null and these reads throw.
        roomId = getArguments().getString("orderId");
        price = getArguments().getString("price");
        pushType = getArguments().getString("goodsCount");
        discountedPrice = getArguments().getString("discountedPrice");
        presale = getArguments().getInt("presale");
        deliveryTime = getArguments().getLong("deliveryTime");
        // The cast requires the host activity to be a BaseActivity.
        webPayAgent = new WebPayAgent((BaseActivity) getActivity(), "pygame");
        EventBus.getDefault().register(webPayAgent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gashapon_pay_dialog, container, false);
        // Fills the @BindView fields and wires the @OnClick views to onViewClicked through
        // GashaponPayDialog_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String niu = "一";
        // pushType "2" maps to 三 and "3" maps to 十. Any other value, including null, maps to 一.
        if (TextUtils.equals("2", pushType)) {
            niu = "三";
        } else if (TextUtils.equals("3", pushType)) {
            niu = "十";
        }
        tvNiu.setText(getString(R.string.gashapon_niu, niu));
        tvPay.setText(Html.fromHtml(getString(R.string.gashapon_pay, price)));
        // With a discount, both tvPay and tvRealPay show discountedPrice, and tvPayOld shows the
        // original price struck through. For example, price "10" with discountedPrice "8" shows 8
        // as the amount to pay and a struck-out 10.
        if (!TextUtils.isEmpty(discountedPrice)) {
            tvRealPay.setText(getString(R.string.gasgapon_real_pay, discountedPrice));
            tvPay.setText(Html.fromHtml(getString(R.string.gashapon_pay, discountedPrice)));
            tvPayOld.setText(getString(R.string.prefix_price, price));
            // setFlags replaces every paint flag, so anti-aliasing is set again together with the
            // strike-through.
            tvPayOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            tvRealPay.setText(getString(R.string.gasgapon_real_pay, price));
        }
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        couponAdapter = new CouponAdapter(R.layout.gashapon_pay_dialog_item);
        rv.setAdapter(couponAdapter);
        couponAdapter.setOnItemClickListener(this);
        // Unselected marks the list as collapsed, so the first tap on vJiantou selects the arrow
        // and opens the list.
        ivJiantou.setSelected(false);
        // The coupon request is asynchronous, and its callback later sets couponId, tvQuan and the
        // real-pay text.
        loadCoupons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(webPayAgent);
        // A coupon's delayed collapse must not run once the dialog is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.v_jiantou, R.id.v_alipay, R.id.v_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_jiantou:
                // Each tap flips the arrow, and the branch taken depends on the new state. The
                // open state shows the list and hides the tips, and the closed state does the
                // reverse.
                ivJiantou.setSelected(!ivJiantou.isSelected());
                if (ivJiantou.isSelected()) {
                    rv.setVisibility(View.VISIBLE);
                    vTipsBg.setVisibility(View.GONE);
                    tvTips.setVisibility(View.GONE);
                    // INVISIBLE keeps the real-pay text's space in the layout while the list is
                    // open.
                    tvRealPay.setVisibility(View.INVISIBLE);
                } else {
                    rv.setVisibility(View.GONE);
                    vTipsBg.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    if (presale > 0) {
                        // The pattern is set before formatDate is called. deliveryTime is in
                        // seconds, so it is scaled to milliseconds.
                        TextFormatUtils.setDatePattern("yyyy.MM.dd");
                        String timeStr = TextFormatUtils.formatDate(deliveryTime * 1000L);
                        tvTips.setText(getString(R.string.gashapon_yushou_tips, timeStr));
                    } else {
                        tvTips.setText(getString(R.string.gashapon_tips));
                    }
                    tvRealPay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.v_wx:
                // When checkInterval(500) returns true, the tap is dropped and no pay request is
                // sent.
                if (RateLimiter.checkInterval(500)) return;
                webPayAgent.requestWxPay(roomId, pushType, couponId);
                break;
            case R.id.v_alipay:
                if (RateLimiter.checkInterval(500)) return;
                webPayAgent.requestAliPay(roomId, pushType, couponId);
                break;
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final List<GashaponPayInfo.Couponlist> data = adapter.getData();
        couponId = data.get(position).couponId;
        boolean useDiscount = true;
        // A row with both extra and condition at 0 is the no-coupon row that loadCoupons appends,
        // and its couponId is "".
        if (data.get(position).extra == 0f && data.get(position).condition == 0f) {
            tvQuan.setText("优惠券：不使用");
            useDiscount = false;
        } else {
            // Amounts are stored in hundredths, so condition 1000 and extra 200 become 10.0 and
            // 2.0 before subZeroAndDot formats them.
            tvQuan.setText("优惠券：满" + APPUtils.subZeroAndDot("" + data.get(position).condition / 100f) + "减" + APPUtils.subZeroAndDot("" + data.get(position).extra / 100f));
        }

        // Only the tapped row is marked as selected, which keeps a single check mark in the list.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).selected = i == position;
        }
        couponAdapter.notifyDataSetChanged();
        // The value is copied into an effectively final local so the Runnable can read it.
        boolean finalUseDiscount = useDiscount;
        // 100 ms later, the Runnable collapses the list through the same toggle an arrow tap uses
        // and then recomputes the real price. A toggle only collapses the list when it is open,
        // which is the case while a row can be tapped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onViewClicked(vJiantou);
                updateRealPay(finalUseDiscount, data.get(position).extra);
            }
        }, 100);
    }

    /**
     * The base is discountedPrice when it is set and price otherwise, and both must parse as
     * numbers. The coupon value in hundredths is subtracted and the result is clamped at zero. For
     * example, a base of "10" with discount 1500 gives -5, which is shown as 0.
     */
    private void updateRealPay(boolean use, float discount) {
        String priStr = price;
        if (!TextUtils.isEmpty(discountedPrice)) priStr = discountedPrice;
        float pri = Float.parseFloat(priStr);
        if (use) {
            pri -= discount / 100f;
        }
        if (pri < 0) pri = 0;
        // Two fixed decimals first, so 8.5 becomes "8.50" before subZeroAndDot is applied.
        String p = new DecimalFormat("0.00").format(pri);
        tvRealPay.setText(getString(R.string.gasgapon_real_pay, APPUtils.subZeroAndDot("" + p)));
    }

    private void loadCoupons() {
        getPayApi().getAvailableCoupons()
                .enqueue(new Tcallback() {
                    @Override
                    public void onCallback(Object response, int code) {
                        // The raw response is cast to BaseEntity<GashaponPayInfo>, which is the
                        // type getAvailableCoupons is expected to deliver.
                        handleCouponResponse((BaseEntity<GashaponPayInfo>) response, code);
                    }

                    public void handleCouponResponse(BaseEntity<GashaponPayInfo> response, int code) {
                        // The dialog may have been closed before the coupons came back.
                        if (!isAdded()) return;
                        // Only code 200 with data counts as a result, and any other response is
                        // handled like having no coupons.
                        if (response != null && response.data != null && response.code == 200) {

                            List<Couponlist> newCouponList = new ArrayList<>();

                            final List<Couponlist> coupons = response.data.coupons;
                            if(coupons != null && !coupons.isEmpty()){
                                ivJiantou.setVisibility(View.VISIBLE);
                                //构造一个“不使用优惠券”的选项
                                Couponlist unUseCouponItem = new Couponlist();
                                unUseCouponItem.couponId = "";
                                unUseCouponItem.condition = 0;
                                unUseCouponItem.extra = 0;
                                unUseCouponItem.selected = false;
                                String priStr = price;
                                if (!TextUtils.isEmpty(discountedPrice)) priStr = discountedPrice;
                                for (Couponlist couponlist : coupons) {
                                    // A coupon is kept only if its condition in hundredths fits
                                    // within the base price. With a base of "20", condition 2000
                                    // is kept and 2500 is dropped.
                                    if (couponlist.condition / 100f <= Double.parseDouble(priStr)) {
                                        newCouponList.add(couponlist);
                                    }
                                }
                                //最后插入无优惠券
                                newCouponList.add(unUseCouponItem);

                                // -1 means no real coupon qualified.
                                int index_largest = -1;
                                //找到可使用的面值最大的优惠券
                                for (int i = 0; i < newCouponList.size()-1; i++) {
                                    if(index_largest == -1 || newCouponList.get(i).extra > newCouponList.get(index_largest).extra){
                                        index_largest = i;
                                    }
                                }

                                if (index_largest != -1) {
                                    couponId = newCouponList.get(index_largest).couponId;
                                    newCouponList.get(index_largest).selected = true;
                                    tvQuan.setText("优惠券：满" + APPUtils.subZeroAndDot("" + newCouponList.get(index_largest).condition / 100f) + "减" + APPUtils.subZeroAndDot("" + newCouponList.get(index_largest).extra / 100f));
                                    updateRealPay(true, newCouponList.get(index_largest).extra);
                                }
                                else{
                                    // This branch runs only when no coupon passed the price check,
                                    // which leaves just the no-coupon row. That row is selected
                                    // and the arrow is hidden.
                                    newCouponList.get(newCouponList.size()-1).selected = true;
                                    couponId = newCouponList.get(newCouponList.size()-1).couponId;
                                    if(newCouponList.size() == 1){
                                        couponId = "";
                                        tvQuan.setText("优惠券：暂无可用券");
                                        ivJiantou.setVisibility(View.GONE);
                                        vJiantou.setVisibility(View.GONE);
                                    }
                                    else{
                                        tvQuan.setText("优惠券：不使用");
                                    }
                                }
                                // This replaces whatever list the adapter held before.
                                couponAdapter.setNewData(newCouponList);
                            }
                            else{
                                couponId = "";
                                tvQuan.setText("优惠券：暂无可用券");
                                ivJiantou.setVisibility(View.GONE);
                                vJiantou.setVisibility(View.GONE);
                            }
                        }
                        else{
                            couponId = "";
                            tvQuan.setText("优惠券：暂无可用券");
                            ivJiantou.setVisibility(View.GONE);
                            vJiantou.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * Builds the Retrofit service from App.economicRetrofit on first use and reuses it afterwards.
     */
    public ApiService getPayApi() {
        if (payApi == null) {
            payApi = App.economicRetrofit.create(ApiService.class);
        }
        return payApi;
    }

    /**
     * An inner class, so it can read the dialog's couponAdapter field.
     */
    private class CouponAdapter extends BaseQuickAdapter {

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertCoupon(helper, (Couponlist) item);
        }

        public CouponAdapter(int layoutResId) {
            super(layoutResId);
        }

        protected void convertCoupon(BaseViewHolder viewHolder, Couponlist item) {
            // Hides the divider on the last row, which is the appended no-coupon row whenever
            // coupons were loaded.
            viewHolder.setVisible(R.id.v_line, viewHolder.getAdapterPosition() != couponAdapter.getData().size() - 1);
            // The row's selected flag drives the check mark, so notifyDataSetChanged redraws the
            // choice.
            viewHolder.getView(R.id.iv_choose).setSelected(item.selected);
            if (item.extra == 0f && item.condition == 0f) {
                viewHolder.setText(R.id.tv_content, "不使用优惠券");
            } else {
                viewHolder.setText(R.id.tv_content, "满" + APPUtils.subZeroAndDot("" + item.condition / 100f) + "减" + APPUtils.subZeroAndDot("" + item.extra / 100f));
            }
        }
    }
}
