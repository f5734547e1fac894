/*
 * Shows a payment dialog for an order's shipping cost, with the price and two ways to pay.
 * newInstance packs the address, order, postage and price into the arguments. onCreate reads them
 * back and creates a WebPayAgent registered on the default EventBus, and onDestroy unregisters it.
 * A click on v_wx or v_alipay passes the same three ids to the matching payExpress call on that
 * agent.
 */
package com.cysalio.module.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.Express;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.dialog.BaseDialogFragment;
import com.cysalio.module.pay.WebPayAgent;
import com.cysalio.utils.RateLimiter;

import de.greenrobot.event.EventBus;

public class ApplyGoodsPayDialog extends BaseDialogFragment {

    @BindView(R.id.tv_price)
    TextView tvPrice;
    //pay
    private WebPayAgent payAgent;
    //param
    private String addressId;
    private String orderId;
    private String postageId;
    /**
     * Comes from Express.getRmb, and onViewCreated shows it as text; for example 12.5f shows as
     * "12.5".
     */
    private float price;

    /**
     * Address, order, postage and price are kept in the arguments bundle and read into the fields in
     * onCreate, so a dialog the system recreates keeps them. Both express and its default address
     * must be non-null, because both are dereferenced.
     */
    public static ApplyGoodsPayDialog newInstance(Express express, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("addressId", express.getDefaultAddress().getAddressId());
        bundle.putString("orderId", orderId);
        bundle.putString("postageId", express.getPostageId());
        bundle.putFloat("price", express.getRmb());
        ApplyGoodsPayDialog dialog = new ApplyGoodsPayDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    // layout of this dialog
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_apply_goods_pay;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, because DialogFragment reads
        // it when it creates its dialog.
        setStyle(STYLE_NO_TITLE, R.style.CompatDialog);
        addressId = getArguments().getString("addressId");
        orderId = getArguments().getString("orderId");
        postageId = getArguments().getString("postageId");
        price = getArguments().getFloat("price");
        // The cast requires the host activity to be a BaseActivity. This registration is paired
        // with the unregister in onDestroy, so the agent receives bus events only while this
        // dialog exists.
        payAgent = new WebPayAgent((BaseActivity) getActivity());
        EventBus.getDefault().register(payAgent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Appending "" turns the float into its decimal string, so 9.0f shows as "9.0".
        tvPrice.setText(price + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(payAgent);
    }

    @OnClick({R.id.v_wx, R.id.v_alipay})
    public void onViewClicked(View view) {
        // A true result from RateLimiter.checkInterval(1000) drops the click before any payment
        // call is made.
        if (RateLimiter.checkInterval(1000)) {
            return;
        }
        // Any id other than v_wx or v_alipay falls through with no action.
        switch (view.getId()) {
            case R.id.v_wx:
                payAgent.payExpressWx(addressId, orderId, postageId);
                break;
            case R.id.v_alipay:
                payAgent.payExpressAli(addressId, orderId, postageId);
                break;
        }
    }
}
