/*
 * Shows a bottom sheet with a vertical list of photos built from one comma-separated string.
 * newInstance stores that string under "data" and onCreateDialog inflates the sheet layout.
 * onActivityCreated then finds the views through the dialog window, turns the string into a list
 * and hands it to a RecyclerAdapter. Each row loads its image with Glide and, once the list has a
 * width, sizes the row to the full list width while keeping the image's aspect ratio. When there
 * is exactly one photo, the root frame is also shrunk so no empty list space remains below the
 * image.
 */
package com.cysalio.module.mix;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talrera.eggdlm.R;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.utils.APPUtils;

import java.util.Arrays;
import java.util.List;

public class MixGoodsDetailDialog extends BottomSheetDialogFragment {

    /**
     * The string must be non-null, because onActivityCreated calls replaceAll on it without a
     * check.
     */
    public static MixGoodsDetailDialog newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("data", data);
        MixGoodsDetailDialog fragment = new MixGoodsDetailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The content is set on the dialog itself rather than returned from onCreateView, so the
        // views are looked up later through the dialog's window.
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.BottomDialogTheme);
        dialog.setContentView(R.layout.mix_goods_detial);
        return dialog;
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateDialog has set the content view, so every id below can be found
        // in the window.
        Window window = getDialog().getWindow();
        final RecyclerView rvPhoto = window.findViewById(R.id.rv_photo);
        rvPhoto.setLayoutManager(new LinearLayoutManager(getContext()));
        window.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
                getDialog().getWindow().findViewById(R.id.root_frame).getHeight();
            }
        });
        View rootFrame = window.findViewById(R.id.root_frame);
        // The regex removes each run that starts with two ￥ signs followed by more ￥ signs or
        // digits, and the rest is split on commas. For example, "a.jpg￥￥12,b.jpg" becomes
        // "a.jpg,b.jpg" and then the list [a.jpg, b.jpg]. An empty string gives one empty item,
        // and Arrays.asList returns a fixed-size list.
        final List<String> photoList =
            Arrays.asList((getArguments().getString("data").replaceAll("￥￥[￥\\d]+", "").split(",")));

        final RecyclerAdapter<String> adapter = new RecyclerAdapter<String>(getContext(), R.layout.list_photo) {
            @Override protected void convert(RecyclerViewHolder holder, String item) {
                final ImageView imageView = holder.findView(R.id.iv_photo);
                Glide.with(context).load(APPUtils.getImgUrl(item)).into(new SimpleTarget() {

                    @Override public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        applyDrawable((Drawable) resource, transition);
                    }

                    public void applyDrawable(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                        // Posting defers the sizing to rvPhoto's message queue, so the list width
                        // is read after the list has been laid out rather than while the row is
                        // still being bound.
                        rvPhoto.post(new Runnable() {
                            @Override public void run() {
                                int listWidth = rvPhoto.getWidth();
                                int intrinsicWidth = resource.getIntrinsicWidth();
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.width = listWidth;
                                // The height keeps the image's aspect ratio with integer math. A
                                // list 1080 px wide and a 600×400 image give 1080 * 400 / 600 =
                                // 720. This needs a drawable with a positive intrinsic width.
                                layoutParams.height = listWidth * resource.getIntrinsicHeight() / intrinsicWidth;
                                imageView.setLayoutParams(layoutParams);
                                imageView.setImageDrawable(resource);
                                // With a single photo, the frame drops the list height the image
                                // leaves unused. A frame of 1500, a list of 1200 and an image of
                                // 720 give 1500 - 1200 + 720 = 1020. getLayoutParams returns the
                                // same object as frameParams, so the new height is what gets
                                // applied.
                                if (getDataSize() == 1) {
                                    if (rvPhoto.getHeight() > layoutParams.height) {
                                        ViewGroup.LayoutParams frameParams = rootFrame.getLayoutParams();
                                        frameParams.height =
                                            rootFrame.getHeight() - rvPhoto.getHeight() + layoutParams.height;
                                        rootFrame.setLayoutParams(rootFrame.getLayoutParams());
                                    }
                                }
                            }
                        });
                    }
                });
            }
        };

        // The data is added before the adapter is attached, so the first layout already has every
        // photo.
        adapter.addData(photoList);

        rvPhoto.setAdapter(adapter);
    }
}
