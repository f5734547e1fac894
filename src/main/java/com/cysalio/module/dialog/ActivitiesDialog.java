/*
 * Dialog that shows a looping banner of popup items, where tapping an image opens that item's
 * link, plus a page indicator. The items go into the arguments Bundle as a parcelable list and are
 * read back in onViewCreated into the adapter. Auto-scrolling runs only between onResume and
 * onPause. onCreate calls markBound, so the base class releases the ButterKnife bindings when the
 * view is destroyed.
 */
package com.cysalio.module.dialog;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.talrera.eggdlm.R;
import com.cysalio.bean.PopupWrap;
import com.cysalio.module.home.BannerPagerAdapter;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ImageUtil;
import com.cysalio.view.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ActivitiesDialog extends BaseDialogFragment {
    @BindView(R.id.banner)
    LoopViewPager banner;
    @BindView(R.id.indicator)
    MagicIndicator indicator;

    /**
     * The cast succeeds only when data is an ArrayList; any other List implementation throws
     * ClassCastException here.
     */
    public static ActivitiesDialog newInstance(List<PopupWrap.Bean> data) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) data);
        ActivitiesDialog what = new ActivitiesDialog();
        what.setArguments(bundle);
        return what;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CompatDialog);
        markBound();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each page binds one item's image into iv_photo, and a tap on the page opens that item's
        // link.
        BannerPagerAdapter<PopupWrap.Bean> adapter = new BannerPagerAdapter<PopupWrap.Bean>(getContext(), R.layout.list_act_banner) {

            @Override
            protected void bindView(View convertView, int position) {
                final PopupWrap.Bean item = getItem(position);
                ImageView ivPhoto = convertView.findViewById(R.id.iv_photo);
                ImageUtil.loadInto(context, item.getImage(), ivPhoto);

                convertView.setOnClickListener(v -> onItemClick(item, v));
            }

            private void onItemClick(PopupWrap.Bean bean, View v) {
                APPUtils.jumpUrl(context, bean.getLink());
            }
        };
        // Reads the list back under the same "data" key that newInstance wrote.
        adapter.addData(getArguments().getParcelableArrayList("data"));
        // The adapter and pager are linked both ways before the indicator is built from the
        // adapter and bound to the pager.
        adapter.setViewPager(banner);
        banner.setAdapter(adapter);

        indicator.setNavigator(adapter.createSecondaryIndicator());
        banner.bindIndicator(indicator);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls every 2000 ms. onPause stops it, so a dialog in the background does not keep
        // paging.
        banner.startAutoScroll(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoScroll();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_acts;
    }
}
