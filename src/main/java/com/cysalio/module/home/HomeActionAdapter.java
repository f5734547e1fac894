/*
 * Binds activity-icon entries into list_home_action rows: each row's size is set through APPUtils,
 * then its caption, its icon and a click that opens the entry's link.
 */
package com.cysalio.module.home;

import android.content.Context;
import android.view.View;

import com.talrera.eggdlm.R;
import com.cysalio.bean.ActionWrap;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.utils.APPUtils;

public class HomeActionAdapter extends RecyclerAdapter<ActionWrap.Bean> {

    public HomeActionAdapter(Context context) {
        super(context, R.layout.list_home_action);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, ActionWrap.Bean item) {
        APPUtils.setPercentSize(holder.itemView, 1, 19.7f);
        holder.setText(R.id.tv_desc, item.getTypeName());
        holder.loadImage(R.id.iv_photo, item.getTypeIcon());
        // The lambda captures this row's item, so a click opens the link bound most recently to
        // the row.
        holder.itemView.setOnClickListener(v -> jumpToLink(item, v));
    }

    private void jumpToLink(ActionWrap.Bean item, View v) {
        APPUtils.jumpUrl(this.context, item.getLink());
    }
}
