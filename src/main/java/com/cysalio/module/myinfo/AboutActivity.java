/*
 * Shows the about screen with the current version and three tappable rows. The rows open the app
 * store, the user agreement page and the privacy policy page. All row clicks reach onViewClicked
 * through the generated ButterKnife binding, and the view id picks the action.
 */
package com.cysalio.module.myinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.module.base.AppConfig;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.WebViewActivity;
import com.cysalio.utils.APPUtils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_cur_version)
    TextView tvCurVersion;

    @Override
    protected void initViews() {
        // The version returned by APPUtils.getVersion is inserted into the current_versions string
        // resource.
        tvCurVersion.setText(getString(R.string.current_versions, APPUtils.getVersion(this, true)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_about;
    }


    @OnClick({R.id.rl_mark, R.id.rl_agreement,R.id.rl_policy})
    public void onViewClicked(View view) {
        // Only these three ids have actions, and any other id falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.rl_mark:
                APPUtils.goAppStore(this);
                break;
            case R.id.rl_agreement:
                WebViewActivity.start(this, AppConfig.USERAGREEMENT_URL);
                break;
                case R.id.rl_policy:
                    WebViewActivity.start(this, AppConfig.USERAGREEMENT_YINGSI_URL);
                    break;
        }
    }
}
