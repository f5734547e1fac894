/*
 * Shows tracking for one shipment. start passes the id, name and code in the intent. initViews
 * shows the id and name, picks a drawable from the code, and requests the logistics list through
 * getApi. The callback loads the returned list into a RecyclerAdapter whose convert marks the
 * first entry as the start and the last as the end. A loading indicator is shown before the
 * request and hidden on every callback path, and the copy button puts the shown id on the
 * clipboard.
 */
package com.cysalio.module.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.Logistic;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ClipboardUtils;
import com.cysalio.utils.ToastUtils2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogisterActivity extends BaseActivity {

    @BindView(R.id.rv_express)
    RecyclerView rvExpress;

    @BindView(R.id.logister_img)
    ImageView logisterImg;
    @BindView(R.id.logister_title)
    TextView tvExpress;
    @BindView(R.id.logister_id)
    TextView tvExpressNo;

    private String expressId;
    private String expressName;
    private String expressCode;
    private RecyclerAdapter<Logistic.Bean> expressAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_logister;
    }

    /**
     * These three keys must match the getStringExtra calls in initViews.
     */
    public static void start(Context context, String id, String name, String code) {
        Bundle bundle = new Bundle();
        bundle.putString("sendId", id);
        bundle.putString("sendName", name);
        bundle.putString("sendCode", code);
        APPUtils.startActivity(context, LogisterActivity.class, bundle);
    }

    @Override
    protected void initViews() {
        expressCode = getIntent().getStringExtra("sendCode");
        expressId = getIntent().getStringExtra("sendId");
        expressName = getIntent().getStringExtra("sendName");
        tvExpressNo.setText(expressId);
        tvExpress.setText(expressName);

        // The drawable name is "exp_" plus the code in lower case; for example, code "ABC" looks
        // up exp_abc. getIdentifier returns 0 when no such drawable exists. expressCode must not
        // be null here, because toLowerCase is called on it.
        int drawableRes = getResources().getIdentifier("exp_" + expressCode.toLowerCase(), "drawable", getPackageName());
        if (drawableRes == 0) {
            drawableRes = R.drawable.app_launcher;
        }

        logisterImg.setImageResource(drawableRes);

        showLoadingProgress();

        expressAdapter = new RecyclerAdapter<Logistic.Bean>(this, R.layout.list_express) {
            @Override
            protected void convert(RecyclerViewHolder viewHolder, Logistic.Bean bean) {
                // Worked example with 3 items: item 0 gets activated text and iv_start, item 2
                // gets iv_end and no divider, and all three show the line. With a single item only
                // iv_start shows, with no line and no divider.
                final int pos = viewHolder.getAdapterPosition();
                final int count = getItemCount();

                TextView tvExpress = viewHolder.findView(R.id.tv_express);
                TextView tvTime = viewHolder.findView(R.id.tv_express_time);
                tvExpress.setText(bean.getAcceptStation());
                tvTime.setText(bean.getAcceptTime());

                tvExpress.setActivated(pos == 0);

                viewHolder.setVisible(R.id.iv_start, pos == 0);
                // The count > 1 test keeps a single item from showing both the start and the end
                // marker.
                viewHolder.setVisible(R.id.iv_end, pos + 1 == count && count > 1);

                viewHolder.setVisible(R.id.line, count > 1);
                viewHolder.setVisible(R.id.divier, pos + 1 != count);
            }
        };

        rvExpress.setAdapter(expressAdapter);
        rvExpress.setLayoutManager(new LinearLayoutManager(this));
        // The request is sent last, after the adapter is set, so the callback always has
        // expressAdapter to fill.
        loadLogistics();
    }

    private void loadLogistics() {
        getApi().getLogistics(expressId, expressCode).enqueue(logisticsCallback);
    }

    private Callback<BaseEntity<Logistic>> logisticsCallback = new Callback<BaseEntity<Logistic>>() {
        @Override
        public void onResponse(Call<BaseEntity<Logistic>> call, Response<BaseEntity<Logistic>> response) {

            // Success needs a body, non-null data and a code above zero. Any other reply,
            // including code 0, shows the failure toast.
            if (response.body() != null && response.body().data != null && response.body().code > 0) {
                expressAdapter.onLoadSuccess(response.body().data.list, false);
            } else {
                ToastUtils2.showToast(LogisterActivity.this, "请求失败");
            }
            dismissLoadingProgress();
        }

        @Override
        public void onFailure(Call<BaseEntity<Logistic>> call, Throwable t) {
            // A network failure only hides the loading indicator and shows no toast.
            dismissLoadingProgress();
        }
    };

    @OnClick({R.id.tv_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_copy:
                // The copied text is the shipment id set in initViews; an empty id shows the error
                // toast instead.
                if (!TextUtils.isEmpty(tvExpressNo.getText())) {
                    ClipboardUtils.copy(this, tvExpressNo.getText().toString());
                } else {
                    ToastUtils2.showToast(this, "复制异常");
                }
                break;
        }
    }
}
