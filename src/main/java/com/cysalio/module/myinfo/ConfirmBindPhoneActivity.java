/*
 * Shows the phone number already bound to the account and offers a way to change it. start passes
 * the number as the "phone" extra, and initViews formats that extra into the have_bind_phone
 * string. Tapping change opens PhoneLoginActivityPerson with the argument 2. The screen closes
 * itself when a BindPhone event reaches onEventMainThread.
 */
package com.cysalio.module.myinfo;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.EventTypes;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.login.PhoneLoginActivityPerson;

public class ConfirmBindPhoneActivity extends BaseActivity {
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_change)
    TextView tvChange;

    public static void start(Context ctx, String phone) {
        Intent intent = new Intent(ctx, ConfirmBindPhoneActivity.class);
        intent.putExtra("phone", phone);
        ctx.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_bind_sure;
    }

    @Override
    protected void initViews() {
        // If the activity was started without the extra, null is passed to the format.
        String phone = getIntent().getStringExtra("phone");
        tvPhone.setText(getString(R.string.have_bind_phone, phone));
    }

    @OnClick(R.id.tv_change)
    public void onViewClicked() {
        PhoneLoginActivityPerson.start(this, 2);
    }

    /**
     * Any BindPhone event closes this screen, whatever the event's content is.
     */
    public void onEventMainThread(EventTypes.BindPhone bindPhone) {
        finish();
    }
}
