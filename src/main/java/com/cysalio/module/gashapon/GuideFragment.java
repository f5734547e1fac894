/*
 * Shows a dialog of guide images that the user taps through one at a time, then announces the end
 * and closes. onViewCreated picks the image set from type, stores a per-user flag and displays the
 * first image. Each tap on the image either advances step and shows the next image or, on the last
 * one, posts MyConstants.EVENT_GASHAPON_GUIDE_OVER on EventBus and dismisses. Only one decoded
 * bitmap is held at a time, and it is recycled when replaced and in onDestroy.
 */
package com.cysalio.module.gashapon;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.module.base.App;
import com.cysalio.utils.ImageUtil;
import com.cysalio.utils.SPUtils;

import de.greenrobot.event.EventBus;

public class GuideFragment extends ExposedDialogFragment {

    public static final int NIUDAN = 0;
    @BindView(R.id.iv_guide)
    ImageView ivGuide;

    private int[] guideImages;
    /**
     * Index into guideImages of the image on screen; starts at 0 and only grows.
     */
    int step = 0;

    private int type;
    private Bitmap currentBitmap;

    /**
     * The type is set on the instance field, not in the arguments Bundle, which is left empty.
     */
    public static GuideFragment newInstance(int type) {
        Bundle args = new Bundle();
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(args);
        fragment.type = type;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gashapon_guide, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only type NIUDAN assigns guideImages; the image variant depends on
        // App.isFullScreenPhone.
        if (type == NIUDAN)
            guideImages = App.isFullScreenPhone ? new int[]{R.drawable.nd_fangjian_zhiyin_x_1} : new int[]{R.drawable.nd_fangjian_zhiyin_1};
        // Stores false under a key made from the current user id plus a fixed suffix, each time
        // the view is created.
        SPUtils.put(App.mContext, App.myAccount.data.user_id + "is_show_niudan_guide", false);

        showImage(guideImages[0]);
    }

    private void showImage(int res) {
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        currentBitmap = ImageUtil.readBitMap(getContext(), res);
        ivGuide.setImageBitmap(currentBitmap);
    }

    @Override
    public void onDestroy() {
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.iv_guide)
    public void onViewClicked() {
        // With one image, 0 >= 0 holds at step 0, so the first tap ends the guide; with three
        // images, taps at steps 0 and 1 advance and the tap at step 2 ends it.
        if (step >= guideImages.length - 1) {
            EventBus.getDefault().post(MyConstants.EVENT_GASHAPON_GUIDE_OVER);
            dismissAllowingStateLoss();
        } else {
            step++;
            showImage(guideImages[step]);
        }
    }

}
