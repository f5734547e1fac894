/*
 * Binds each liked item to a grid cell with its image, name, price or off-shelf label, optional
 * presale date, like count and a remove control. editMode is shared with LikeActivity, which
 * toggles it and then rebinds every cell. A tap on the remove control reports the adapter position
 * to deleteListener. A tap on the image opens the item's room, or shows a toast when status is 0.
 */
package com.cysalio.module.myinfo;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.eggdlm.R;
import com.cysalio.bean.myinfo.LikeListBean;
import com.cysalio.module.gashapon.GashaponRoomActivity;
import com.cysalio.utils.ImageUtil;
import com.cysalio.utils.TextFormatUtils;
import com.cysalio.utils.ToastUtils2;

import java.util.List;

/**
 * Description: 喜欢娃娃列表Adapter
 */

public class LikeToysAdapter extends BaseQuickAdapter<LikeListBean.list, BaseViewHolder> {

    /**
     * Read only in convert, so a change shows once the caller rebinds the cells.
     */
    private boolean editMode = false;

    /**
     * Holds the last formatted presale date; it is reassigned only while binding presale items.
     */
    private String presaleTime = "";

    /**
     * Must be set before any remove control is tapped, because the click handler calls it
     * directly.
     */
    private OnDeleteListener deleteListener;

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public LikeToysAdapter(int layoutResId, @Nullable List<LikeListBean.list> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final LikeListBean.list item) {
        // A one-based position, compared with the item count to decide whether sp_bottom is shown.
        // With 4 items, only position 4 qualifies (4/2 == 4/2). With 5 items, positions 4 and 5
        // qualify, since 4/2+1 and 5/2+1 both equal 5/2+1.
        int position = holder.getLayoutPosition() + 1;
        int size = getData().size();
        boolean isVisible = false;
        if (size % 2 == 0) {
            if (position / 2 == size / 2) {
                isVisible = true;
            }
        } else {
            if (position / 2 + 1 == size / 2 + 1) {
                isVisible = true;
            }
        }

        TextView tvPrice = holder.getView(R.id.tv_price);
        // setGone shows the view when its flag is true and otherwise removes it from the layout.
        holder.setGone(R.id.sp_bottom, isVisible);
        ImageUtil.loadImg(mContext, holder.getView(R.id.iv_photo), item.img);
        holder.setText(R.id.tv_name, item.name);
        if (item.status == 0) {
            holder.setGone(R.id.label_price, false);
            tvPrice.setText("已下架");
            tvPrice.setTextSize(15);
            tvPrice.setTypeface(Typeface.DEFAULT);
        } else {
            holder.setGone(R.id.label_price, true);
            // A positive isDiscount shows discount as the price, and onePrice then appears in
            // tv_origin_price.
            tvPrice.setText("" + (item.isDiscount > 0 ? item.discount : item.onePrice));
            tvPrice.setTextSize(16);
            tvPrice.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (item.isPreSale > 0) {
            TextFormatUtils.setDatePattern("yyyy.MM.dd");
            // presaleTime is taken as seconds and scaled to milliseconds for formatDate, using the
            // pattern set just before on TextFormatUtils.
            presaleTime = TextFormatUtils.formatDate(item.presaleTime * 1000L);
            holder.setText(R.id.tv_presell, mContext.getString(R.string.pre_sell, presaleTime));
        }
        holder.setVisible(R.id.tv_presell, item.isPreSale > 0);
        holder.setText(R.id.tv_likes, item.likeNumber + "");
        holder.setTextColor(R.id.tv_likes, ContextCompat.getColor(mContext, R.color.c_FF4751));

        TextView tvOriginPrice = holder.getView(R.id.tv_origin_price);
        // The origin price is set and shown only when the item layout contains this view.
        if (tvOriginPrice != null) {
            tvOriginPrice.setText(TextFormatUtils.formatNumberString(R.string.prefix_price, item.onePrice));
            tvOriginPrice.setVisibility(item.isDiscount > 0 ? View.VISIBLE : View.GONE);
        }
        if (!editMode) {
            holder.setVisible(R.id.item_like_delect, false);
        } else {
            holder.setVisible(R.id.item_like_delect, true);
        }
        // getAdapterPosition is read at tap time, so the reported position reflects any shifts
        // since this cell was bound.
        holder.getView(R.id.item_like_delect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onDelete(holder.getAdapterPosition());
            }
        });
        holder.getView(R.id.iv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only items whose status is not 0 open their room, which receives roomId as a
                // string.
                if (item.status != 0) {
                    GashaponRoomActivity.start(mContext, item.roomId + "");
                } else {
                    ToastUtils2.showToast(mContext, "扭蛋已下机");
                }
            }
        });
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

}
