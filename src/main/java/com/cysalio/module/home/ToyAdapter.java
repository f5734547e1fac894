/*
 * Binds a toy card: its image, name, like state, the price to charge, an optional presale date,
 * and a click that opens the toy's room. In compact mode, when a discount applies, the original
 * price takes the place of the heart icon and like count; otherwise the original price is shown
 * only for discounted toys.
 */
package com.cysalio.module.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talrera.eggdlm.R;
import com.cysalio.bean.CapsuleToy;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.gashapon.GashaponRoomActivity;
import com.cysalio.utils.TextFormatUtils;

public class ToyAdapter extends RecyclerAdapter<CapsuleToy> {

    private boolean compact;

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public ToyAdapter(Context context) {
        this(context, R.layout.list_toys);
    }

    public ToyAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, CapsuleToy item) {
        holder.loadImage(R.id.iv_photo, item.getImg());
        holder.setText(R.id.tv_name, item.getName());
        holder.findView(R.id.iv_heart).setSelected(item.getIsLike() > 0);
        // A positive isDiscount selects the discounted price; any other value falls back to
        // onePrice.
        holder.setText(R.id.tv_price, TextFormatUtils.formatNumberString(R.string.pure_price, item.getIsDiscount() > 0 ? item.getDiscount() : item.getOnePrice()));
        if (item.getIsPreSale() > 0) {
            // The date pattern is set just before formatDate is called, and the timestamp is
            // multiplied by 1000, from seconds to milliseconds.
            TextFormatUtils.setDatePattern("yyyy.MM.dd");
            holder.setFormattedText(R.id.tv_presell, R.string.pre_sell, TextFormatUtils.formatDate(item.getPresaleTime() * 1000L));
        }
        // Visibility is set on every bind, so a reused row that showed a presale date hides it for
        // a toy not on presale.
        holder.setVisible(R.id.tv_presell, item.getIsPreSale() > 0);
        holder.setText(R.id.tv_likes, "" +item.getLikeNumber());
        if (item.getIsLike() > 0) {
            // Liked toys get a red like count and unliked toys grey, matching the selected state
            // of the heart icon.
            holder.setTextColor(R.id.tv_likes, ContextCompat.getColor(context, R.color.c_FF4751));
        } else {
            holder.setTextColor(R.id.tv_likes, ContextCompat.getColor(context, R.color.c_B3B3B3));
        }
        holder.setActivated(R.id.tv_likes, item.getIsLike() > 0);
        holder.setItemOnClickListener(view -> openRoom(item, view));
        TextView originPrice = holder.findView(R.id.tv_origin_price);
        TextView originPriceCopy = holder.findView(R.id.tv_origin_price_copy);
        // Layouts without an original-price view skip this block entirely.
        if (originPrice != null) {
            String priceStr = TextFormatUtils.formatNumberString(R.string.prefix_price, item.getOnePrice());
            // compact mode shows the original price in place of the likes
            if (compact && originPriceCopy != null) {
                originPrice.setVisibility(View.GONE);
                if (item.getIsDiscount() > 0) {
                    originPriceCopy.setText(priceStr);
                    originPriceCopy.setVisibility(View.VISIBLE);
                    holder.setVisible(R.id.iv_heart, false);
                    holder.setVisible(R.id.tv_likes, false);
                } else {
                    // Views are reused between toys, so the non-discount case explicitly restores
                    // the heart and like count that a discounted toy may have hidden.
                    originPriceCopy.setVisibility(View.GONE);
                    holder.setVisible(R.id.iv_heart, true);
                    holder.setVisible(R.id.tv_likes, true);
                }
            } else {
                originPrice.setText(priceStr);
                // Outside compact mode the original price appears only when isDiscount is
                // positive.
                originPrice.setVisibility(item.getIsDiscount() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void openRoom(CapsuleToy item, View v) {
        GashaponRoomActivity.start(context, item.getRoomId());
    }
}
