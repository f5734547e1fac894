/*
 * Runs the daily sign-in screen. initViews builds the seven-day date grid and the coupon grid,
 * then loadSignInfo fetches SignInfo once and caches it. showSignInfo maps the server's sign dates
 * onto the SignDate week and fills the coupons. Tapping the sign button posts the sign-in, patches
 * the cached SignInfo, redraws through loadSignInfo, and shows one result dialog, or two in turn
 * when an extra award comes back.
 */
package com.cysalio.module.signin;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.AwardBean;
import com.cysalio.bean.AwardWrap;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.SignInfo;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.GridSpacingDecoration;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class SigninActivity extends BaseActivity {
    private RecyclerAdapter<SignDate.Label> dateAdapter;
    private RecyclerAdapter<AwardBean> couponAdapter;
    /**
     * Owns the Label list the date adapter displays. setDateTime changes those labels in place, so
     * the adapter only needs a refresh.
     */
    private SignDate signDate;
    /**
     * Null until the first successful fetch; once set, loadSignInfo redraws from it without asking
     * the server.
     */
    private SignInfo signInfo;

    @BindView(R.id.rv_date)
    RecyclerView rvDate;
    @BindView(R.id.tv_sign_count)
    TextView tvSignCount;
    @BindView(R.id.rv_coupon)
    RecyclerView rvCoupon;
    @BindView(R.id.bn_sign)
    TextView bnSign;

    @Override
    protected void initViews() {
        setTitle("每日签到");

        rvDate.setNestedScrollingEnabled(false);
        rvCoupon.setNestedScrollingEnabled(false);

        setupAdapters();

        int left = APPUtils.getWidth(this, 7.0f);
        int top = APPUtils.getWidth(this, 8.5f);
        int bottom = APPUtils.getWidth(this, 8.0f);

        rvCoupon.addItemDecoration(new GridSpacingDecoration(left, 0, top, 0, bottom));
        rvCoupon.setAdapter(couponAdapter);

        loadSignInfo();

    }

    private int pendingDays = 0;

    private void loadSignInfo() {
        if (signInfo != null) {
            showSignInfo();
        } else {
            showLoadingProgress();

            getApi().getSignInfo(MyConstants.IMEI, 0).enqueue(new Tcallback<BaseEntity<SignInfo>>() {
                @Override
                public void onCallback(BaseEntity<SignInfo> baseEntity, int code) {
                    dismissLoadingProgress();

                    // Only a positive code counts as success. Otherwise signInfo stays null and
                    // nothing is drawn, so the next call fetches again.
                    if (code > 0) {

                        signInfo = baseEntity.data;

                        // A day already signed before the screen opened disables the button here,
                        // as a fresh sign-in does in onViewClicked.
                        if ("1".equals(signInfo.getSigned())) {
                            bnSign.setEnabled(false);
                            bnSign.setText("已签到");
                        }
                        showSignInfo();
                    }

                }
            });
        }
    }

    private void showSignInfo() {
        tvSignCount.setText(String.format("连续签到%d天", signInfo.getCorrectCtnDay()));

        List<String> userSignTime = signInfo.getUserSignTime();

        // The date pattern is shared state in TextFormatUtils that the date adapter switches to
        // "M月d日", so it is set again before each parse.
        TextFormatUtils.setDatePattern("yyyyMMdd");

        List<Long> millis = new ArrayList<>();

        for (String d : userSignTime) {
            millis.add(TextFormatUtils.parseDate(d).getTime());
        }

        // System.currentTimeMillis is read at each redraw, so today's slot follows the device
        // clock.
        signDate.setDateTime(System.currentTimeMillis(), signInfo.getRegisterDay());

        List<SignDate.Label> list = signDate.getList();

        // A label counts as signed only if a parsed sign time equals its midnight value exactly.
        // The loop stops at today's label, so later labels keep their earlier checked value, which
        // is false from construction.
        for (SignDate.Label label : list) {
            label.setChecked(millis.contains(label.timeMillis));

            if (label.today) {
                break;
            }
        }

        dateAdapter.notifyDataSetChanged();

        // Coupons are set only while the list is empty, so a redraw after signing in keeps the
        // first list.
        if (couponAdapter.getData().isEmpty()) { // 第一次
            if (signInfo.getExtAwards() != null) {
                couponAdapter.setNewData(signInfo.getExtAwards());
            } else {
                couponAdapter.setNewData(new ArrayList<AwardBean>());
            }
        }

    }

    private void setupAdapters() {

        signDate = new SignDate();

        dateAdapter = new RecyclerAdapter<SignDate.Label>(this, R.layout.list_date, signDate.getList()) {
            @Override
            protected void convert(RecyclerViewHolder holder, SignDate.Label item) {
                APPUtils.setPercentSize(holder.findView(R.id.iv_card), 0, 16.1f);
                APPUtils.setPercentSize(holder.findView(R.id.iv_card), 1, 19.1f);
                TextFormatUtils.setDatePattern("M月d日");
                holder.setText(R.id.tv_day, item.today ? "今天" : TextFormatUtils.formatDate(item.timeMillis));
                holder.setActivated(R.id.iv_card, item.checked);
                // Past days that weren't signed are disabled. Signed days, today and later days
                // stay enabled, since todayMillis is today's midnight.
                holder.setEnabled(R.id.iv_card, item.checked || item.timeMillis >= signDate.todayMillis);
                holder.setActivated(R.id.tv_day, item.today);
            }
        };

        // Twelve spans: the first three items take 4 each and fill one row, and the rest take 3
        // each, so the seven days lie as 3 over 4.
        GridLayoutManager lm = new GridLayoutManager(this, 12);

        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return i < 3 ? 4 : 3;
            }
        });

        rvDate.setLayoutManager(lm);
        rvDate.setAdapter(dateAdapter);

        couponAdapter = new RecyclerAdapter<AwardBean>(this, R.layout.list_sign_coupon) {
            @Override
            protected void convert(RecyclerViewHolder holder, AwardBean item) {
                holder.setFormattedText(R.id.tv_obtain_condition, R.string.obtain_rule, item.getDay());
                // Shows extra / 100 with no decimals, so an extra of 500 shows as 5.
                holder.setText(R.id.tv_coupon_value, String.format("%.0f", item.getExtra() / 100f));
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_signin;
    }

    @OnClick(R.id.bn_sign)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bn_sign:

                getApi().signIn(MyConstants.IMEI).enqueue(new Tcallback<BaseEntity<AwardWrap>>() {
                    @Override
                    public void onCallback(BaseEntity<AwardWrap> baseEntity, int code) {
                        // Only a positive code counts as a successful sign-in; on failure the
                        // button stays enabled.
                        if (code > 0) {
                            // A loaded signInfo is patched instead of fetched again. The new date
                            // is appended so the new day shows as checked. One that never came is
                            // fetched by loadSignInfo.
                            if (signInfo != null) {
                                signInfo.setContinueDay(baseEntity.data.getContinueDay());
                                // showSignInfo replaces this text right away.
                                tvSignCount.setText("" + signInfo.getCorrectCtnDay());
                                signInfo.getUserSignTime().add(baseEntity.data.getNowYmd());
                            }

                            loadSignInfo();

                            // The daily dialog gets continuous false, so it shows getAward and the
                            // layout's default title.
                            SignRetDialog dialog = SignRetDialog.newInstance(baseEntity.data, false);

                            // When an extra award came back, dismissing the daily dialog opens a
                            // second one built from the same data in continuous mode.
                            if (baseEntity.data.getExtAward() != null) {
                                dialog.setOnDismissListening(di -> showExtAwardDialog(baseEntity, di));
                            }

                            dialog.show(getSupportFragmentManager(), "");

                            bnSign.setEnabled(false);
                            bnSign.setText("已签到");
                        }
                    }

                    private void showExtAwardDialog(BaseEntity<AwardWrap> baseEntity, DialogInterface di) {
                        SignRetDialog.newInstance(baseEntity.data, true).show(getSupportFragmentManager(), "");
                    }
                });

                break;
        }
    }

}
