/*
 * Base screen class: subclasses supply a layout id and an initViews hook. onCreate fixes portrait
 * orientation, draws behind a transparent status bar, sets the layout, binds views, registers with
 * EventBus and a connectivity receiver, and builds a Retrofit model and presenter for Marker
 * subclasses. Lifecycle callbacks report to MyContext, Bugtags and, when enabled, MobclickAgent.
 * EventBus handlers react to account conflicts, server error codes and gashapon results, and the
 * IUiListener callbacks turn Tencent results into ShareRespond events. Shared state lives in
 * static App fields such as myAccount, which is also saved to and restored from the instance state
 * bundle.
 */
package com.cysalio.module.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.ErrorCode;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.im.ConflictInfo;
import com.cysalio.bean.live.GashaponResultIq;
import com.cysalio.im.IMClient;
import com.cysalio.module.gashapon.DollGoalNoticeFragment;
import com.cysalio.module.gashapon.GashaponRoomActivity;
import com.cysalio.module.kefu.KefuChatLauncher;
import com.cysalio.service.LogService;
import com.cysalio.utils.ACache;
import com.cysalio.utils.LogUtils;
import com.cysalio.utils.PresenterFactory;
import com.cysalio.utils.ToastUtils2;
import com.cysalio.view.EasyDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.ListIterator;

public abstract class BaseActivity<M, P extends BasePresenter> extends AppCompatActivity implements IUiListener {

    /**
     * Runnables run once, in list order, on the next onResume and removed afterwards; null means
     * nothing is queued.
     */
    private List<Runnable> pendingResumeTasks;
    /**
     * Assigned in onCreate only when the subclass implements Marker; otherwise presenter and model
     * stay null.
     */
    protected P presenter;
    protected M model;

    @SuppressWarnings("unchecked")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The account is stored under the key "Account" so onRestoreInstanceState can put it back
        // into App.myAccount; any exception is only logged, and the state saved by super stays in
        // the bundle.
        super.onSaveInstanceState(outState);
        try {
            outState.putSerializable("Account", App.myAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            // Overwrites the static account with the saved one; a bundle without an "Account"
            // entry sets App.myAccount to null.
            App.myAccount = (Account) savedInstanceState.getSerializable("Account");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook called from onCreate only when a saved bundle exists, before setContentView, so
     * overrides cannot reach views yet.
     */
    protected void onRestoreData(Bundle bundle) {
    }

    @Override
    protected void onResume() {
        // An exception from the framework's onResume is logged instead of thrown, so the tracking
        // calls and queued tasks below still run.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyContext.onResume(this);
        Bugtags.onResume(this);
        if (AppConfig.ENABLE_DATA_DOT) {
            MobclickAgent.onResume(this);
        }
        if (pendingResumeTasks != null) {
            // Removing through the iterator after each run empties the list safely; a task that
            // adds to the list while running would make the next iterator call throw
            // ConcurrentModificationException.
            ListIterator<Runnable> runnableListIterator = pendingResumeTasks.listIterator();
            while (runnableListIterator.hasNext()) {
                runnableListIterator.next().run();
                runnableListIterator.remove();
            }
        }

        LogService.writeLog(this, getClass().toString() + "-onResume");
        LogUtils.log(getClass().toString() + "-onResume");
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The touch is dispatched first and only then reported to Bugtags, so reporting cannot
        // change whether the event was consumed.
        boolean result = super.dispatchTouchEvent(motionEvent);
        Bugtags.onDispatchTouchEvent(this, motionEvent);
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks this activity as previous in MyContext, so isAppShown turns false until another
        // activity resumes.
        MyContext.onPause(this);
        Bugtags.onPause(this);
        if (AppConfig.ENABLE_DATA_DOT) {
            MobclickAgent.onPause(this);
        }

        LogService.writeLog(this, getClass().toString() + "-onPause");
        LogUtils.log(getClass().toString() + "-onPause");
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            onRestoreData(bundle);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Lays content out behind the status bar; from API 23 the light flag switches status bar
        // icons to dark.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
        // From API 24 a hidden DecorView field holding the semi-transparent status bar color is
        // set to transparent by reflection; any failure is ignored and leaves the default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
            } catch (Exception ignored) {
            }
        }

        // The layout must be set before ButterKnife.bind and the toolbar lookup, or bound views
        // would be null.
        setContentView(getLayoutId());
        // Makes App.myAccount and its data non-null before the presenter or initViews use them.
        MyContext.init(this);
        ButterKnife.bind(this);
        App.addActivity(this);
        // Every instance registers, so each open BaseActivity receives the onEventMainThread
        // events below until onDestroy.
        EventBus.getDefault().register(this);

        if (this instanceof Marker) {
            model = buildM(); //构建M
            presenter = (P) PresenterFactory.create(this, 1);  //构建P
            if (presenter != null) {
                presenter.init(this, model, this);
            }
        }
        // The loading dialog exists before initViews, so subclasses may call showProgress from
        // there.
        initLoadingViews();
        initViews();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        // The toolbar is optional; its built-in title is hidden because setTitle writes to
        // R.id.title instead.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
        showDollGoalNotice();
    }

    private void showDollGoalNotice() {
        DollGoalNoticeFragment.showNext(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home arrow acts as back. Other items go on to the fragments and the framework.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Handler handler = new Handler();

    private void onNetworkChanged() {
        ConnectivityManager connMgr = (ConnectivityManager) App.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Each open BaseActivity has its own receiver, so subscribers get one EVENT_NETWORK_CHANGE
        // per open activity, while the toast is shown only by the activity found on top.
        if (networkInfo != null && networkInfo.isConnected()) {
            LogService.writeLog(App.mContext, "网络已正常连接");
            EventBus.getDefault().post(MsgEvent.obtain(MyConstants.EVENT_NETWORK_CHANGE, true));
        } else {
            EventBus.getDefault().post(MsgEvent.obtain(MyConstants.EVENT_NETWORK_CHANGE, false));
            if (isActivityOnTop(this)) {
                ToastUtils2.showToast(this, "网络开了点小差,请检查网络");
            }
            LogService.writeLog(App.mContext, "网络已断开连接");
        }
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null)
                return;
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                onNetworkChanged();
            }
        }
    };


    /**
     * 构建M
     */
    public M buildM() {
        // Reads the first type argument of the direct generic superclass: for FooActivity extends
        // BaseActivity<FooApi, FooPresenter> it passes FooApi.class to Retrofit. A subclass
        // without concrete type arguments makes the casts throw ClassCastException.
        return (M) App.retrofit.create((Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }

    // ===========================================================
    // Methods
    // ===========================================================
    private EasyDialog loadingDialog;
    private ImageView loadingIconOne;
    private Animation rotateAnimOne;
    private ImageView loadingIconTwo;
    private Animation rotateAnimTwo;

    private void initLoadingViews() {
        // One dialog per activity, with a separate rotation animation for each of its two icons.
        loadingDialog = new EasyDialog(this, R.layout.base_waiting_progress_toast, false);
        loadingIconOne = loadingDialog.getView(R.id.iv_loading1);
        rotateAnimOne = AnimationUtils.loadAnimation(this, R.anim.loading_rotate_anim1);
        // Linear interpolation keeps rotation speed constant, so repeated cycles join without
        // easing.
        LinearInterpolator lin1 = new LinearInterpolator();
        rotateAnimOne.setInterpolator(lin1);
        loadingIconTwo = loadingDialog.getView(R.id.iv_loading2);
        rotateAnimTwo = AnimationUtils.loadAnimation(this, R.anim.loading_rotate_anim2);
        LinearInterpolator lin2 = new LinearInterpolator();
        rotateAnimTwo.setInterpolator(lin2);
    }

    public void showLoadingProgress() {
        showProgress();
    }

    public void dismissLoadingProgress() {
        dismissProgress();
    }

    public void showProgress() {
        LogUtils.debug("SSSSSStart " + loadingDialog.isShowing());
        loadingDialog.showDialog();
        // Animations start 50 ms after showDialog through a new Handler bound to the calling
        // thread's Looper, so this must be called from a Looper thread, normally the main thread;
        // a missing icon is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingIconTwo != null) {
                    loadingIconTwo.startAnimation(rotateAnimTwo);
                }
                if (loadingIconOne != null) {
                    loadingIconOne.startAnimation(rotateAnimOne);
                }
            }
        }, 50);
    }


    public void dismissProgress() {
        // Each step is guarded separately, so a failure while clearing either animation still lets
        // the dialog be dismissed.
        try {
            if (loadingIconOne != null) {
                loadingIconOne.clearAnimation();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }
        try {
            try {
                if (loadingIconTwo != null) {
                    loadingIconTwo.clearAnimation();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus and receiver registrations made in onCreate before super.onDestroy
        // runs.
        EventBus.getDefault().unregister(this);
        App.remove(this);
        unregisterReceiver(connectivityReceiver);

        super.onDestroy();
    }

    public void onEventMainThread(ConflictInfo info) {
        // The flag is cleared on the event object itself, so other registered activities receiving
        // the same instance skip it and only one logout runs.
        if (info.isConflict()) {
            info.setConflict(false);
            MyContext.beenKickOut = true;
            kickOut("您的帐号已在别处登录,请仔细检查登录环境");
        }
    }

    private void kickOut(String msg) {
        MyContext.beenKickOut = false;
        logout(msg);
    }

    /**
     * Shared by the conflict and code 307 paths; both the ACache copy and App.myAccount are
     * cleared, the latter only after IM, App.cleanAndKick and kefu logout have run.
     */
    private void logout(String msg) {
        ToastUtils2.showToast(this, msg);
        ACache.get(this).remove("save_my_account_data");
        IMClient.getIns().disconnect();
        App.cleanAndKick(this);
        KefuChatLauncher.logoutKefu();
        App.myAccount = null;
        App.isSwicthAccount = true;
    }

    private boolean isActivityOnTop(Activity activity) {
        // Checks only the top activity of the first running task and matches by substring of the
        // simple class name, so a HomeActivity also reports true while MyHomeActivity is on top.
        ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentClassName = cn.getClassName();
        return currentClassName.contains(activity.getClass().getSimpleName());
    }

    public void onEventMainThread(ErrorCode errorCode) {
        // Only the activity on top reacts: 302 is re-posted as Code302Event, 307 logs out, 300
        // toasts the server message, and other codes are ignored.
        if (isActivityOnTop(this)) {
            if (errorCode == null) {
                return;
            }
            if (errorCode.getCode() == 302) {
                EventBus.getDefault().post(new Code302Event());
            } else if (errorCode.getCode() == 307) {
                logout("登录失效,请重新登录");
            } else if (errorCode.getCode() == 300) {
                Toast.makeText(this, errorCode.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showView(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public void loadingImmediately() {

    }

    /**
     * Last Tencent request code, read by handleRespond to choose the share platform; 0 until a
     * Tencent result arrives.
     */
    private int requestCode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes go to Tencent, with this activity as the listener that
        // receives onComplete, onError or onCancel.
        if (requestCode == 10104 || requestCode == 10103) {
            this.requestCode = requestCode;
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }


    private ApiService api;

    public ApiService getApi() {
        // Created on first call and reused for the life of this activity.
        if (api == null) {
            api = App.retrofit.create(ApiService.class);
        }
        return api;
    }

    public void onEventMainThread(GashaponResultIq result) {
        // Only the current activity shows the result, and never WebViewActivity or
        // GashaponRoomActivity; equals compares exact classes, so their subclasses are not
        // excluded.
        if (result != null && MyContext.isCurrentAct(this)) {
            final Class<?>[] ACTIVITIES = {
                    WebViewActivity.class,
                    GashaponRoomActivity.class,
            };
            for (Class<?> clazz : ACTIVITIES) {
                if (getClass().equals(clazz))
                    return;
            }
            DollGoalNoticeFragment.showResult(this, result);
        }
    }

    /**
     * Not assigned in this class; isThemeApplied reports whatever subclasses set.
     */
    protected boolean themeApplied;

    public boolean isThemeApplied() {
        return themeApplied;
    }

    @Override
    public void onComplete(Object response) {
        // ShareRespond codes: 1 complete, 2 cancel, 3 error.
        handleRespond(1, response.toString());
    }

    @Override
    public void onError(UiError uiError) {
        handleRespond(3, uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        handleRespond(2, "" + "cancel");
    }

    public void handleRespond(int code, String msg) {
        ShareRespond response = new ShareRespond();
        // 10104 maps to qzone; any other value, including 10103 and the initial 0, maps to qq.
        response.sharePlatform = requestCode == 10104 ? ShareManager.SharePlatform.qzone :
                ShareManager.SharePlatform.qq;
        response.code = code;
        response.msg = msg;
        EventBus.getDefault().post(response);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes to the layout's R.id.title view instead of the framework title, and does nothing
        // when the layout has none.
        TextView textView = findViewById(R.id.title);
        if (textView != null) {
            textView.setText(title);
        }
    }
}
