/*
 * Shows one image, given by URL, in a dialog without a title. newInstance stores the URL, onCreate
 * reads it back and sets the style, onCreateView inflates the layout and binds the views, and
 * onViewCreated loads the image into the rounded view. The lifecycle runs in that order, so
 * imageUrl is set before the load.
 */
package com.cysalio.module.home.eggthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrera.eggdlm.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cysalio.utils.ImageUtil;

public class LookImageDialog extends ExposedDialogFragment {

    @BindView(R.id.iv_doll)
    RoundedImageView ivDoll;
    @BindView(R.id.close)
    ImageView close;
    private String imageUrl;

    public static LookImageDialog newInstance(String imageUrl) {
        Bundle args = new Bundle();
        LookImageDialog fragment = new LookImageDialog();
        // The URL is kept in the arguments, so a dialog the system recreates still has it.
        args.putString("imageUrl", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments().getString("imageUrl");
        // The style is set in onCreate, ahead of view and dialog creation, so the no-title style
        // and the DialogStyle theme apply to the window.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_look_image, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load waits until here because ivDoll is bound only once onCreateView has run.
        ImageUtil.loadInto(getContext(), imageUrl, ivDoll);
    }
}
