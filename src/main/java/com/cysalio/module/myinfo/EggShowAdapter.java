/*
 * Renders one row per collection series: total count, name, a styles line, cover image, one of two
 * status icons and a nested RecyclerView of style thumbnails. Each bind builds a new inner adapter
 * whose list holds the collected image paths, padded with empty strings up to the series total;
 * empty entries load no image. Tapping the go icon opens GashaponRoomActivity with the series id
 * as roomId.
 */
package com.cysalio.module.myinfo;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.eggdlm.R;
import com.cysalio.bean.xml.EggShowListBean;
import com.cysalio.module.gashapon.GashaponRoomActivity;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ImageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EggShowAdapter extends BaseQuickAdapter<EggShowListBean.eggShowList, BaseViewHolder> {

    private int selectedIndex = 0;

    @Override
    protected void convert(BaseViewHolder helper, EggShowListBean.eggShowList item) {
        bindItem(helper, item);
    }

    public EggShowAdapter(int layoutResId, @Nullable List<EggShowListBean.eggShowList> data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder helper, final EggShowListBean.eggShowList item) {
        helper.setText(R.id.item_egg_show_total, "" + item.collectTotalCount + "件");
        helper.setText(R.id.item_egg_show_name , item.seriesName);
        // The short wording is used only when the number of collected images equals total; e.g.
        // total 8 with 5 images shows both numbers.
        if (item.total !=item.capsuleImgs.length){
//收集的蛋少于这一套的蛋总数，就显示：共X款，已收集X款。注意中间的标点符号是逗号，而不是句号
            helper.setText(R.id.item_egg_show_much,
                    "共" + item.total + "款，已收集" + item.capsuleImgs.length + "款");
        }else {
            //正常显示
            helper.setText(R.id.item_egg_show_much, "共" + item.total + "款");
        }

        ImageUtil.loadImg(mContext, helper.getView(R.id.iv_egg), item.img);
        // Status values other than 0 and 1 leave both icons as the recycled view had them.
        if (item.status == 0) {
            helper.setVisible(R.id.iv_egg_down, true);
            helper.setVisible(R.id.iv_egg_down_go, false);
        } else if (item.status == 1) {
            helper.setVisible(R.id.iv_egg_down_go, true);
            helper.setVisible(R.id.iv_egg_down, false);
        }

        // The listener is set on every bind, replacing the one left from the recycled row's
        // previous item.
        helper.getView(R.id.iv_egg_down_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("roomId", item.seriesId);
                APPUtils.startActivity(mContext, GashaponRoomActivity.class, bundle);
            }
        });


        // Hides the bottom view on the last row by comparing the holder position with the size of
        // mData.
        if (helper.getPosition() == mData.size() - 1) {
            helper.setVisible(R.id.item_egg_show_bottom, false);
        } else {
            helper.setVisible(R.id.item_egg_show_bottom, true);
        }

        RecyclerView recyclerView = helper.getView(R.id.item_egg_show_rcyc);
        List<String> list = Arrays.asList(item.capsuleImgs);
        final List<String> data = new ArrayList<>(list);
        // 未收集的款式用空串占位，补足到该系列总数
        for (int i = data.size() - 1; i < item.total - 1; i++) {
            data.add("");
        }
        APPUtils.getWidth(mContext, 2f);
        // A new inner adapter is created on each bind rather than updating the previous one.
        recyclerView.setAdapter(new EggShowAdapter.EggShowInsideAdapter(R.layout.item_egg_show_inside, data));
    }

    private class EggShowInsideAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindImage(helper, item);
        }

        public EggShowInsideAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        protected void bindImage(BaseViewHolder helper, String path) {
            // Empty placeholders return early, so placeholder cells get no image request.
            if (path.equals("") == true) return;
            ImageUtil.loadImg(mContext, helper.getView(R.id.inside_iv_egg_down), path);
        }


    }
}
