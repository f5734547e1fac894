/*
 * Prize-details page: a header shows the room's name, series count, prices and image, and a
 * two-column grid below it lists room.list. initViews reads room from the arguments, then builds
 * the adapter, the grid layout, the spacing, the header, and finally attaches the adapter. When
 * isDiscount is 1, the header shows the discount prices.
 */
package com.cysalio.module.gashapon;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talrera.eggdlm.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cysalio.bean.gashapon.GashaponItemInfo;
import com.cysalio.bean.gashapon.RoomInfo;
import com.cysalio.module.adapter.AdapterSpanSizeLookup;
import com.cysalio.module.adapter.GridSpacingDecoration;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.BaseFragment;
import com.cysalio.module.home.eggthrough.LookImageDialog;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ImageUtil;

public class GashaponDetailFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;

    private View headView;

    private RoomInfo room;

    /**
     * room is set through this factory and kept in the arguments, so a fragment the system
     * recreates has it. initViews reads it, and room.list feeds the grid.
     */
    public static GashaponDetailFragment newInstance(RoomInfo room) {
        GashaponDetailFragment fragment = new GashaponDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("room", room);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_gashapon_detail;
    }

    @Override
    protected void initViews() {
        // getArguments is set only by newInstance; room.list becomes the grid's data.
        room = (RoomInfo) getArguments().getSerializable("room");
        clRoot.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        RecyclerAdapter<GashaponItemInfo> adapter = new RecyclerAdapter<GashaponItemInfo>(getContext(), R.layout.item_gashapon_detail, room.list) {
            @Override
            protected void convert(RecyclerViewHolder holder, final GashaponItemInfo item) {
                holder.loadImage(R.id.iv_photo, item.dollIcon);
                holder.setText(R.id.tv_name, item.dollName);
                // The tv_logo label is shown only when isPreSale is 1.
                holder.setVisible(R.id.tv_logo, item.isPreSale == 1);
                holder.setOnClickListener(R.id.iv_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a photo opens it in LookImageDialog on the child fragment
                        // manager; showAllowingLoss lets the tap work even after the state is
                        // saved.
                        LookImageDialog.newInstance(item.dollIcon)
                                .showAllowingLoss(getChildFragmentManager(), null);
                    }
                });
            }
        };

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new AdapterSpanSizeLookup(adapter, 2));
        rvList.setLayoutManager(layoutManager);
        int itemSpace = APPUtils.getWidth(getContext(), 1.9f);
        int edgeSpace = APPUtils.getWidth(getContext(), 2.4f);
        // The decoration receives the layout manager's span lookup, so setSpanSizeLookup has to
        // run before this line.
        rvList.addItemDecoration(new GridSpacingDecoration(itemSpace, 0, edgeSpace, 0, 0, layoutManager.getSpanSizeLookup()));

        // Inflated against rvList for its layout params but not attached; setTopView adds it to
        // the adapter.
        headView = getLayoutInflater().inflate(R.layout.head_gashapon_detail, rvList, false);

        // initHeader reads headView's children, so it must run after the inflate and before the
        // header is handed to the adapter.
        initHeader();

        // The header is set before setAdapter, so the first layout already includes it.
        adapter.setTopView(headView);
        rvList.setAdapter(adapter);
    }

    private void initHeader() {
        TextView tvName = headView.findViewById(R.id.tv_name);
        TextView tvPrice = headView.findViewById(R.id.tv_price);
        TextView tvStyle = headView.findViewById(R.id.tv_style);
        RoundedImageView rivIMg = headView.findViewById(R.id.riv_img);

        // Each header text passes through Html.fromHtml, so markup in the string resources styles
        // the inserted values.
        tvName.setText(Html.fromHtml(getString(R.string.gashapon_name, room.name)));

        tvStyle.setText(Html.fromHtml(getString(R.string.gashapon_style, room.seriesCount)));

        String onePrice = APPUtils.subZeroAndDot(room.onePrice);
        String threePrice = APPUtils.subZeroAndDot(room.threePrice);
        String tenPrice = APPUtils.subZeroAndDot(room.tenPrice);

        // Only isDiscount == 1 swaps all three prices for the discount ones; any other value keeps
        // the regular prices.
        if (room.isDiscount == 1) {
            onePrice = APPUtils.subZeroAndDot(room.oneDiscount);
            threePrice = APPUtils.subZeroAndDot(room.threeDiscount);
            tenPrice = APPUtils.subZeroAndDot(room.tenDiscount);
        }
        tvPrice.setText(Html.fromHtml(getString(R.string.gashapon_price, onePrice, threePrice, tenPrice)));

        ImageUtil.loadImg(this, rivIMg, room.image);
    }
}
