/*
 * Consent dialog for the privacy policy. The layout's text has its bracketed title turned into a
 * link that opens the policy URL in WebViewActivity. Cancel only shows a toast and leaves the
 * dialog open. Agree stores user_admit as true through SPUtils and dismisses. Fields are bound by
 * ButterKnife in onCreateView, so they are ready by onViewCreated.
 */
package com.cysalio.module.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.module.base.AppConfig;
import com.cysalio.module.base.WebViewActivity;
import com.cysalio.utils.SPUtils;
import com.cysalio.utils.ToastUtils2;

import me.grantland.widget.AutofitTextView;

public class UserAdmitDialog extends ExposedDialogFragment {
    private Context context;

    public static UserAdmitDialog newInstance() {
        Bundle bundle = new Bundle();
        UserAdmitDialog menuDialog = new UserAdmitDialog();
        menuDialog.setArguments(bundle);
        return menuDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CompatDialog);
        // Kept for the SPUtils call in the click handler.
        this.context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_yingsi, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //网络协议内容
        String updateInfo = tv_update_info.getText().toString();
        // The span runs from the first 《 through the first 》. For example, for "ab《cd》e", indexOf
        // gives 2 and 5, so the span covers 2 to 6, including both brackets. Both characters must
        // be in the text; without them indexOf returns -1 and setSpan rejects the range.
        SpannableString spannableString = new SpannableString(updateInfo);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.start(getActivity(), AppConfig.USERAGREEMENT_YINGSI_URL);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in a fixed colour without an underline.
                ds.setColor(Color.parseColor("#4A90E2"));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, updateInfo.indexOf("《"), updateInfo.indexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The second call replaces the first. LinkMovementMethod extends ScrollingMovementMethod,
        // so the text still scrolls and the link still receives taps.
        tv_update_info.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_update_info.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the press background on the link.
        tv_update_info.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tv_update_info.setText(spannableString);
    }

    @OnClick({R.id.v_cancel, R.id.v_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_cancel:
                // Does not dismiss, so the dialog stays until the user agrees.
                ToastUtils2.showToast(getActivity(), getString(R.string.login_policy));
                break;
            case R.id.v_sure:
                // Stored as Boolean.TRUE under the key "user_admit".
                SPUtils.put(context,"user_admit",Boolean.TRUE);
                dismissAllowingStateLoss();
                break;
        }

    }

    /**
     * Filled by UserAdmitDialog_ViewBinding when ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.base)
    View base;
    @BindView(R.id.tv_update_info)
    AutofitTextView tv_update_info;
    @BindView(R.id.v_cancel)
    TextView v_cancel;
    @BindView(R.id.v_sure)
    TextView v_sure;
}
