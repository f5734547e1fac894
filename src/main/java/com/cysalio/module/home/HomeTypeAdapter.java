/*
 * Binds each home-page category row: its name, a nested grid of up to three toys, and a button
 * that opens the full toy list for that category. The nested toy adapter and its spacing
 * decoration are created once per row view and reused when the row is rebound.
 */
package com.cysalio.module.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrera.eggdlm.R;
import com.cysalio.bean.CapsuleToy;
import com.cysalio.bean.HomeTypeWrap;
import com.cysalio.module.adapter.GridSpacingDecoration;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.SimpleActivity;
import com.cysalio.utils.APPUtils;

import java.util.List;

public class HomeTypeAdapter extends RecyclerAdapter<HomeTypeWrap.HomeType> {

    private boolean compact;

    public HomeTypeAdapter(Context context) {
        super(context, R.layout.list_home_type);

    }

    @Override
    protected void convert(RecyclerViewHolder holder, HomeTypeWrap.HomeType item) {
        View view = holder.findView(R.id.rl_root);
        // In compact mode the root padding is set to zero; otherwise it is not changed here.
        if (compact) {
            view.setPadding(0, 0, 0, 0);
        }
        holder.setText(R.id.tv_types, item.getTypeName());
        RecyclerView list = holder.findView(R.id.rv_list);
        // The adapter check makes the decoration get added only on the first bind of this row
        // view; adding it on every rebind would stack the spacing.
        if (list.getAdapter() == null) {
            int space = APPUtils.getWidth(context, 3.6f);
            int spaceBottom = APPUtils.getWidth(context, 2.0f);
            list.addItemDecoration(new GridSpacingDecoration(space, 0, spaceBottom, space, 0));
            ToyAdapter adapter = new ToyAdapter(context, R.layout.list_onsale);
            adapter.setCompact(true);
            list.setAdapter(adapter);
        }
        // On later binds this casts back the ToyAdapter that was set on the first bind.
        ToyAdapter adapter = (ToyAdapter) list.getAdapter();
        List<CapsuleToy> data = item.getRoomVos();
        // show at most three toys per type
        while (data.size() > 3 ) {
            data.remove(data.size() - 1);
        }
        adapter.setNewData(data);
        holder.setOnClickListener(R.id.bn_go, v -> {
            openTypeList(item, v);
        });
    }

    /**
     * Opens TypeToyListFragment with the "id" and "title" keys that it reads in onCreate.
     */
    private void openTypeList(HomeTypeWrap.HomeType item, View v) {
        Bundle b = new Bundle();
        b.putString("id", item.getTypeId());
        b.putString("title", item.getTypeName());
        SimpleActivity.start(context, TypeToyListFragment.class, b);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }
}
