/*
 * Shows an app-update dialog for a serialized Version taken from the arguments, and either
 * installs an APK that is already downloaded or downloads it first. onCreate registers a receiver
 * for the package-replaced broadcast and onDismiss unregisters it, so the two calls stay paired
 * for each dialog instance. Tapping the update button checks the path from getApkFile, and the
 * download listener's onFinish reuses that same path to start installation. Each dismissal records
 * the offered version and a skip flag in SPUtils. A package-replaced broadcast for this app
 * dismisses the dialog on its own.
 */
package com.cysalio.module.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.ExposedDialogFragment;

import com.lljjcoder.citylist.Toast.ToastUtils;
import com.talrera.eggdlm.R;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;
import com.cysalio.bean.xml.Version;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.SPUtils;
import com.cysalio.utils.ToastUtils2;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

public class UpdateDialogFragment extends ExposedDialogFragment implements View.OnClickListener {

    private Context context;
    /**
     * The filter built in onCreate and the check in PackageReplacedReceiver both use this string,
     * so changing it changes both.
     */
    private String packageReplacedAction = "android.intent.action.MY_PACKAGE_REPLACED";
    private PackageReplacedReceiver receiver;

    public static UpdateDialogFragment newInstance(Version version) {
        Bundle args = new Bundle();
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        args.putSerializable("version", version);
        fragment.setArguments(args);
        return fragment;
    }

    private Version version;
    private Handler handler = new Handler();

    /**
     * Receives events from the TalreraHttp download started in onClick and shows short toasts when
     * it starts ("downloading in background"), fails ("download failed") and finishes ("download
     * complete").
     */
    private CommonDownloadListener downloadListener = new CommonDownloadListener() {
        @Override
        public void onStart(boolean isRedownload, long rangeStart, TalreraHeaders headers, long etag) {
            super.onStart(isRedownload, rangeStart, headers, etag);
            ToastUtils.showShortToast(context, "后台下载中...");
        }

        @Override
        public void onDownloadError(Exception error) {
            ToastUtils.showShortToast(context, "下载失败");
        }

        @Override
        public void onFinish(String path) {
            ToastUtils.showShortToast(context, "下载完成");
            // The path argument is ignored; installation uses getApkFile, which joins the same
            // external cache directory and version.newestVersion that onClick passes to the
            // download call.
            File apk = getApkFile();
            installApk(apk);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CompatDialog);
        context = getContext();
        // Back presses and outside taps do not close the dialog; it closes through the close icon,
        // the package-replaced receiver or a direct dismiss call.
        setCancelable(false);
        version = (Version) getArguments().getSerializable("version");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(packageReplacedAction);
        intentFilter.addDataScheme("package");
        receiver = new PackageReplacedReceiver();
        // The registration on the fragment's context is undone in onDismiss, so each dialog
        // registers and unregisters exactly one receiver.
        context.registerReceiver(receiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_update, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvUpdateInfo = view.findViewById(R.id.tv_update_info);
        ImageView close = view.findViewById(R.id.close);
        // LinkMovementMethod makes link spans in the intro text clickable.
        tvUpdateInfo.setMovementMethod(LinkMovementMethod.getInstance());
        if (version != null)
            tvUpdateInfo.setText(version.verIntro);
        // A mustUpdate value of 2 hides the close icon, and because cancelling is disabled the
        // user then has no way to close the dialog.
        if (version.mustUpdate == 2)
            close.setVisibility(View.GONE);
        close.setOnClickListener(v -> dismiss());
        tvUpdateInfo = view.findViewById(R.id.tv_update_info);
        view.findViewById(R.id.bn_update).setOnClickListener(this);
        TextView tvUpdateButton = view.findViewById(R.id.bn_update);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including the automatic one after the package is replaced.
        SPUtils.put(context, "latest_ver", version.newestVersion);
        SPUtils.put(context, "pass_update", true);
        context.unregisterReceiver(receiver);
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bn_update:
                File apk = getApkFile();
                // A file already at the expected path is installed directly, with no new download.
                if (apk.isFile()) {
                    installApk(apk);
                } else {
                    // Without external cache storage nothing is downloaded, and the tap has no
                    // effect.
                    if (context.getExternalCacheDir() != null) {
                        // downloadAddr may hold several addresses separated by "#" and only the
                        // first is used, e.g. "u1#u2" downloads from "u1".
                        String[] downloadAddr = version.downloadAddr.split("#");
                        TalreraHttp
                                .createHttp().download(downloadAddr[0], context.getExternalCacheDir().getAbsolutePath(), version.newestVersion, true, false, downloadListener);
                    }
                }
                break;
        }
    }

    /**
     * Returns quietly when no file exists at the path. AndPermission asks for the permission to
     * install packages; on grant an ACTION_VIEW intent with the APK MIME type opens the installer,
     * and on denial a toast tells the user to allow installing from unknown sources in settings.
     */
    private void installApk(File apk) {
        if (!apk.isFile())
            return;
        AndPermission
                .with(context)
                .install()
                .file(apk)
                .onGranted(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // NEW_TASK is needed because the activity is started from a plain Context,
                        // not from an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri apkUri;
                        if (APPUtils.sdk(24)) {
                            // Android 7.0 及以上通过 FileProvider 提供 content URI 并授予读取权限
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            apkUri = FileProvider.getUriForFile(context, "com.talrera.eggdlm.fileprovider", apk);
                        } else {
                            apkUri = Uri.fromFile(apk);
                        }
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    }
                })
                .onDenied(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                        ToastUtils2.showToast(context, "请到设置-允许安装未知来源处允许安装本应用才可升级");
                    }
                })
                .start();
    }

    /**
     * Uses the external cache directory joined with version.newestVersion when that directory
     * exists, and a fixed path under the internal files directory otherwise. onClick downloads
     * only when external cache exists, so the fallback path is only checked and never written by
     * this class.
     */
    private File getApkFile() {
        File externalCacheDir = context.getExternalCacheDir();
        File savePath;
        if (externalCacheDir == null) {
            savePath = new File(context.getFilesDir(), "a/a/a");
        } else {
            savePath = new File(externalCacheDir, version.newestVersion);
        }
        return savePath;
    }

    /**
     * Only an intent with the package-replaced action whose data has a scheme-specific part equal
     * to this app's package name clears the versionDot preference and dismisses the dialog.
     * dismissAllowingStateLoss lets this happen even after the host has saved its state.
     */
    private class PackageReplacedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), packageReplacedAction) && TextUtils.equals(intent
                    .getData()
                    .getSchemeSpecificPart(), UpdateDialogFragment.this.context.getPackageName())) {
                SPUtils.put(getContext(), "versionDot", false);
                dismissAllowingStateLoss();
            }
        }
    }
}
