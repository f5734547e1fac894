package com.cysalio.module.myinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.BannerWrap;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.myinfo.MyInfoBean;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.App;
import com.cysalio.module.base.AppConfig;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.BaseFragment;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.module.base.WebViewActivity;
import com.cysalio.module.gashapon.GashaponRecordActivity;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.kefu.KefuChatLauncher;
import com.cysalio.module.order.OrderActivity;
import com.cysalio.module.rank.RankActivity;
import com.cysalio.module.system.SysMessageActivity;
import com.cysalio.repository.AppDatabase;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ImageUtil;
import com.cysalio.utils.SPUtils;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyFragment extends BaseFragment {


    @BindView(R.id.sec_frame)
    FrameLayout secFrame;
    @BindView(R.id.iv_settings_jiantou)
    ImageView ivSettingsJiantou;
    @BindView(R.id.top_base)
    View topBase;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_has_collect)
    TextView tvHasCollect;
    @BindView(R.id.cl_collect)
    LinearLayout clCollect;
    @BindView(R.id.tv_danzhi)
    TextView tvDanzhi;
    @BindView(R.id.cl_danzhi)
    LinearLayout clDanzhi;
    @BindView(R.id.tv_quan)
    TextView tvQuan;
    @BindView(R.id.cl_quan)
    LinearLayout clQuan;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_look_more)
    TextView tvLookMore;
    @BindView(R.id.tv_jicun)
    TextView tvJicun;
    @BindView(R.id.tv_daifahuo)
    TextView tvDaifahuo;
    @BindView(R.id.tv_daishouhuo)
    TextView tvDaishouhuo;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.bn_nd_record)
    LinearLayout bnNdRecord;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.bn_nd_addrses)
    LinearLayout bnNdAddrses;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.bn_nd_kefu)
    LinearLayout bnNdKefu;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.bn_nd_help)
    LinearLayout bnNdHelp;
    @BindView(R.id.line5)
    View line5;
    @BindView(R.id.msg_dot)
    View msgDot;
    @BindView(R.id.kefu_dot)
    View kefuDot;
    @BindView(R.id.settings_dot)
    View settingsDot;
    @BindView(R.id.v_space)
    View vSpace;
    @BindView(R.id.base)
    View base;
    @BindView(R.id.bn_settings)
    FrameLayout bnSettings;

    @Override
    protected int getLayoutId() {
        return R.layout.fr_my_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {

        ImageUtil.loadImg(this, ivAvatar, App.myAccount.data.avatar);
        tvNick.setText(App.myAccount.data.nick);
        tvId.setText("ID:" + App.myAccount.data.user_id);
        AppDatabase.getInstance(getContext()).
                messageDao().getUnreadAsync(Account.curUid()).observe(this,
                integer -> {
                    boolean visible = integer != null && integer > 0;
                    msgDot.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
        );
        refreshKefuDot();
        loadBanners();
    }

    private void loadBanners() {
        getApi().getBanners("personal").enqueue(new Tcallback<BaseEntity<BannerWrap>>() {
            @Override
            public void onCallback(BaseEntity<BannerWrap> response, int code) {
                showAds(response, code);
            }

        });
    }

    // Shows the ad banner above the record entry when the server returns one.
    public void showAds(BaseEntity<BannerWrap> bean, int code) {
        if (code > 0) {
            List<BannerWrap.Bean> list = bean.data.getPosition1();
            if (list != null && !list.isEmpty()) {
                vSpace.setVisibility(View.GONE);
                secFrame.setVisibility(View.VISIBLE);
                ((ConstraintLayout.LayoutParams) bnNdRecord.getLayoutParams()).topToBottom = R.id.sec_frame;

                if (getChildFragmentManager().findFragmentByTag("ad") == null) {
                    AdsFragment adsFragment = AdsFragment.newInstance(list);
                    getChildFragmentManager().beginTransaction().replace(R.id.sec_frame, adsFragment, "ad").commitNowAllowingStateLoss();
                }


            }
        }
    }

    @OnClick({R.id.tv_jicun, R.id.tv_daifahuo, R.id.tv_daishouhuo, R.id.tv_complete,
            R.id.top_base, R.id.cl_collect, R.id.cl_quan, R.id.cl_danzhi, R.id.bn_nd_record, R.id.bn_nd_addrses,
            R.id.bn_nd_help, R.id.bn_nd_kefu, R.id.bn_nd_settings, R.id.bn_settings})
    public void onViewClicked(View view) {

        Bundle bundle = new Bundle();
        Class clazz = null;
        switch (view.getId()) {

            case R.id.tv_jicun:
                clazz = OrderActivity.class;
                break;
            case R.id.tv_daifahuo:
                clazz = OrderActivity.class;
                bundle.putInt("pos", 1);
                break;
            case R.id.tv_daishouhuo:
                clazz = OrderActivity.class;
                bundle.putInt("pos", 2);
                break;
            case R.id.tv_complete:
                clazz = OrderActivity.class;
                bundle.putInt("pos", 3);
                break;
            case R.id.top_base:
                clazz = PersonInfoActivity.class;
                break;
            case R.id.bn_nd_record:
                clazz = GashaponRecordActivity.class;
                break;
            case R.id.bn_nd_addrses:
                clazz = RecipientAddressAcitivty.class;
                break;
            case R.id.bn_nd_help:

                bundle.putString("url", AppConfig.QUESTION_URL);
                clazz = WebViewActivity.class;
                break;
            case R.id.bn_nd_kefu:
                KefuChatLauncher.create((BaseActivity) getActivity()).start(null);
                // Opening the chat clears the unread customer-service count.
                SPUtils.put(App.mContext, "kefu_m_c30", 0);
                refreshKefuDot();
                break;

            case R.id.bn_nd_settings:
                clazz = SettingActivity.class;
                break;
            case R.id.bn_settings:
                clazz = SysMessageActivity.class;
                break;
            case R.id.cl_collect:
                clazz = LikeActivity.class;
                break;
            case R.id.cl_quan:
                clazz = NewCouponActivity.class;
                break;
            case R.id.cl_danzhi:
                clazz = RankActivity.class;
                break;

        }

        if (clazz != null)
            APPUtils.startActivity(getContext(), clazz, bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadMyInfo();
    }

    private void refreshKefuDot() {
        int num = SPUtils.get(getContext()).
                getInt("kefu_m_c30", 0);
        kefuDot.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        ((HomeActivity) getActivity()).showTabRed(num > 0);
    }

    public void onEventMainThread(MsgEvent msg) {
        if (msg.what == MyConstants.EVENT_KEFU_MSG) {
            refreshKefuDot();
        }
    }

    private void loadMyInfo() {
        getApi().getMyInfo().enqueue(new Tcallback<BaseEntity<MyInfoBean>>() {
            @Override
            public void onCallback(BaseEntity<MyInfoBean> response, int code) {
                bindMyInfo(response, code);
            }
        });
    }

    public void bindMyInfo(BaseEntity<MyInfoBean> bean, int code) {
        if (code == 200) {


            MyInfoBean data = bean.data;
            ImageUtil.loadImg(this, ivAvatar, data.avatar);
            tvNick.setText(bean.data.nickName);
            tvId.setText("ID:" + bean.data.username);
            tvDanzhi.setText(bean.data.rankScore);
            tvQuan.setText(bean.data.couponCount);
            tvHasCollect.setText(bean.data.likeCount);

        }
    }
}
