/*
 * Lets the user edit their nickname and saves it to the server. initViews fills the field from the
 * stored account, and the text watcher keeps the trimmed input in newNick. The save button checks
 * the input and sends it; on success it updates the account, posts update events and returns the
 * new nick to the caller.
 */
package com.cysalio.module.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.utils.SensitiveWordsUtils;
import com.cysalio.utils.ToastUtils2;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 昵称修改页面
 */
public class NickActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * Trimmed text of the field, updated on every change by afterTextChanged.
     */
    private String newNick;
    private String currentNick;

    @OnTextChanged(value = R.id.et_name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        newNick = s.toString().trim();
    }

    @Override
    protected void initViews() {
        currentNick = App.myAccount.data.nick;
        if (!TextUtils.isEmpty(currentNick)) {
            etName.setText(currentNick);
            // The cursor moves to the end only for nicks of 13 characters or fewer; longer ones
            // keep the default selection.
            if (currentNick.length() <= 13) {
                etName.setSelection(currentNick.length());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_nick;
    }

    @OnClick(R.id.tv_save)
    public void onViewClicked() {
        // isEmpty covers both null and input that was only spaces, since newNick is trimmed.
        if (TextUtils.isEmpty(newNick)) {
            ToastUtils2.showToast(this, getString(R.string.please_input_nick));
            return;
        }
        // An unchanged nick returns success to the caller at once, without a request; the stored
        // nick is compared untrimmed against the trimmed input.
        if (TextUtils.equals(currentNick, newNick)) {
            Intent intent = new Intent();
            intent.putExtra("nick", newNick);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }
        if (SensitiveWordsUtils.contains(newNick)) {
            ToastUtils2.showToast(this, "昵称包含垃圾信息");
            return;
        }
        // On a failed code the callback does nothing more, so the screen stays open for another
        // try.
        getApi().setNick(newNick)
                .enqueue(new Tcallback<BaseEntity<JSONObject>>() {
                    @Override
                    public void onCallback(BaseEntity<JSONObject> states, int code) {
                        dismissLoadingProgress();
                        if (code > 0) {
                            App.myAccount.data.setNick(newNick);
                            ToastUtils2.showToast(NickActivity.this, "修改成功");
                            Intent intent = new Intent();
                            intent.putExtra("nick", newNick);
                            setResult(Activity.RESULT_OK, intent);

                            // Posted after the local account is updated, so subscribers that read
                            // the account see the new nick.
                            EventBus.getDefault().post(App.myAccount);
                            EventBus.getDefault().post(MyConstants.EVENT_UPDATE_MYINFO);
                            finish();
                        }
                    }
                }.acceptNullData(true));
    }
}
