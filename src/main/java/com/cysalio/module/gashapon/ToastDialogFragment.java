/*
 * Shows a waiting message in a dialog until a matching MsgEvent arrives or a timer runs out.
 * onViewCreated registers with the default EventBus and schedules closeToast after dismissDelay.
 * dismissNow and onDestroyView both clear the handler's pending callbacks, and onDestroyView also
 * unregisters.
 */
package com.cysalio.module.gashapon;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.module.base.MsgEvent;

import de.greenrobot.event.EventBus;

public class ToastDialogFragment extends ExposedDialogFragment {
    private String toastMessage = "订单创建中，请稍等...";
    /**
     * 1000 * 10 ms, so the dialog closes itself after 10 seconds if no matching event arrives.
     */
    private long dismissDelay = 1000 * 10;
    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment, so that
     * thread must have one, as the main thread does.
     */
    private Handler handler = new Handler();

    @BindView(R.id.tv_toast)
    TextView tvToast;

    public static ToastDialogFragment newInstance() {
        Bundle bundle = new Bundle();
        ToastDialogFragment fragment = new ToastDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_toast, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvToast.setText(toastMessage);

        // Paired with the unregister in onDestroyView, so events reach the fragment only while its
        // view exists.
        EventBus.getDefault().register(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeToast();
            }
        }, dismissDelay);
    }

    public void dismissNow() {
        handler.removeCallbacksAndMessages(null);
        closeToast();
    }

    private void closeToast() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus delivers this on the main thread because of its method name. EVENT_ALIPAY_OK,
     * EVENT_WXPAY_CANCEL and EVENT_ALIPAY_CANCEL close the dialog at once; any other event leaves
     * the timer running.
     */
    public void onEventMainThread(MsgEvent event) {
        if (event.what == MyConstants.EVENT_ALIPAY_OK) {
            dismissNow();
        } else if (event.what == MyConstants.EVENT_WXPAY_CANCEL || event.what == MyConstants.EVENT_ALIPAY_CANCEL) {
            dismissNow();
        }
    }
}
