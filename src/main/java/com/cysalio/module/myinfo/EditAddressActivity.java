/*
 * Edits one saved shipping address and sends it back to the server. initViews reads the Intent
 * extras into fields, and fillForm copies them into the form. The region wheel picker stores
 * province, city, district and areaId, then calls loadJiedao, which fetches the district's streets
 * into jiedaoList and shows the street row and dialog. The text watchers keep trimmed copies of
 * the three inputs. On commit, submit checks those copies and the two labels in a fixed order, and
 * saveAddress calls updateAddress. On success it finishes the activity and posts EventBus events,
 * with extra data when type is non-zero.
 */
package com.cysalio.module.myinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityPickerView;
import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.Express;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.myinfo.AddressEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ClipboardUtils;
import com.cysalio.utils.DialogUtils;
import com.cysalio.utils.ToastUtils2;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * The BindView fields are set by EditAddressActivity_ViewBinding and set to null again by its
 * unbind.
 */
public class EditAddressActivity extends BaseActivity {

    /**
     * Keys for the Intent extras that toEditAddrActivity writes and initViews reads back.
     */
    public static final String ADDR_ID = "addr_id";
    public static final String TO_NAME = "to_name";
    public static final String PHONE = "phone";
    public static final String ADDR = "addr";
    public static final String ADDR_Jiedao = "addr_jiedao";
    public static final String ADDRESSBEAN = "addressbean";
    public static final String ADDR_SelectDistrict = "selectDistrict";
    public static final String TYPE = "type";
    public static final String IS_SAVE = "isSave";
    @BindView(R.id.tv_consignee)
    TextView tvConsignee;
    @BindView(R.id.et_consignee)
    EditText etConsignee;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_addr)
    EditText etAddr;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    @BindView(R.id.rl_select_addr)
    RelativeLayout rl_select_addr;
    @BindView(R.id.rl_select_jiedao)
    RelativeLayout rl_select_jiedao;
    @BindView(R.id.rl_select_jiedao_bottom)
    View rl_select_jiedao_bottom;
    @BindView(R.id.tv_select_jiedao)
    TextView tv_select_jiedao;
    @BindView(R.id.tv_select_addr)
    TextView tv_select_addr;
    @BindView(R.id.bn_default)
    Switch bnDefault;
    @BindView(R.id.fl_default)
    FrameLayout flDefault;
    /**
     * The trimmed text of the three inputs. The text watchers update them and submit and
     * saveAddress read them, so the views' own text is never read at save time.
     */
    private String nameInput;
    private String phoneInput;
    private String addrDetail;
    /**
     * The address id, taken from the ADDR_ID extra and passed to updateAddress unchanged.
     */
    private String addrId;
    /**
     * The raw extras. Only fillForm reads them.
     */
    private String toNameExtra;
    private String phoneExtra;
    private String addrExtra;
    private String addrJiedao;
    /**
     * The region names. They come from addressBean in fillForm or from the picker, and every
     * updateAddress call sends them.
     */
    private String province;
    private String city;
    private String area;
    /**
     * Starts as "" rather than null, so getTowns receives an empty id if streets are fetched
     * before any district is chosen.
     */
    private String areaId = "";
    /**
     * 0 saves through updateAddress; any other value saves through updateAddress and also
     * posts the 3020 event. It is also the request code passed to startActivityForResult.
     */
    private int type;
    private boolean pickerShowing;
    private CityPickerView cityPicker;
    /**
     * An empty array, never null, so the length checks in submit and saveAddress work before
     * any fetch. Empty means the chosen district has no streets, so no street is required.
     */
    private String[] jiedaoList = new String[0];
    /**
     * The record being edited. fillForm reads its area, province, city, areaId and default flag.
     */
    private AddressEntity.DataBean.AddrsBean addressBean;

    /**
     * Starts the activity with no extras, so type is 0, the string extras are null and addressBean
     * is null. fillForm then leaves the form empty and hides the street row.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, EditAddressActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView has an empty body, so initViews does all the setup.
        initView();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_receive_info;
    }

    /**
     * The picker is built before the extras are read. fillForm then copies the extras into
     * the fields and views.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        initCityPicker();
        toNameExtra = intent.getStringExtra(TO_NAME);
        phoneExtra = intent.getStringExtra(PHONE);
        addrExtra = intent.getStringExtra(ADDR);
        addrJiedao = intent.getStringExtra(ADDR_Jiedao);
        area = intent.getStringExtra(ADDR_SelectDistrict);
        // A missing TYPE extra gives 0, which selects the save path that posts no 3020 event.
        type = intent.getIntExtra(TYPE, 0);
        addrId = intent.getStringExtra(ADDR_ID);
        // This is null when the extra is missing, and fillForm checks it before reading the
        // region.
        addressBean = (AddressEntity.DataBean.AddrsBean)intent.getSerializableExtra(ADDRESSBEAN);
        fillForm();
    }

    @OnClick({R.id.tv_commit, R.id.rl_select_addr, R.id.rl_select_jiedao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                // Passes the trimmed copies kept by the text watchers.
                submit(nameInput, phoneInput, addrDetail);
                break;
            case R.id.rl_select_addr:
                APPUtils.hideKeyBoard(this);
                showCityPicker();
                break;
            case R.id.rl_select_jiedao:
                APPUtils.hideKeyBoard(this);
                // Fetches the streets again for the current areaId each time instead of reusing
                // jiedaoList.
                loadJiedao();
                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast. saveAddress runs only
     * when every check passes and checkName returns an empty message.
     */
    private void submit(String nameInput, String phoneInput, String addrDetail) {
        if (TextUtils.isEmpty(nameInput)) {
            ToastUtils2.showToast(this, "请输入收件人姓名");
            return;
        }
        if (TextUtils.isEmpty(phoneInput)) {
            ToastUtils2.showToast(this, "请输入手机号");
            return;
        }
        if (!ClipboardUtils.isMobileNumber(phoneInput)) {
            ToastUtils2.showToast(this, "请输入正确的手机号");
            return;
        }
        // A region counts as unchosen when the label is empty or still shows the "请选择"
        // placeholder.
        if (TextUtils.isEmpty(tv_select_addr.getText().toString()) || tv_select_addr.getText().toString().equals("请选择")) {
            ToastUtils2.showToast(this, "请选择所在地区");
            return;
        }
        // A street is required only when the last fetch returned streets. With three streets
        // loaded and the label still "请选择", this fails. With an empty list it passes.
        if (tv_select_jiedao.getText().toString().equals("请选择") && jiedaoList.length != 0) {
            ToastUtils2.showToast(this, "请选择所在街道");
            return;
        }
        if (TextUtils.isEmpty(addrDetail)) {
            ToastUtils2.showToast(this, "请输入详细地址");
            return;
        }
        // isValidDetail must be true, so the detail needs at least one Chinese character.
        if (!isValidDetail(addrDetail)) {
            ToastUtils2.showToast(this, "详细地址中不能有特殊符号");
            return;
        }
        // checkName's result is used as the error text, and an empty result lets the save go
        // ahead.
        String s = ClipboardUtils.checkName(nameInput);
        if (TextUtils.isEmpty(s)) {
            saveAddress();
        } else {
            ToastUtils2.showToast(this, s);
        }
    }

    /**
     * matches() must match the whole string, and the lookahead needs at least one character in
     * U+4E00–U+9FA5. The rest may only be digits, those characters, spaces, hyphens or ASCII
     * letters. "3号楼 2-101" passes, "Room 5" fails with no Chinese character, and "3号楼#2" fails on
     * the '#'.
     */
    private boolean isValidDetail(String s)     {
        //非汉字字母数字空格
        return s.matches("^(?=.*?[\u4e00-\u9fa5])[\\d\u4e00-\u9fa5 \\-a-zA-Z]+");
    }


    private void showCityPicker() {
        pickerShowing = true;
        if (cityPicker != null && !cityPicker.isShow()&&!pickerShowing) {
            cityPicker.show();
        } else {
            pickerShowing = false;
            // This picker starts on Beijing / 北京市 / 东城区, shows seven rows per wheel and does not
            // wrap around.
            CityConfig cityConfig = new CityConfig.Builder(this)
                    .title("　")                    //标题
                    .confirTextColor("#FF4751")     //确定按钮文字颜色
                    .cancelTextColor("#313131")     //取消按钮文字颜色
                    .textColor("#262626")           //文字颜色
                    .titleBackgroundColor("#f5f5f5")//标题背景颜色
                    .visibleItemsCount(7)           //显示item 的个数
                    .provinceCyclic(false)             //省份滚轮是否可以循环滚动
                    .cityCyclic(false)                 //城市滚轮是否可以循环滚动
                    .districtCyclic(false)             //区县滚轮是否循环滚动
                    .itemPadding(15)
                    .confirDefaultProvinceName("北京")
                    .confirDefaultCityName("北京市")
                    .confirDefaultDistrict("东城区")
                    .build();

            cityPicker = new CityPickerView(cityConfig);
            cityPicker.show();

            // The listener is attached after show(), and every selection made in this picker goes
            // through it.
            cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                @Override
                public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                    EditAddressActivity.this.province = province.getName();
                    EditAddressActivity.this.city = city.getName();

                    // With a null district, only province and city change. The label, area and
                    // areaId keep their old values and no street fetch runs.
                    if (district != null) {
                        EditAddressActivity.this.area = district.getName();
                        EditAddressActivity.this.areaId = district.getId();
                        // The label joins the three names with no separator, for example 北京 + 北京市
                        // + 东城区 gives "北京北京市东城区".
                        tv_select_addr.setText(EditAddressActivity.this.province + EditAddressActivity.this.city + EditAddressActivity.this.area);
                        tv_select_addr.setTextColor(ContextCompat.getColor(EditAddressActivity.this, R.color.c_262626));
                        // Choosing a district fetches its streets at once, and loadJiedao resets
                        // any street picked before.
                        loadJiedao();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * flag 0 closes the dialog without a choice. Any other flag writes the picked street into
     * tv_select_jiedao, which submit and saveAddress read later.
     */
    private void showJiedaoDialog(String[] strings) {
        DialogUtils.showEditJiedao(this, strings, (mDialog, flag, selectData) -> {
            if (flag == 0) {
                mDialog.dismissDialog();
            } else {
                mDialog.dismissDialog();
                tv_select_jiedao.setText(selectData);
                tv_select_jiedao.setTextColor(ContextCompat.getColor(this, R.color.c_262626));
            }
        });
    }

    /**
     * Each block runs only when its value is present, so a missing extra leaves that part of the
     * form at its layout default.
     */
    private void fillForm() {
        if (!TextUtils.isEmpty(toNameExtra)) {
            nameInput = toNameExtra;
            etConsignee.setText(nameInput);
            // Puts the cursor after the prefilled name.
            etConsignee.setSelection(toNameExtra.length());
        }
        if (!TextUtils.isEmpty(phoneExtra)) {
            phoneInput = phoneExtra;
            etPhone.setText(phoneInput);
        }
        if (!TextUtils.isEmpty(addrExtra)) {
            // setText below fires the etAddr watcher, which replaces addrDetail with the trimmed
            // shown tail, so the full addrExtra does not survive to save time.
            addrDetail = addrExtra;
            // show only the part of the address after the last character of the area name
            String s = addressBean.getArea().substring(addressBean.getArea().length()-1, addressBean.getArea().length());
            // With area "东城区", s is "区". "北京市东城区长安街1号" then shows "长安街1号". If s is not found,
            // lastIndexOf gives -1 and the whole string is shown.
            etAddr.setText(addrExtra.substring(addrExtra.lastIndexOf(s) + 1, addrExtra.length()));
        }
        // The street row is visible only when an initial street was passed in. Otherwise it stays
        // hidden until loadJiedao finds streets.
        if (!TextUtils.isEmpty(addrJiedao)) {
            tv_select_jiedao.setText(addrJiedao);
            tv_select_jiedao.setTextColor(ContextCompat.getColor(this, R.color.c_262626));
            rl_select_jiedao_bottom.setVisibility(View.VISIBLE);
            rl_select_jiedao.setVisibility(View.VISIBLE);
        } else {
            rl_select_jiedao_bottom.setVisibility(View.GONE);
            rl_select_jiedao.setVisibility(View.GONE);
        }
        // The region, including areaId, is restored only when the record has a province, so the
        // street fetch uses the saved district.
        if (addressBean != null && !TextUtils.isEmpty(addressBean.getProvince())) {
            province = addressBean.getProvince();
            city = addressBean.getCity();
            area = addressBean.getArea();
            areaId = addressBean.getAreaId();
            tv_select_addr.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea());
            tv_select_addr.setTextColor(ContextCompat.getColor(this, R.color.c_262626));
        }
        if (addressBean != null) {
            // The switch mirrors is_default == 1. An address that is already the default has its
            // switch frame hidden.
            bnDefault.setChecked(addressBean.getIs_default() == 1);
            if (addressBean.getIs_default() == 1) {
                flDefault.setVisibility(View.GONE);
            } else {
                flDefault.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * type is sent both as an extra and as the startActivityForResult request code. 0 selects the
     * plain save path and any other value also posts the 3020 event.
     */
    public static void toEditAddrActivity(Activity context, String addrId, String toName, String phone, String addr, String AddrJiedao, int type, AddressEntity.DataBean.AddrsBean addressBean) {
        Intent intent = new Intent(context, EditAddressActivity.class);
        intent.putExtra(ADDR_ID, addrId);
        intent.putExtra(TO_NAME, toName);
        intent.putExtra(PHONE, phone);
        intent.putExtra(ADDR, addr);
        intent.putExtra(ADDR_Jiedao, AddrJiedao);
        intent.putExtra(TYPE, type);
        intent.putExtra(ADDRESSBEAN, addressBean);
        context.startActivityForResult(intent, type);
    }

    /**
     * Runs on onTextChanged, so it fires on every edit, including the setText calls in
     * fillForm. It keeps a trimmed copy for submit.
     */
    @OnTextChanged(value = R.id.et_consignee, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterTextChanged_toName(Editable s) {
        nameInput = s.toString().trim();
    }


    @OnTextChanged(value = R.id.et_phone, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterTextChanged_phone(Editable s) {
        // The same trimmed copy as the name field, so the mobile-number check in submit sees the
        // phone without outer spaces.
        phoneInput = s.toString().trim();
    }

    @OnTextChanged(value = R.id.et_addr, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterTextChanged_addr(Editable s) {
        // Keeps addrDetail in step with the shown detail text, including the setText call in
        // fillForm.
        addrDetail = s.toString().trim();
    }

    /**
     * Chooses one of four calls by street state and type, and the calls differ only in the street
     * argument and the success work. The street is "" when no streets were loaded and the label is
     * still the placeholder. Otherwise the label text is sent. The last argument is "1" when the
     * default switch is on, else "0".
     */
    private void saveAddress() {
        // A prefilled street with no fetch since leaves jiedaoList empty, but the label is no
        // longer "请选择", so the else branch sends that street.
        if (jiedaoList.length == 0 && tv_select_jiedao.getText().toString().equals("请选择")) {
            if (this.type == 0) {
                getApi()
                        .updateAddress(addrId, nameInput, phoneInput, addrDetail, province, city, area, areaId, "", (bnDefault.isChecked() ? "1" : "0") + "")
                        .enqueue(new Tcallback<BaseEntity<JSONObject>>() {
                            @Override
                            public void onCallback(BaseEntity<JSONObject> result, int errcode) {
                                // Only errcode > 0 counts as success. Any other code leaves the
                                // activity open with no message from this callback.
                                if (errcode > 0) {
                                    finish();
                                    EventBus.getDefault().post(MyConstants.EVENT_ADDRESS_LIST);
                                    ToastUtils2.showToast(EditAddressActivity.this, "成功");
                                }
                            }
                        }.acceptNullData(true));
            } else {
                getApi().updateAddress(addrId, nameInput, phoneInput, addrDetail, province, city, area, areaId, "", (bnDefault.isChecked() ? "1" : "0") + "")
                        .enqueue(new Tcallback<BaseEntity<JSONObject>>() {
                            @Override
                            public void onCallback(BaseEntity<JSONObject> result, int errcode) {
                                if (errcode > 0) {
                                    finish();
                                    MsgEvent event = new MsgEvent();
                                    // The 3020 event carries an Express.AddressBean built from the
                                    // saved fields, with an empty town in this branch. It is
                                    // posted before the list-refresh event.
                                    event.what = 3020;
                                    Express.AddressBean addressBean = new Express.AddressBean();
                                    addressBean.setAddress(addrDetail);
                                    addressBean.setAddressId(addrId);
                                    addressBean.setArea(area);
                                    addressBean.setAreaId(areaId);
                                    addressBean.setProvince(province);
                                    addressBean.setCity(city);
                                    addressBean.setTown("");
                                    addressBean.setName(nameInput);
                                    addressBean.setPhone(phoneInput);
                                    event.obj = addressBean;
                                    EventBus.getDefault().post(event);
                                    EventBus.getDefault().post(MyConstants.EVENT_ADDRESS_LIST);
                                    ToastUtils2.showToast(EditAddressActivity.this, "成功");
                                }
                            }
                        }.acceptNullData(true));
            }
        } else {
            if (this.type == 0) {
                getApi()
                        .updateAddress(addrId, nameInput, phoneInput, addrDetail, province, city, area, areaId, tv_select_jiedao.getText().toString(), (bnDefault.isChecked() ? "1" : "0") + "")
                        .enqueue(new Tcallback<BaseEntity<JSONObject>>() {
                            @Override
                            public void onCallback(BaseEntity<JSONObject> result, int errcode) {
                                if (errcode > 0) {
                                    finish();
                                    EventBus.getDefault().post(MyConstants.EVENT_ADDRESS_LIST);
                                    ToastUtils2.showToast(EditAddressActivity.this, "成功");
                                }
                            }
                        }.acceptNullData(true));
            } else {
                getApi().updateAddress(addrId, nameInput, phoneInput, addrDetail, province, city, area, areaId, tv_select_jiedao.getText().toString(), (bnDefault.isChecked() ? "1" : "0") + "")
                        .enqueue(new Tcallback<BaseEntity<JSONObject>>() {
                            @Override
                            public void onCallback(BaseEntity<JSONObject> result, int errcode) {
                                if (errcode > 0) {
                                    finish();
                                    MsgEvent event = new MsgEvent();
                                    event.what = 3020;
                                    Express.AddressBean addressBean = new Express.AddressBean();
                                    addressBean.setAddress(addrDetail);
                                    addressBean.setAddressId(addrId);
                                    addressBean.setArea(area);
                                    addressBean.setAreaId(areaId);
                                    addressBean.setProvince(province);
                                    addressBean.setCity(city);
                                    // In this branch the town is the street shown in the label.
                                    addressBean.setTown(tv_select_jiedao.getText().toString());
                                    addressBean.setName(nameInput);
                                    addressBean.setPhone(phoneInput);
                                    event.obj = addressBean;
                                    EventBus.getDefault().post(event);
                                    EventBus.getDefault().post(MyConstants.EVENT_ADDRESS_LIST);
                                    ToastUtils2.showToast(EditAddressActivity.this, "成功");
                                }
                            }
                        }.acceptNullData(true));
            }

        }
    }

    private void loadJiedao() {
        // areaId is still "" here if no district has been chosen or restored.
        getApi().getTowns(areaId).enqueue(new Tcallback<BaseEntity<String[]>>() {
            @Override
            public void onCallback(BaseEntity<String[]> result, int errcode) {
                // A non-empty result replaces jiedaoList, resets the label to the placeholder,
                // opens the street dialog and shows the row, so a new district always needs a new
                // street pick.
                if (errcode == 200 && result.data.length != 0) {
                    jiedaoList = result.data;
                    tv_select_jiedao.setText("请选择");
                    showJiedaoDialog(jiedaoList);
                    rl_select_jiedao_bottom.setVisibility(View.VISIBLE);
                    rl_select_jiedao.setVisibility(View.VISIBLE);
                } else if (errcode == 200 && result.data.length == 0) {
                    jiedaoList = result.data;
                    rl_select_jiedao_bottom.setVisibility(View.GONE);
                    rl_select_jiedao.setVisibility(View.GONE);
                    tv_select_jiedao.setText("请选择");
                }
            }
        });
    }

    /**
     * Gives cityPicker a value from the start. showCityPicker builds its own picker in place
     * of this one.
     */
    private void initCityPicker() {
        // Uses a different confirm colour and sets no default province, city or district.
        CityConfig cityConfig = new CityConfig.Builder(this)
                .title("　")                    //标题
                .confirTextColor("#72333C")     //确定按钮文字颜色
                .cancelTextColor("#313131")     //取消按钮文字颜色
                .textColor("#262626")           //文字颜色
                .titleBackgroundColor("#f5f5f5")//标题背景颜色
                .visibleItemsCount(7)           //显示item 的个数
                .provinceCyclic(false)             //省份滚轮是否可以循环滚动
                .cityCyclic(false)                 //城市滚轮是否可以循环滚动
                .districtCyclic(false)             //区县滚轮是否循环滚动
                .itemPadding(15)
                .build();
        cityPicker = new CityPickerView(cityConfig);
    }

    /**
     * Called from onCreate before initViews.
     */
    protected void initView() {
    }
}
