/*
 * Settings screen that keeps two per-user sound switches in preferences, shows an update row only
 * when the stored latest version calls for it, and handles logout, the about page and the update
 * dialog. initViews restores each switch from a key made of the current user id plus a suffix,
 * writing true on first visit. Only after that does it attach listeners that store every later
 * change under the same key. Clicks from the three bound rows all arrive at onClick, which
 * branches on the view id.
 */
package com.cysalio.module.myinfo;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.xml.Version;
import com.cysalio.im.IMClient;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.dialog.UpdateDialogFragment;
import com.cysalio.module.kefu.KefuChatLauncher;
import com.cysalio.utils.ACache;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.DialogUtils;
import com.cysalio.utils.SPUtils;
import com.cysalio.view.EasyDialog;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.set_music_bn_default)
    Switch mSwiBackMusic;
    @BindView(R.id.set_music_bn_caozuo)
    Switch mSwiSound;
    @BindView(R.id.tv_logOut)
    TextView tvLogOut;//退出登录
    @BindView(R.id.set_about_rl)
    RelativeLayout setAbout;
    @BindView(R.id.set_check_rl)
    RelativeLayout set_check_rl;
    @BindView(R.id.set_check_rl_line)
    View set_check_rl_line;


    /**
     * Shows or hides the update row and its divider together, using the same needUpdate result for
     * both. When "latest_ver" has never been stored, the default is App.curVersion, so the check
     * is made against the running version itself.
     */
    private void refreshUpdateRows() {
        String latesVersion = (String) SPUtils.get(this, "latest_ver", App.curVersion);
        set_check_rl.setVisibility(APPUtils.needUpdate(latesVersion) ? View.VISIBLE : View.GONE);
        set_check_rl_line.setVisibility(APPUtils.needUpdate(latesVersion) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initViews() {
        refreshUpdateRows();
        // Keys are prefixed with App.myAccount.data.user_id, so each account has its own setting
        // and this needs a logged-in account. A key that is absent is written as true, so both
        // switches start on for a new user.
        if (SPUtils.contains(this, App.myAccount.data.user_id + "wwj_music")) {
            boolean b = (boolean) SPUtils.get(this, App.myAccount.data.user_id + "wwj_music", false);
            mSwiBackMusic.setChecked(b);
        } else {
            SPUtils.put(this, App.myAccount.data.user_id + "wwj_music", true);
            mSwiBackMusic.setChecked(true);
        }
        if (SPUtils.contains(this, App.myAccount.data.user_id + "sound_control")) {
            boolean b = (boolean) SPUtils.get(this, App.myAccount.data.user_id + "sound_control", false);
            mSwiSound.setChecked(b);
        } else {
            SPUtils.put(this, App.myAccount.data.user_id + "sound_control", true);
            mSwiSound.setChecked(true);
        }

        // Listeners are attached after the initial setChecked calls, so restoring the state does
        // not write the value back. Each toggle stores isChecked under the same key read above.
        mSwiSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    SPUtils.put(SettingActivity.this, App.myAccount.data.user_id + "sound_control", true);
                } else {
                    SPUtils.put(SettingActivity.this, App.myAccount.data.user_id + "sound_control", false);
                }


            }
        });

        mSwiBackMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SPUtils.put(SettingActivity.this, App.myAccount.data.user_id + "wwj_music", true);
                } else {
                    SPUtils.put(SettingActivity.this, App.myAccount.data.user_id + "wwj_music", false);
                }
            }
        });
    }


    @OnClick({R.id.tv_logOut, R.id.set_about_rl, R.id.set_check_rl})
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.tv_logOut:
                DialogUtils.showTwoBtnSimpleDialog(this, new DialogUtils.ButtonListener() {
                    @Override
                    public void onResult(EasyDialog dialog, int which) {
                        // Button 0 confirms logout: the cached "save_my_account_data" entry is
                        // removed, IMClient disconnects, KefuChatLauncher.logoutKefu runs, and
                        // App.myAccount is cleared before cleanAndKick, with isSwicthAccount set
                        // afterwards. Button 1 only closes the dialog.
                        switch (which) {
                            case 0:
                                dialog.dismissDialog();
                                ACache.get(App.mContext).remove("save_my_account_data");
                                IMClient.getIns().disconnect();
                                KefuChatLauncher.logoutKefu();
                                App.myAccount = null;
                                App.cleanAndKick(SettingActivity.this);
                                App.isSwicthAccount = true;
                                break;
                            case 1:
                                dialog.dismissDialog();
                                break;
                        }
                    }
                });
                break;

            case R.id.set_about_rl:
                APPUtils.startActivity(this, AboutActivity.class);
                break;
            case R.id.set_check_rl:
                // Builds the dialog's Version from values stored in preferences under "apk_url",
                // "alwefjinfo" and "latest_ver"; any missing key becomes an empty string.
                Version version = new Version();
                version.downloadAddr = (String) SPUtils.get(this, "apk_url", "");
                version.verIntro = (String) SPUtils.get(this, "alwefjinfo", "");
                version.newestVersion = (String) SPUtils.get(this, "latest_ver", "");
                UpdateDialogFragment.newInstance(version).show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_setting;
    }
}
