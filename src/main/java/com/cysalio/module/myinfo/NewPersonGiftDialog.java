/*
 * Shows a gift-package popup that, once the server accepts a claim, swaps its first panel for a
 * second one. The package travels through the fragment arguments into onCreate. onViewCreated
 * fills the titles, sets up the reward list and starts a spinning light. Tapping open runs
 * receiveGift, which sends the claim once and loads the reward rows; a layout listener then fixes
 * the list's height once rows exist. On success, Lottie segments and scale animations hide the
 * first panel and pop in the second; on failure the dialog closes.
 */
package com.cysalio.module.myinfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.ExposedDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.talrera.eggdlm.R;
import com.cysalio.bean.PopupWrap;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.App;
import com.cysalio.module.base.ApiService;
import com.cysalio.utils.APPUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class NewPersonGiftDialog extends ExposedDialogFragment {
    @BindView(R.id.iv_light)
    ImageView ivLight;
    @BindView(R.id.iv_gift)
    ImageView ivGift;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.cl_one)
    ConstraintLayout clOne;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_rv_base)
    View vRvBase;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_look)
    TextView tvLook;

    @BindView(R.id.cl_two)
    ConstraintLayout clTwo;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_pack_name)
    TextView tvPackName;
    @BindView(R.id.lottie_gift)
    LottieAnimationView lottieGift;
    @BindView(R.id.tv_title_tip)
    TextView tvTitleTip;


    /**
     * Read back from the arguments in onCreate; its title, totalOffer, id and rewardList feed the
     * texts, the claim request and the list.
     */
    private PopupWrap.WelfarePackage welfarePackage;

    /**
     * welfarePackage is kept in args, so a dialog the system recreates has it. onViewCreated
     * dereferences it, so it must be non-null.
     */
    public static NewPersonGiftDialog newInstance(PopupWrap.WelfarePackage welfarePackage) {

        Bundle args = new Bundle();
        args.putSerializable("welfarePackage", welfarePackage);

        NewPersonGiftDialog fragment = new NewPersonGiftDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.CompatDialog);
        welfarePackage = (PopupWrap.WelfarePackage) getArguments().getSerializable("welfarePackage");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_new_person, container, false);
        // Binding must happen here, before onViewCreated uses the bound fields.
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Endless rotation of the light image, started in onViewCreated and cancelled in
     * onDestroyView.
     */
    private ObjectAnimator rotateAnimator;


    /**
     * Rows stay empty until receiveGift passes rewardList to setNewData.
     */
    private RecyclerAdapter<PopupWrap.WelfareInfo> adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The title is shown twice, once inside the new_person_gift_title format and once alone in
        // tvPackName; tvTitle shows totalOffer through the new_person_gift format.
        String t = welfarePackage.title;
        tvTitle2.setText(getString(R.string.new_person_gift_title, t));
        tvPackName.setText(t);
        String title = getString(R.string.new_person_gift, APPUtils.subZeroAndDot(welfarePackage.totalOffer));
        tvTitle.setText(title);


        rvList.setLayoutManager(new LinearLayoutManager(getContext()));


        // Each row shows one WelfareInfo: a bottom spacer, a price with the amount enlarged and
        // bold, the use condition and a count badge.
        adapter = new RecyclerAdapter<PopupWrap.WelfareInfo>(getContext(), R.layout.dialog_new_person_item) {
            @Override
            protected void convert(RecyclerViewHolder viewHolder, PopupWrap.WelfareInfo welfareInfo) {
                // 最后一项底部留白更大
                int layoutPosition = viewHolder.getLayoutPosition();
                Space spBottom = viewHolder.findView(R.id.sp_bottom);
                ViewGroup.LayoutParams layoutParams = spBottom.getLayoutParams();
                // The position is checked against rewardList's size, the same list receiveGift
                // hands the adapter; with 4 rewards, position 3 gets 30dp and positions 0 to 2 get
                // 9dp.
                if (layoutPosition == welfarePackage.rewardList.size() - 1) {
                    layoutParams.height = UIUtil.dip2px(context, 30);
                } else {
                    layoutParams.height = UIUtil.dip2px(context, 9);
                }
                // Both branches assign the height, so a recycled row that was last before gets 9dp
                // again; setLayoutParams makes the view apply the change.
                spBottom.setLayoutParams(layoutParams);
                TextView tvPrice = viewHolder.findView(R.id.tv_price);

                String price = getString(R.string.prefix_price_yuan, APPUtils.subZeroAndDot(welfareInfo.offer));

                SpannableString ss = new SpannableString(price);
                // Passing true makes the 20 a dp value, so the amount scales with screen density.
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                // The amount sits between the currency sign and 元. start skips the sign and one
                // more character, and end stops before 元. For a string such as "¥ 50元" this gives
                // start 2 and end 4, covering "50".
                int start = price.indexOf("¥") + 2;
                int end = price.indexOf("元");
                // EXCLUSIVE_INCLUSIVE lets text inserted at end take the size too; the bold span
                // covers the same range.
                ss.setSpan(ass, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                ss.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvPrice.setText(ss);

                viewHolder.setText(R.id.tv_content, welfareInfo.useCondition);
                // The badge is hidden for a single item; the text is still set, so for num 3 the
                // visible badge reads "3张".
                viewHolder.setVisible(R.id.tv_count, welfareInfo.num > 1);
                viewHolder.setText(R.id.tv_count, welfareInfo.num + "张");

            }
        };
        rvList.setAdapter(adapter);

        // This runs on every layout pass until the adapter has rows. The list stays empty until
        // receiveGift loads rewardList.
        rvList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int realCount = adapter.getItemCount();
                if (realCount == 0) {
                    return;
                }
                // Removed only once rows exist, so the sizing below runs a single time, on the
                // first layout that has items.
                rvList.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ConstraintLayout.LayoutParams rvParams = (ConstraintLayout.LayoutParams) rvList.getLayoutParams();
                // With three or more rows, the list is held to three rows' height; for example, a
                // 120px first row gives a 360px list, and later rows scroll.
                if (realCount >= 3) {
                    int h = 0;
                    int sh = 0;
                    // 以第一项的高度计算三项item的总高度
                    for (int i = 0; i < 3; i++) {
                        // Positions 0 to 2 were just placed by this layout pass; only the first
                        // row's height is used, because sh is set once.
                        RecyclerViewHolder holder = (RecyclerViewHolder) rvList.findViewHolderForLayoutPosition(i);
                        View clItem = holder.findView(R.id.cl_item);
                        if (sh == 0) {
                            sh = clItem.getHeight();
                        }
                        h += sh;
                    }
                    // 设置recycleview高度
                    rvParams.height = h;
                } else if (realCount < 3) {
                    // 数量小于3，底部对齐 v_rv_base
                    rvParams.bottomToBottom = R.id.v_rv_base;
                }
                // Setting the params again makes the list re-lay out with the new height or bottom
                // constraint.
                rvList.setLayoutParams(rvParams);
            }
        });

        startLightRotation();
    }

    @OnClick({R.id.tv_open, R.id.tv_look})
    public void onViewClicked(View view) {
        // tv_look closes the dialog without a claim; tv_open starts the claim.
        switch (view.getId()) {
            case R.id.tv_look:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_open:
                receiveGift();
                break;
        }
    }

    /**
     * Set when a claim is sent and reset only on failure, so after a successful claim further taps
     * on open do nothing.
     */
    private boolean requesting;


    private void receiveGift() {
        if (requesting) {
            return;
        }
        requesting = true;
        // Sends the claim for this package with the current session id; the reply arrives through
        // the Tcallback.
        App.economicRetrofit.create(ApiService.class)
                .receiveWelfare(Account.curSid(), welfarePackage.id)
                .enqueue(new Tcallback<BaseEntity<String>>() {
                    @Override
                    public void onCallback(BaseEntity<String> stringBaseEntity, int code) {
                        // A code above zero counts as success; any other code clears requesting
                        // and closes the dialog.
                        if (code > 0) {
                            // Plays frames 1 to 17 first; the listener then plays 17 to 27 and
                            // starts the panel switch.
                            lottieGift.setMinAndMaxFrame(1, 17);
                            lottieGift.playAnimation();
                            lottieGift.addAnimatorListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Removed first so that the end of the 17 to 27 segment does
                                    // not run this handler again and loop.
                                    lottieGift.removeAnimatorListener(this);
                                    lottieGift.setMinAndMaxFrame(17, 27);
                                    lottieGift.playAnimation();

                                    // The tip, the second title, the open button and the light all
                                    // shrink to zero together over 400ms.
                                    ObjectAnimator o1 = ObjectAnimator.ofFloat(tvTitleTip, "scaleX", 1.0f, 0.0f);
                                    ObjectAnimator o2 = ObjectAnimator.ofFloat(tvTitleTip, "scaleY", 1.0f, 0.0f);

                                    ObjectAnimator o3 = ObjectAnimator.ofFloat(tvTitle2, "scaleX", 1.0f, 0.0f);
                                    ObjectAnimator o4 = ObjectAnimator.ofFloat(tvTitle2, "scaleY", 1.0f, 0.0f);

                                    ObjectAnimator o6 = ObjectAnimator.ofFloat(tvOpen, "scaleX", 1.0f, 0.0f);
                                    ObjectAnimator o7 = ObjectAnimator.ofFloat(tvOpen, "scaleY", 1.0f, 0.0f);

                                    ObjectAnimator o8 = ObjectAnimator.ofFloat(ivLight, "scaleX", 1.0f, 0.0f);
                                    ObjectAnimator o9 = ObjectAnimator.ofFloat(ivLight, "scaleY", 1.0f, 0.0f);

                                    AnimatorSet set = new AnimatorSet();
                                    set.setInterpolator(new LinearInterpolator());
                                    set.setDuration(400);
                                    set.playTogether(o1, o2, o3, o4, o6, o7, o8, o9);
                                    set.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // Only after the shrink ends is the first panel hidden
                                            // and the second shown, starting from scale 0.
                                            clOne.setVisibility(View.GONE);
                                            clTwo.setVisibility(View.VISIBLE);

                                            // Five values give four equal 220ms steps in the 880ms
                                            // set: up to 1.2, down to 0.8, up to 1.1, settling at
                                            // 1.0.
                                            ObjectAnimator o1 = ObjectAnimator.ofFloat(clTwo, "scaleX", 0, 1.2f, 0.8f, 1.1f, 1.0f);
                                            ObjectAnimator o2 = ObjectAnimator.ofFloat(clTwo, "scaleY", 0, 1.2f, 0.8f, 1.1f, 1.0f);

                                            AnimatorSet set = new AnimatorSet();
                                            set.setInterpolator(new LinearInterpolator());
                                            set.setDuration(880);
                                            set.playTogether(o1, o2);
                                            set.start();
                                        }
                                    });
                                    set.start();
                                }
                            });
                        } else {
                            requesting = false;
                            dismissAllowingStateLoss();
                        }
                    }
                }.acceptNullData(true));
        // Runs as soon as the call is queued, without waiting for the reply, so the rows load and
        // the list gets sized whatever the result.
        adapter.setNewData(welfarePackage.rewardList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the endless rotation so it does not keep animating the discarded view.
        rotateAnimator.cancel();
    }

    private void startLightRotation() {
        // One full turn every 5000ms, repeated without end; the linear interpolator keeps the
        // speed constant.
        rotateAnimator = ObjectAnimator.ofFloat(ivLight, View.ROTATION, 0f, 360f);
        rotateAnimator.setDuration(5000).setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

}
