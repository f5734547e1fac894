/*
 * Shows the rewards of a GashaponResultIq as pages of a ViewPager, with an indicator, arrow
 * buttons and a pop-in scale animation. newInstance stores the result in the arguments and the
 * dismiss listener in a field. onCreate reads the result back, and onViewCreated copies its
 * rewards into the list that the pager adapter and onPageSelected both read. The buttons shown
 * depend on whether hit.userid equals "free". Closing through tv_try, tv_button or iv_close
 * notifies the listener, while tv_button2 opens HomeActivity and dismisses without notifying it.
 */
package com.cysalio.module.gashapon;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.live.GashaponResultIq;
import com.cysalio.bean.live.Reward;
import com.cysalio.module.base.App;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.utils.ImageUtil;
import com.cysalio.view.FrameAnimiImage;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class GashaponRewardDialog extends ExposedDialogFragment implements GuideNavigator.OnPageSelectedListener {
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.fr_guang)
    FrameAnimiImage frGuang;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_try)
    TextView tvTry;
    @BindView(R.id.tv_button2)
    TextView tvButton2;
    @BindView(R.id.tv_not_send)
    TextView tvNotSend;
    /**
     * Null when the arguments hold no result; the dialog then shows an empty pager.
     */
    private GashaponResultIq result;
    /**
     * Filled once in onViewCreated and not changed afterwards; getCount and onPageSelected read
     * it.
     */
    private List<Reward> rewards = new ArrayList<>();

    public static GashaponRewardDialog newInstance(GashaponResultIq result, RewardDismissListener listener) {
        Bundle args = new Bundle();
        GashaponRewardDialog fragment = new GashaponRewardDialog();
        // The result is kept in the arguments, so a dialog the system recreates shows it again; the
        // listener lives only in its field.
        args.putSerializable("result", result);
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it runs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.CompatDialog);
        result = (GashaponResultIq) getArguments().getSerializable("result");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gashapon_success, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // result.hit is read with no null check, so any result with rewards must carry a hit.
        if (result != null && result.rewards != null) {
            // A "free" result swaps the two main buttons for tv_try and tv_not_send.
            if (TextUtils.equals(result.hit.userid, "free")) {
                hide(tvButton, tvButton2);
                show(tvTry, tvNotSend);
            }

            rewards.addAll(result.rewards);
            // With a single reward there is nothing to page through, so the arrows and indicator
            // are hidden.
            if (result.rewards.size() == 1) hide(ivLeft, ivRight, indicator);

            tvCount.setText(getString(R.string.get_reward_count, result.hit.catchCount));
        }
        // The first page is selected at the start; onPageSelected sets both arrows from then on.
        ivLeft.setEnabled(false);
        RewardPagerAdapter adapter = new RewardPagerAdapter();

        // The navigator draws one dot per reward, with the selected and normal drawables given.
        GuideNavigator navigator = new GuideNavigator(getContext())
                .setSpacing(2.0f)
                .setPageSize(rewards.size())
                .setSelectedResource(R.drawable.niudan_zhibojian_xuanzhong)
                .setNormalResource(R.drawable.niudan_zhibojian_moren_yuan)
                .setOnPageSelectedListener(this)
                .rebuild();
        indicator.setNavigator(navigator);
        // Negative margin lets the neighbouring pages peek in at the sides
        vp.setPageMargin(-(int) (App.screen_width * 0.105f));
        // Keeps two pages on each side alive, so the pages peeking in stay drawn.
        vp.setOffscreenPageLimit(2);
        vp.setAdapter(adapter);
        // Forwards the pager's scrolling and page changes to the indicator.
        ViewPagerHelper.bind(indicator, vp);
        frGuang.start();
        // Swallow the back key so the dialog can only be closed with its buttons
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Any other key returns false and gets the default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // The scale runs 0 → 1.2 → 0.8 → 1.1 → 1.0. The values are spread evenly over 880 ms with
        // linear timing, so each of the four steps takes 220 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", 0.0f, 1.2f, 0.8f, 1.1f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", 0.0f, 1.2f, 0.8f, 1.1f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(880);
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }

    private class RewardPagerAdapter extends PagerAdapter {
        private SparseArray<View> viewCache;

        public RewardPagerAdapter() {
            viewCache = new SparseArray<>();
        }

        @Override
        public int getCount() {
            return rewards.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's object is its view, as instantiateItem returns the view itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A view stored in viewCache for the position is used when there is one; otherwise a
            // new one is inflated.
            View view = viewCache.get(position);
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.gashapon_dialog_item, container, false);
            }

            Reward reward = rewards.get(position);
            ImageView iv_wawa = view.findViewById(R.id.iv_wawa);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText(reward.productName);
            ImageUtil.loadInto(getContext(), reward.productImg, iv_wawa);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page's view; the position is not needed.
            container.removeView((View) object);
        }
    }

    @OnClick({R.id.iv_close, R.id.iv_left, R.id.iv_right, R.id.tv_button, R.id.tv_button2, R.id.tv_try})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_try:
            case R.id.tv_button:
            case R.id.iv_close:
                // The listener is null for a dialog made without one or recreated by the system.
                if (listener != null) listener.onDismiss();
                // Allows the dismiss even after the host's state has been saved.
                dismissAllowingStateLoss();
                break;
            case R.id.iv_left:
                // ViewPager clamps the index, so on the first page this stays where it is.
                vp.setCurrentItem(vp.getCurrentItem() - 1);
                break;
            case R.id.iv_right:
                vp.setCurrentItem(vp.getCurrentItem() + 1);
                break;
            case R.id.tv_button2:
                // Opens HomeActivity with 1 and dismisses without calling the listener.
                HomeActivity.start(getContext(), 1);
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Set only by newInstance, so it is null after the system recreates the fragment.
     */
    private RewardDismissListener listener;

    /**
     * Called on dismissal through tv_try, tv_button or iv_close.
     */
    public interface RewardDismissListener {
        void onDismiss();
    }

    @Override
    public void onPageSelected(int position) {
        // With 3 rewards, position 0 disables only the left arrow, 2 disables only the right one,
        // and 1 enables both.
        ivLeft.setEnabled(position > 0);
        ivRight.setEnabled(position < rewards.size() - 1);
    }
}
