/*
 * Shows gashapon results one after another as a banner that slides in from the right and leaves to
 * the left over the activity content. A static queue, pendingResults, is shared by all instances:
 * the static show methods add results to it, then either attach a new fragment tagged "D_G_O" or
 * re-show the existing one. Each result runs slideIn, then slideOut after a delay, then advance.
 * advance polls the next result or, when the queue is empty, removes or hides the fragment. While
 * paused nothing advances; onResume and being shown again restart the queue.
 */
package com.cysalio.module.gashapon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.talrera.eggdlm.R;
import com.cysalio.bean.live.GashaponResultIq;
import com.cysalio.bean.live.Reward;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.BasePlainFragment;
import com.cysalio.utils.ImageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DollGoalNoticeFragment extends BasePlainFragment {

    /**
     * The result on screen; null makes refresh skip drawing and go straight to slideOut.
     */
    private GashaponResultIq currentResult;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * exited is set once a slide-out animation ends, and onResume uses it to continue a queue that
     * stopped between results. paused keeps advance from polling while the fragment is not
     * resumed.
     */
    private boolean exited;
    private boolean paused;

    @Override
    protected int getLayoutId() {
        return R.layout.flag_float_notice;
    }

    public boolean isKeepVisible() {
        return keepVisible;
    }

    private boolean keepVisible;

    public static DollGoalNoticeFragment newInstance(GashaponResultIq hit) {

        Bundle args = new Bundle();
        args.putSerializable("hit", hit);
        DollGoalNoticeFragment fragment = new DollGoalNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Being static, queued results outlive any one fragment instance or activity until they are
     * polled.
     */
    private static LinkedList<GashaponResultIq> pendingResults = new LinkedList<>();

    /**
     * The result is queued before the fragment is created, so the new instance's onCreate polls
     * it; the argument copy is used only when the queue is already empty.
     */
    public static void showResult(BaseActivity activity, GashaponResultIq dollHit) {
        androidx.fragment.app.Fragment fragmentByTag = activity
                .getSupportFragmentManager()
                .findFragmentByTag("D_G_O");
        pendingResults.add(dollHit);
        if (fragmentByTag == null) {
            newInstance(dollHit).attach(activity);
        } else {
            ((DollGoalNoticeFragment) fragmentByTag).showIn(activity);
        }
    }

    public static void showAll(BaseActivity activity, List<GashaponResultIq> resultIqList) {
        androidx.fragment.app.Fragment fragmentByTag = activity.getSupportFragmentManager().findFragmentByTag("D_G_O");
        pendingResults.addAll(resultIqList);
        // Shuffles the whole queue, including results queued earlier, e.g. a queue [A] plus [B, C]
        // may play in any order of A, B and C.
        Collections.shuffle(pendingResults);
        if (fragmentByTag == null) {
            // An empty list with no existing fragment attaches nothing.
            if (!pendingResults.isEmpty()) newInstance(pendingResults.get(0)).attach(activity);
        } else {
            ((DollGoalNoticeFragment) fragmentByTag).showIn(activity);
        }
    }

    public static void showNext(BaseActivity activity) {
        if (!pendingResults.isEmpty()) {
            // Left in the queue: the new notice's onCreate, or the shown one's advance, polls it.
            GashaponResultIq next = pendingResults.peek();
            androidx.fragment.app.Fragment fragmentByTag = activity.getSupportFragmentManager().findFragmentByTag("D_G_O");
            if (fragmentByTag == null) {
                newInstance(next).attach(activity);
            } else {
                ((DollGoalNoticeFragment) fragmentByTag).showIn(activity);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue head takes priority over the argument.
        if (!pendingResults.isEmpty()) {
            currentResult = pendingResults.poll();
        } else {
            currentResult = (GashaponResultIq) getArguments().getSerializable("hit");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh(true);
    }

    /**
     * Fills the avatar and text for currentResult and starts the slide-in. A result with no
     * rewards leaves the views unchanged and starts no animation.
     */
    private void refresh(boolean fistTime) {
        if (getContext() == null) {
            return;
        }
        if (currentResult == null) {
            slideOut(dollFrame);
            return;
        }
        View frame = dollFrame;
        ImageUtil.loadImg(this, ivHead, currentResult.hit.avatar);
        ArrayList<Reward> rewards = currentResult.rewards;
        if (rewards == null || rewards.isEmpty()) {
            return;
        }
        String prizeName = rewards.get(0).productName;
        // Names longer than 10 characters keep their first 11, e.g. a 15-character name is cut to
        // 11; an 11-character name stays whole.
        if (prizeName.length() > 10) {
            prizeName = prizeName.substring(0, 11);
        }
        String nameText;
        // One reward reads "<nick> 扭出了 <prize>"; several rewards append the count, e.g. 3 rewards
        // end with "等3个奖品".
        if (rewards.size() == 1) {
            nameText = currentResult.hit.nick + "扭出了" + prizeName;
        } else {
            nameText = currentResult.hit.nick + "扭出了" + prizeName + "等" + rewards.size() + "个奖品";
        }

        SpannableString ss = new SpannableString(nameText);
        // Colours the first occurrence of the prize name in the text.
        int start = nameText.indexOf(prizeName);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_FFE700)), start, start + prizeName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvName.setText(ss);
        // On the first show the frame has no width yet, so the slide-in waits for the first layout
        // pass, removes its own listener and then animates from the measured width.
        if (fistTime) {
            frame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    slideIn(v);
                }
            });
        } else {
            slideIn(frame);
        }
        showViews(frame);
    }

    private void slideIn(View frame) {
        exited = false;
        // Moves X from the frame's width to 0 over 1500 ms, entering from the right, and chains
        // slideOut when it ends.
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(frame, View.X, frame.getWidth(), 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                slideOut(frame);
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(1500);
        valueAnimator.start();
    }

    private void slideOut(View frame) {
        // Holds the banner for 800 ms, then moves X from its current position to minus its width
        // over 700 ms; when that ends it sets exited and advances.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(frame, View.X, frame.getX(), -frame.getWidth());
                valueAnimator.setDuration(700);
                valueAnimator.setInterpolator(new AccelerateInterpolator());
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        exited = true;
                        advance();
                    }
                });

                valueAnimator.start();
            }
        }, 800);

    }

    private Handler handler = new Handler();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending slide-out runnable so it cannot start after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // A queue whose slide-out finished while the fragment was paused continues here.
        if (exited) {
            advance();
        }
    }

    /**
     * With an empty queue the fragment is removed, or hidden when keepVisible is set, using
     * state-loss commits because this can run after the activity saved its state. Otherwise,
     * unless paused, it polls the next result and refreshes without waiting for layout.
     */
    private void advance() {
        if (pendingResults.isEmpty()) {
            if (getActivity() != null) {
                if (!isKeepVisible()) {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
                }
            }
        } else if (!paused) {
            currentResult = pendingResults.poll();
            refresh(false);
        }
    }

    public void attach(FragmentActivity activity) {
        // Adds the fragment only when the activity's content view exists. commitNow makes it
        // findable by its "D_G_O" tag straight away, so later show calls reach it.
        if (activity != null && activity.getWindow() != null && activity.findViewById(android.R.id.content) != null) {
            activity
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, this, "D_G_O")
                    .commitNowAllowingStateLoss();
        }
    }

    /**
     * Showing a hidden fragment triggers onHiddenChanged(false), which advances to the queued
     * result.
     */
    public void showIn(FragmentActivity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getSupportFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            advance();
        }
    }

    @BindView(R.id.doll_frame)
    ConstraintLayout dollFrame;
}
