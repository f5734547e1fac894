/*
 * Binds one banner page of the home-style pager. The page's image comes from the bean's file id,
 * or from a bundled default drawable when that id is null. A click that opens the bean's link is
 * attached only when the link is non-null. getItem and context come from the BannerPagerAdapter
 * base class.
 */
package com.cysalio.module.mix;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.talrera.eggdlm.R;
import com.cysalio.bean.BannerWrap;
import com.cysalio.module.home.BannerPagerAdapter;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ImageUtil;

public class BannerAdapter extends BannerPagerAdapter<BannerWrap.Bean> {


    public BannerAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    @Override
    protected void bindView(View view, int position) {
        ImageView imageView = view.findViewById(R.id.iv_photo);
        // Only null selects the default drawable, so an empty file id is still handed to
        // ImageUtil.loadInto.
        if (getItem(position).getFileid() != null) {
            ImageUtil.loadInto(context, getItem(position).getFileid(), imageView);
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.nd_moren_banner));
        }

        // With a null link no listener is set here, and the page is left without a click action
        // from this method.
        if (getItem(position).getLink() != null) {
            view.setOnClickListener(v -> openLink(position, v));
        }

    }


    private void openLink(int position, View v) {
        APPUtils.jumpUrl(context, getItem(position).getLink());
    }
}
