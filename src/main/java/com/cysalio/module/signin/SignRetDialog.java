/*
 * Shows the result of a sign-in as a dialog fragment. newInstance puts the AwardWrap and a
 * continuous flag into the arguments. getLayoutId reads the flag to choose between two layouts.
 * onViewCreated fills the bound views from the daily award or, when the flag is set, the extra
 * award, then starts the light animation.
 */
package com.cysalio.module.signin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.AwardBean;
import com.cysalio.bean.AwardWrap;
import com.cysalio.module.dialog.BaseDialogFragment;
import com.cysalio.utils.TextFormatUtils;
import com.cysalio.view.FrameAnimiImage;

public class SignRetDialog extends BaseDialogFragment {

    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_use_condition)
    TextView tvUseCondition;
    @BindView(R.id.tv_sign_days)
    TextView tvSignDays;
    @BindView(R.id.av_light)
    FrameAnimiImage avLight;
    @BindView(R.id.tv_vali_date)
    TextView tvValiDate;
    @BindView(R.id.base)
    View baseView;


    /**
     * Set only in getLayoutId from the "bool" argument; onViewCreated reads it to pick both the
     * award and the title.
     */
    private boolean continuous;

    public static SignRetDialog newInstance(AwardWrap awardWrap, boolean continuous) {

        Bundle args = new Bundle();
        SignRetDialog fragment = new SignRetDialog();
        args.putParcelable("data", awardWrap);
        args.putBoolean("bool", continuous);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.CompatDialog);
    }

    @Override
    protected int getLayoutId() {

        continuous = getArguments().getBoolean("bool", false);

        return continuous ? R.layout.dialog_sign_lianxu : R.layout.dialog_sign_ret;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        markBound();

        AwardWrap data = getArguments().getParcelable("data");

        AwardBean awardBean;

        if (continuous) {
            awardBean = data.getExtAward();
        } else {
            awardBean = data.getAward();
        }

        tvValiDate.setText(String.format("有效期：%s", awardBean.getCouponTimeStr()));
        // Extra and condition are divided by 100 before formatting, so an extra of 500 is passed
        // as 5.0.
        tvPrice.setText(TextFormatUtils.formatNumberString(R.string.prefix_price, awardBean.getExtra() / 100f));
        tvUseCondition.setText(TextFormatUtils.formatNumberString(R.string.use_rule, awardBean.getCondition() / 100f));

        // Keeps the shown count in 1–30: 31 days shows 1, and 30 or 60 days show 30. A zero count
        // also shows 30.
        int showDay = data.getContinueDay() % 30;

        if (showDay == 0) {
            showDay = 30;
        }

        tvSignDays.setText(String.format("已连续签到%d天", showDay));

        // Only the continuous layout swaps its title image, at 7, 15 and 30 days; below 7 the
        // layout's own title stays.
        if (continuous) {

            if (showDay >= 30) {
                ivTitle.setImageResource(R.drawable.title_sign30);
            } else if (showDay >= 15) {
                ivTitle.setImageResource(R.drawable.title_sign15);
            } else if (showDay >= 7) {
                ivTitle.setImageResource(R.drawable.title_sign7);
            }
        }

        avLight.startAnim();

    }

    @OnClick(R.id.bn_ok)
    public void onViewClicked() {
        dismiss();
    }
}
