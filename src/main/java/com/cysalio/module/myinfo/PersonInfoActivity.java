/*
 * Displays the profile held in App.myAccount and sends taps on its three rows to the avatar
 * change, the nick editor or the phone binding screens. Results come back through
 * onActivityResult, which chains the gallery pick into the crop and the crop into uploadAvatar.
 * The upload callback stores its URL in avatarUrl and calls saveAvatar. App.myAccount is changed
 * only after the server accepts that URL. phoneBound is written by refreshPhoneText and read by
 * the phone row's click, so the row's text and its click target stay in step.
 */
package com.cysalio.module.myinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.login.PhoneLoginActivityPerson;
import com.cysalio.utils.FileUtil;
import com.cysalio.utils.ImageUtil;
import com.cysalio.utils.LogUtils;
import com.cysalio.utils.ToastUtils2;
import com.cysalio.view.CropImage;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the cached account's avatar, nick and masked phone. Changing the avatar runs in steps:
 * storage permission, gallery pick (10001), crop (10003), upload, then setAvatar on the server.
 */
public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_avatar)
    View vAvatar;
    @BindView(R.id.v_line_1)
    View vLine1;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.v_nick)
    View vNick;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.v_line_2)
    View vLine2;
    @BindView(R.id.v_phone)
    View vPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_jiantou)
    ImageView ivJiantou;

    /**
     * Request codes that tell onActivityResult which step returned; the nick editor uses the
     * literal 10002, so these values must stay distinct from it.
     */
    public static final int SELECT_PHOTO_REQUEST_CODE = 10001;
    public static final int CROP_PHOTO_REQUEST_CODE = 10003;

    /**
     * Set to true once refreshPhoneText sees a phone; nothing in this class sets it back to false,
     * so from then on the phone row opens the confirm screen.
     */
    private boolean phoneBound = false;

    /**
     * Holds the URL from the latest successful upload, because saveAvatar takes no argument and
     * both sends it and writes it into the cached account.
     */
    private String avatarUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.ac_persona_info;
    }

    @Override
    protected void initViews() {
        // Reads App.myAccount.data directly, so the account must be loaded before this screen is
        // created.
        ImageUtil.loadImg(PersonInfoActivity.this, ivAvatar, App.myAccount.data.avatar);
        tvNick.setText(App.myAccount.data.nick);
        refreshPhoneText();
    }

    /**
     * Masks the middle digits by keeping characters 0 to 2 and everything from index 7, e.g.
     * 13800001234 becomes 138****1234; substring(7) needs a phone of at least seven characters. An
     * empty phone shows the not-bound text instead.
     */
    private void refreshPhoneText() {
        if (TextUtils.isEmpty(App.myAccount.data.phone)) {
            tvPhone.setText(getString(R.string.not_bind_phone));
        } else {
            phoneBound = true;
            // The color changes only in the bound branch, so the not-bound text keeps the layout's
            // color.
            tvPhone.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.c_091A30));
            tvPhone.setText(App.myAccount.data.phone.substring(0, 3) + "****" + App.myAccount.data.phone.substring(7));
        }
    }

    @OnClick({R.id.v_avatar, R.id.v_nick, R.id.v_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_avatar:
                // Gallery access is requested first; the picker opens only from onGranted, and a
                // denial just shows a toast.
                AndPermission.with(this).runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                                ToastUtils2.showToast(PersonInfoActivity.this, "读取权限被拒绝,无法打开相册!");
                            }
                        })
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> list) {
                                ImageUtil.selectPicture(PersonInfoActivity.this, SELECT_PHOTO_REQUEST_CODE);
                            }
                        })
                        .start();
                break;
            case R.id.v_nick:
                Intent intent = new Intent(this, NickActivity.class);
                // 10002 is matched by the nick branch of onActivityResult, which reads the "nick"
                // extra from the result.
                startActivityForResult(intent, 10002);
                break;
            case R.id.v_phone:
                if (phoneBound) {
                    // Passes the masked text shown in tvPhone, not the raw number.
                    ConfirmBindPhoneActivity.start(PersonInfoActivity.this, tvPhone.getText().toString());
                } else {
                    PhoneLoginActivityPerson.start(this, 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick that carries data reaches the crop step; a cancelled pick leaves
        // the avatar untouched.
        if (requestCode == SELECT_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // getFilePathByUri is called twice, and when it yields null the URI's own path is
                // used instead.
                String imagePath = FileUtil.getFilePathByUri(uri) != null ? FileUtil.getFilePathByUri(uri) : uri.getPath();
                Intent i = new Intent(this, CropImage.class);
                i.putExtra("aspectX", 1);
                i.putExtra("aspectY", 1);
                // The crop output matches the avatar view's current pixel size at a 1:1 aspect, so
                // the view must already be laid out or these sizes are 0.
                i.putExtra("outputX", ivAvatar.getWidth());
                i.putExtra("outputY", ivAvatar.getHeight());
                i.putExtra("return-data", false);

                // Each crop gets a new file under App.ICON_PATH named by the current time in
                // milliseconds, so earlier crops are not overwritten.
                File cropFile = new File(App.ICON_PATH + "/" + System.currentTimeMillis());
                i.putExtra("image-path", imagePath);
                i.putExtra("save_path", cropFile.getPath());
                i.putExtra("scale", true);
                startActivityForResult(i, CROP_PHOTO_REQUEST_CODE);
            }
        }

        if (requestCode == CROP_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The local preview is shown before the upload starts; a failed upload puts the saved
            // avatar back.
            ivAvatar.setImageURI(Uri.fromFile(new File(data.getAction())));
            // The crop screen's result carries the saved file path in the intent's action string,
            // and that one path feeds both the preview and the upload.
            uploadAvatar(data.getAction());
        }

        // The new nick is only shown here; this class does not write it into App.myAccount.
        if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            String strNick = data.getStringExtra("nick");
            tvNick.setText(strNick);
        }

    }

    /**
     * Does nothing for a null path and shows a toast if the file is gone. An upload failure is
     * told and puts the saved avatar back. A successful upload passes its URL on to the server
     * update.
     */
    private void uploadAvatar(String path) {
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                ToastUtils2.showToast(this, getString(R.string.string_upload_image_path_failed));
                return;
            }
            Type type = new Type(
                    "PhotoServlet"
                    , "jpg"
                    , "imeach");
            TalreraUploadManager.createQiniuUpload(App.qiNiuUploadUrl, type).upload(null, file.getAbsolutePath(), new IUploadCallback() {
                @Override
                public void onUploadFail(int errorCode) {
                    LogUtils.log("----onUploadFail----");
                    ToastUtils2.showToast(PersonInfoActivity.this, "更换失败");
                    // The cached account still holds the old URL at this point, because it changes
                    // only in saveAvatar.
                    ImageUtil.loadImg(PersonInfoActivity.this, ivAvatar, App.myAccount.data.avatar);
                }

                @Override
                public void onComplete(String url) {
                    avatarUrl = url;
                    LogUtils.log("----onComplete----" + avatarUrl);
                    saveAvatar();
                }
            });
        }
    }

    private void saveAvatar() {
        // Success is judged by code > 0 alone; the response body is not read.
        getApi().setAvatar(avatarUrl).enqueue(new Tcallback<BaseEntity<JSONObject>>() {
            @Override
            public void onCallback(BaseEntity<JSONObject> response, int code) {
                if (code > 0) {
                    ToastUtils2.showToast(PersonInfoActivity.this, "更换成功");

                    // On failure the cached account keeps the old URL while the view still shows
                    // the cropped image.
                    App.myAccount.data.setAvatar(avatarUrl);

                    // Posts both the account object and the update constant, so subscribers to
                    // either event type are notified.
                    EventBus.getDefault().post(App.myAccount);
                    EventBus.getDefault().post(MyConstants.EVENT_UPDATE_MYINFO);

                } else {
                    ToastUtils2.showToast(PersonInfoActivity.this, "更换失败");
                }
            }
        }.acceptNullData(true));
    }

    /**
     * Of the Integer events, only EVENT_BIND_CLOSE_LAST is handled, by redrawing the phone row.
     */
    public void onEventMainThread(Integer mEvent) {
        if (mEvent == MyConstants.EVENT_BIND_CLOSE_LAST) {
            // Re-reads App.myAccount.data.phone, so the row shows whatever the cached account
            // holds when the event arrives.
            refreshPhoneText();
        }
    }

}
