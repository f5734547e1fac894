/*
 * Lists the account's shipping addresses from getAddressList in a swipe-to-refresh RecyclerView.
 * Each row can be made the default, deleted or edited, and a button opens EditAddressActivity for
 * a new address. onCreate builds the adapter and the list in initView before initViews starts the
 * first fetch. Each later swipe or EVENT_ADDRESS_LIST event calls requestData again. addressList
 * is shared by the adapter callbacks and the server callbacks, which change its entries locally
 * before or after the server answers. When the intent's action is ACTION_PICK, tapping a row
 * returns that address as the result, and a deletion is also posted on EventBus.
 */
package com.cysalio.module.myinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.myinfo.AddressEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.utils.ALDisplayMetricsManager;
import com.cysalio.utils.ToastUtils2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 选择收件人地址
 */
public class RecipientAddressAcitivty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {


    @BindView(R.id.swipe)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recipient_address_new_btn)
    TextView recipientAddressNewBtn;

    @BindView(R.id.recipient_address_rcyc)
    RecyclerView recyclerView;


    /**
     * Replaced as a whole by each successful fetch; the positions that adapter callbacks receive
     * index into whichever list is current.
     */
    private List<AddressEntity.DataBean.AddrsBean> addressList = new ArrayList<>();
    private AddressAdapter addressAdapter;
    /**
     * Inflated once against the RecyclerView's parent for layout params but not attached; the
     * adapter shows it only when a fetch returns no addresses.
     */
    private View emptyView;//空布局视图
    /**
     * Request codes for EditAddressActivity: REQUEST_NEW is used for the new-address button and
     * REQUEST_EDIT is passed to toEditAddrActivity.
     */
    public static final int REQUEST_NEW = 0;//新建收货地址标记
    public static final int REQUEST_EDIT = 1;//编辑收货地址标记

    public static final String TO_NAME = "to_name";
    public static final String PHONE = "phone";
    public static final String ADDR = "addr";
    public static final String ADDRESSID = "addressID";//地址id
    public static final String ADDRESSBEAN = "addressbean";//地址实体类


    @Override
    protected int getLayoutId() {
        return R.layout.ac_recipient_address;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initViews calls requestData, whose callback uses
        // addressAdapter and emptyView.
        initView();
        initViews();
    }

    /**
     * Starts without ACTION_PICK, so tapping a row does not return it as a result.
     */
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, RecipientAddressAcitivty.class));
    }

    @Override
    protected void initViews() {
        recipientAddressNewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecipientAddressAcitivty.this, EditAddressActivity.class);
                // This class defines no onActivityResult, so the list updates only on a swipe
                // refresh or an EVENT_ADDRESS_LIST event.
                startActivityForResult(intent, REQUEST_NEW);
            }
        });
        requestData();
    }


    protected void initView() {
        swipeRefreshLayout.setOnRefreshListener(this);

        addressAdapter = new AddressAdapter(R.layout.item_recipient_address, addressList);
        addressAdapter.setOnItemChildClickListener(this);
        //使用emptyView
        emptyView = getLayoutInflater().inflate(R.layout.empty_recipent, (ViewGroup) recyclerView.getParent(), false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(addressAdapter);
        // 30 is in dp; the decoration's constructor converts it to pixels.
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(30);
        recyclerView.addItemDecoration(itemOffsetDecoration);
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

        // Read before the switch so the edit branch can pass the whole address: province, city,
        // area and street joined with no separator.
        final AddressEntity.DataBean.AddrsBean addrsBean = addressList.get(position);
        String addr = addrsBean.getProvince() + addrsBean.getCity() + addrsBean.getArea() + addrsBean.getAddr();

        //先遍历一下列表, 看看还有没有默认
        int defaultIndex = 9999;
        // defaultIndex keeps the 9999 sentinel when no row is default, and the icon branch reads
        // it only to restore the old default after a failed request.
        switch (view.getId()) {
            case R.id.rcyc_address_moren_img:
                // Clears the current default locally before asking the server. E.g. with the
                // default at row 2 and a tap on row 0, row 2 is unset and redrawn at once, row 0
                // is set only on success, and row 2 is set again on failure. Tapping the row that
                // is already the default returns with nothing changed.
                for (int i = 0; i < addressList.size(); i++) {
                    if (addressList.get(i).getIs_default() == 1) {
                        if (i == position) {
                            return;
                        }
                        addressList.get(i).setIs_default(0);
                        adapter.notifyItemChanged(i);
                        defaultIndex = i;
                    }
                }

                // The loop has already returned when the tapped row was the default, so reaching
                // this point means another row was chosen.
                if (defaultIndex != position) {
                    final int finalDefaultIndex = defaultIndex;
                    getApi().getDefaultAddress("" + addressList.get(position).getId()).enqueue(new Tcallback<BaseEntity<JSONObject>>() {
                        @Override
                        public void onCallback(BaseEntity<JSONObject> response, int code) {
                            if (code > 0) {
                                ToastUtils2.showToast(RecipientAddressAcitivty.this, "设置成功");
                                addressList.get(position).setIs_default(1);
                                adapter.notifyItemChanged(position);

                            } else if (finalDefaultIndex != 9999) {
                                // With no earlier default there is nothing to restore, so a failed
                                // request leaves every row unset.
                                addressList.get(finalDefaultIndex).setIs_default(1);
                                adapter.notifyItemChanged(finalDefaultIndex);
                            }
                        }
                    }.acceptNullData(true));
                }
                break;
            case R.id.rcyc_address_moren_img_text:
                // The text label beside the icon runs the same loop to clear the current default.
                for (int i = 0; i < addressList.size(); i++) {
                    if (addressList.get(i).getIs_default() == 1) {
                        if (i == position) {
                            return;
                        }
                        addressList.get(i).setIs_default(0);
                        adapter.notifyItemChanged(i);
                        defaultIndex = i;
                    }
                }

                if (defaultIndex != position) {
                    getApi().getDefaultAddress("" + addressList.get(position).getId()).enqueue(new Tcallback<BaseEntity<JSONObject>>() {
                        @Override
                        public void onCallback(BaseEntity<JSONObject> response, int code) {
                            if (code > 0) {
                                ToastUtils2.showToast(RecipientAddressAcitivty.this, "设置成功");
                                addressList.get(position).setIs_default(1);
                                adapter.notifyItemChanged(position);

                            } else {
                                addressList.get(position).setIs_default(0);
                                adapter.notifyItemChanged(position);
                            }
                        }
                    });
                }
                break;
            case R.id.rcyc_address_delet:
                // Nothing changes locally until the server answers, and only a body with code 200
                // removes the row.
                getApi().deleteAddress("" + addressList.get(position).getId()).enqueue(new Tcallback<BaseEntity<JSONObject>>() {
                    @Override
                    public void onCallback(BaseEntity<JSONObject> baseEntity, int code) {
                        if (baseEntity != null && baseEntity.code == 200) {
                            //选择地址时, 传递删除状态
                            if (Intent.ACTION_PICK.equals(getIntent().getAction())) {
                                MsgEvent msgEvent = new MsgEvent();
                                msgEvent.what = 2010;
                                // The id is read before addressList.remove below, which shifts the
                                // following row into this position.
                                msgEvent.obj = addressList.get(position).getId();
                                EventBus.getDefault().post(msgEvent);
                            }
                            addressList.remove(position);
                            ToastUtils2.showToast(RecipientAddressAcitivty.this, "删除成功");
                            // All rows are redrawn because every later position has moved down by
                            // one.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            case R.id.rcyc_address_edit:
                //编辑点击,跳转到编辑界面
                EditAddressActivity.toEditAddrActivity(this, "" + addrsBean.getId(), addrsBean.getToname(), addrsBean.getPhone(), addr, addrsBean.getJiedao(), REQUEST_EDIT, addrsBean);
                break;
        }
    }

    /**
     * 请求地址列表, 选择模式下点击Item直接返回地址信息
     */
    public void requestData() {
        // Replaces the addressList reference with the server's list and gives it to the adapter; an
        // empty list also shows emptyView.
        getApi().getAddressList().enqueue(new retrofit2.Callback<AddressEntity>() {
            @Override
            public void onResponse(Call<AddressEntity> call, Response<AddressEntity> response) {
                // Retrofit gives a null body for a non-2xx HTTP status, so that case ends in the
                // generic error toast.
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 200) {
                        addressList = response.body().getData().getAddrs();
                        if (addressList.size() == 0) {
                            //没有地址
                            addressAdapter.setNewData(addressList);
                            addressAdapter.setEmptyView(emptyView);
                        } else {
                            //有地址
                            addressAdapter.setNewData(addressList);
                            // The item listener is installed only in pick mode and only when rows
                            // exist. It reads addressList at tap time, so it returns an entry from
                            // the list that the latest fetch stored.
                            if (Intent.ACTION_PICK.equals(getIntent().getAction())) {


                                addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        // putSerializable requires AddrsBean to be Serializable,
                                        // and the caller reads it back under the key "address".
                                        bundle.putSerializable("address", addressList.get(position));
                                        intent.putExtras(bundle);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            }
                        }
                    } else {
                        ToastUtils2.showToast(App.mContext, response.body().getMsg());
                    }
                } else {
                    ToastUtils2.showToast(App.mContext, "请求错误");
                }
                // Stops the refresh spinner after every response, whatever its outcome; onFailure
                // does the same for network errors.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<AddressEntity> call, Throwable t) {
                ToastUtils2.showToast(RecipientAddressAcitivty.this, "网络出了点错误");
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Only EVENT_ADDRESS_LIST triggers a refetch; other Integer events are ignored.
     */
    public void onEventMainThread(Integer mEvent) {
        if (mEvent == MyConstants.EVENT_ADDRESS_LIST) {
            //更新数据
            requestData();
        }
    }

    /**
     * Adds half the spacing above every row and extra space below the last one only.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        int spacing;

        public ItemOffsetDecoration(int spacing) {
            // spacing is kept in pixels; e.g. if dip2px turns 30 dp into 90 px, each row gets 45
            // px on top.
            this.spacing = ALDisplayMetricsManager.dip2px(RecipientAddressAcitivty.this, spacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = spacing / 2;
            // The last adapter position gets 130 dp below it and every other row gets none, so the
            // gaps between rows come from the top offset alone.
            if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = ALDisplayMetricsManager.dip2px(App.mContext, 130);

            } else {
                outRect.bottom = ALDisplayMetricsManager.dip2px(App.mContext, 0);

            }
        }
    }
}
