/*
 * Fills each banner page with its item's image, loaded by file id, and makes the page open that
 * item's link when clicked.
 */
package com.cysalio.module.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talrera.eggdlm.R;
import com.cysalio.bean.BannerWrap;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ImageUtil;

public class HomeBannerAdapter extends BannerPagerAdapter<BannerWrap.Bean> {

    public HomeBannerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View view, int pos) {
        ImageView imageView = view.findViewById(R.id.iv_photo);
        ImageUtil.loadInto(context, getItem(pos).getFileid(), imageView);
        view.setOnClickListener(v -> jumpToLink(pos, v));
    }

    private void jumpToLink(int pos, View v) {
        // The item is read again by position at click time, so it reflects the adapter's data at
        // that moment.
        APPUtils.jumpUrl(context, getItem(pos).getLink());
    }

}
