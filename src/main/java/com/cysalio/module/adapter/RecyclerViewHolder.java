/*
 * Holds one row's view and offers chained setters that each find a child by id, change it and
 * return the holder. Child lookups go through findView, which caches results per id, so repeated
 * binds of a recycled row skip the view search. Images load through ImageUtil, and loadImage
 * clears the view with Glide when the url is empty.
 */
package com.cysalio.module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cysalio.utils.ImageUtil;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Child views by id, filled lazily by findView for the life of this holder.
     */
    private final SparseArray<View> views;
    private final Context context;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.views = new SparseArray<>();
    }

    public RecyclerViewHolder setText(int viewId, CharSequence value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Fills the string resource's format placeholders with args through Context.getString.
     */
    public RecyclerViewHolder setFormattedText(int viewId, @StringRes int strId, Object... args) {
        TextView view = this.findView(viewId);
        view.setText(context.getString(strId, args));
        return this;
    }

    public RecyclerViewHolder setImageRes(int viewId, int resId) {
        ImageView view = this.findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setBackgroundRes(int viewId, int resId) {
        View view = this.findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int color) {
        TextView view = this.findView(viewId);
        view.setTextColor(color);
        return this;
    }

    public RecyclerViewHolder setEnabled(int viewId, boolean enabled) {
        View view = this.findView(viewId);
        view.setEnabled(enabled);
        return this;
    }

    public RecyclerViewHolder loadImage(int viewId, String url) {
        ImageView view = this.findView(viewId);
        // A null or empty url clears the image and any load still running for a previous row.
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).clear(view);
            return this;
        }
        ImageUtil.loadInto(context, url, view);
        return this;
    }

    /**
     * Passes the url straight to ImageUtil.loadImg, without the empty check that loadImage makes.
     */
    public RecyclerViewHolder loadImageDirect(int viewId, String url) {
        ImageView view = this.findView(viewId);
        ImageUtil.loadImg(context, view, url);
        return this;
    }

    public RecyclerViewHolder setVisible(int viewId, boolean visible) {
        View view = this.findView(viewId);
        // Hidden views take no layout space here, while setInvisible keeps their space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerViewHolder setInvisible(int viewId, boolean visible) {
        View view = this.findView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener clickListener) {
        View view = this.findView(viewId);
        view.setOnClickListener(clickListener);
        return this;
    }

    public RecyclerViewHolder setItemOnClickListener(View.OnClickListener clickListener) {
        // Sets the listener on the whole row rather than on a child.
        this.itemView.setOnClickListener(clickListener);
        return this;
    }

    public RecyclerViewHolder setActivated(int viewId, boolean activated) {
        View view = this.findView(viewId);
        view.setActivated(activated);
        return this;
    }

    /**
     * The cast is unchecked: a wrong T fails where the caller stores the result, not here.
     */
    public <T extends View> T findView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            // An id missing from the row caches null, which reads as a miss, so every later call
            // searches again.
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return (T) view;
    }
}
