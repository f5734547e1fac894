/*
 * Runs the splash screen: it obtains a device id, activates the device while the stored flag is
 * unset, shows one start-up ad, and then routes to the home or login screen. initViews calls
 * obtainDeviceId, and every one of its paths ends in loadAd. loadAd takes an ad from
 * App.adInfoQueue or fetches the list, and showAd hands it to setupAdView, which plays a video, a
 * GIF or a static image. Home and login are opened only by handler messages 0 and 1, which
 * jumpToMain sends unless MyContext.maintain is set. A launch with the back extra finishes instead
 * of routing onward.
 */
package com.cysalio.module.home.welcome;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talrera.eggdlm.R;
import com.talrera.lib.utils.Md5;
import com.cysalio.bean.BaseBean;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.account.Data;
import com.cysalio.bean.home.AdInfo;
import com.cysalio.im.ContextMarker;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.MyContext;
import com.cysalio.module.base.WebViewActivity;
import com.cysalio.module.home.HomeActivity;
import com.cysalio.module.login.LoginActivity;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ImageUtil;
import com.cysalio.utils.Preferences;
import com.cysalio.utils.ToastUtils2;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeActivity extends BaseActivity implements ContextMarker {
    /**
     * Static reference to the current instance, reassigned each time initViews runs.
     */
    public static Context context;
    @BindView(R.id.video)
    ScalableVideoView video;
    @BindView(R.id.view_bg)
    ImageView viewBg;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    @BindView(R.id.tv_jump)
    TextView tvJump;
    @BindView(R.id.v_jump)
    View vJump;
    @BindView(R.id.tv_system_maintain)
    TextView tvSystemMaintain;
    /**
     * Read from the "back" extra. When true, any handler message, the end of the video or a video
     * error, the end of the countdown and the web view result all finish this activity instead of
     * routing onward.
     */
    private boolean fromBack;
    /**
     * Loaded from Preferences.enableActive; while false, activateDevice runs once an id is known.
     * A successful activation updates only the stored flag, not this field.
     */
    private boolean isActivated;
    private int webViewRequestCode = 2001;
    /**
     * Set once a video ad is set up; onResume, onPause and onDestroy touch the player only when it
     * is true.
     */
    private boolean hasVideo = false;
    /**
     * True for a GIF ad; a tap on the background with a link then also drops pending handler
     * messages, including the end-of-GIF message 2.
     */
    private boolean isGifAd = false;
    private int permissionRequestCode = 2002;
    private boolean logoEnabled = true;
    /**
     * Message 0 opens home and 1 opens login. Messages 2 and 3 both go through jumpToMain: 2 marks
     * the end of a GIF ad, and 3 is the 10-second fallback for the ad request.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (fromBack) {
                finish();
                return;
            }
            switch (msg.what) {
                case 0:
                    // Each screen start is followed by finish, so the splash leaves the back
                    // stack.
                    APPUtils.startActivity(WelcomeActivity.this, HomeActivity.class);
                    finish();
                    break;
                case 1:
                    APPUtils.startActivity(WelcomeActivity.this, LoginActivity.class);
                    finish();
                    break;
                case 2:
                case 3:
                    jumpToMain();
                    break;
            }
        }
    };
    private boolean backPressed = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, and fromBack travels in
     * the "back" extra.
     */
    public static void start(Context context, boolean fromBack) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("back", fromBack);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        context = this;
        if (getIntent() != null) {
            fromBack = getIntent().getBooleanExtra("back", false);
        }
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToMain();
            }
        });
        // Phones that are not full-screen get their own background drawable; the others keep the
        // layout's default.
        if (!App.isFullScreenPhone) {
            viewBg.setImageResource(R.drawable.nd_denglu_bg);
        }
        APPUtils.checkAccount();
        // Preferences is initialised before enableActive reads the stored activation flag.
        Preferences.init(App.mContext);
        isActivated = Preferences.enableActive();
        // The skip text and both tap targets start off; setupAdView turns them on according to the
        // ad.
        tvJump.setVisibility(View.GONE);
        vJump.setEnabled(false);
        viewBg.setEnabled(false);
        obtainDeviceId();
    }

    private void showLogo() {
        if (logoEnabled) {
            ivBottom.setBackgroundResource(R.drawable.dd_welcome_logo);
        }
    }

    /**
     * A stored IMEI goes straight to activation and the ad. Otherwise, up to Android P the
     * READ_PHONE_STATE path in requestPhoneStatePermission is used; on later versions DeviceIdFetcher
     * supplies the id.
     */
    private void obtainDeviceId() {
        if (!TextUtils.isEmpty(MyConstants.IMEI)) {
            // Activation is asynchronous, so loadAd runs without waiting for its reply.
            if (!isActivated) {
                activateDevice();
            }
            loadAd();
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                requestPhoneStatePermission();
            } else {
                new DeviceIdFetcher(new DeviceIdFetcher.DeviceIdCallback() {
                    @Override
                    public void onImeiReady(String imei) {
                        // An empty id from the SDK falls back to readImei, the same as an
                        // unavailable result.
                        if (!TextUtils.isEmpty(imei)) {
                            useDeviceId(imei);
                        } else {
                            readImei();
                        }
                    }

                    @Override
                    public void onImeiUnavailable() {
                        readImei();
                    }
                }).fetch(this);
            }
        }
    }

    private void requestPhoneStatePermission() {
        // Of the two listeners, the first leads to readImei; the second shows
        // RefuseImeiDialog, whose cancel still loads the ad, so the flow continues without an id.
        AndPermission.with(this).runtime().permission(Manifest.permission.READ_PHONE_STATE).onGranted(new Action<List<String>>() {
            @SuppressLint("MissingPermission")
            @Override
            public void onAction(List<String> permissions) {
                readImei();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                RefuseImeiDialog.newInstance()
                        .setOnRefuseListener(new RefuseImeiDialog.OnRefuseListener() {
                            @Override
                            public void onCancel() {
                                ToastUtils2.showToast(WelcomeActivity.this, getString(R.string.refuse_ime_cancel));
                                loadAd();
                            }

                            @Override
                            public void onGoSettings() {
                                // Coming back from the settings screen reaches onActivityResult
                                // with permissionRequestCode, which resumes with loadAd and does
                                // not retry reading the id.
                                AndPermission.with(WelcomeActivity.this).runtime().setting().start(permissionRequestCode);
                            }
                        })
                        .showAllowingLoss(getSupportFragmentManager(), null);
            }
        }).start();
    }

    private void readImei() {
        String imei = APPUtils.getIMEI();
        useDeviceId(imei);
    }

    private void useDeviceId(String imei) {
        // An empty id is neither stored nor used for activation, but loadAd runs either way, so
        // the splash still moves on.
        if (!TextUtils.isEmpty(imei)) {
            MyConstants.IMEI = imei;
            if (!isActivated) {
                activateDevice();
            }
        }
        loadAd();
    }

    private void loadAd() {
        // A queued ad from an earlier fetch is shown without a request. Otherwise message 3 is
        // armed, so the splash routes onward after 10 s if no usable reply comes.
        if (!App.adInfoQueue.isEmpty()) {
            showAd();
        } else {
            handler.sendEmptyMessageDelayed(3, 10000);
            getApi().getStartUpCovers().enqueue(new Tcallback<BaseEntity<List<AdInfo>>>() {
                @Override
                public void onCallback(BaseEntity<List<AdInfo>> entity, int tag) {
                    if (entity != null) {
                        int code = entity.code;
                        if (code == 200) {
                            List<AdInfo> list = entity.data;
                            // The fallback is cancelled only on code 200; a null entity or any
                            // other code leaves message 3 to route onward after 10 s.
                            handler.removeMessages(3);
                            if (list != null && !list.isEmpty()) {
                                App.adInfoQueue.clear();
                                App.adInfoQueue.addAll(list);
                                showAd();
                            } else {
                                // An empty or null list routes onward after one second.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        jumpToMain();
                                    }
                                }, 1000);
                            }
                        }
                    }
                }
            });
        }
    }

    private AdInfo adInfo;
    private void showAd() {
        // Takes the head ad off the shared queue. Any remaining ads stay queued, so a later loadAd
        // shows the next one without a request.
        adInfo = App.adInfoQueue.poll();
        long timeInterval = adInfo.timeInterval.intValue();
        // A zero interval is stored as -1; for example, 30 stays 30 and 0 becomes -1.
        App.adTimeInterval = timeInterval == 0 ? -1 : timeInterval;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLogo();
                setupAdView();
            }
        }, 500);
    }

    private void setupAdView() {
        // btnHide is true when the ad's btnHide field equals "0", and then the skip text is shown
        // and enabled. For example, "0" shows it, while "1" or null hides it.
        boolean btnHide = TextUtils.equals(adInfo.btnHide, "0");
        String showType = adInfo.showType;
        String url = adInfo.url;
        // showType "2" streams a video from App.LOADIMAGE_URL followed by the ad url, "1" loads a
        // GIF and "0" a static image; any other value sets up no media.
        if (TextUtils.equals(showType, "2")) {
            hasVideo = true;
            video.setVisibility(View.VISIBLE);
            // Errors from setting the source or preparing are only printed, and the listeners
            // below are still attached.
            try {
                video.setDataSource(this, Uri.parse(App.LOADIMAGE_URL + url));
                video.prepare(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        video.start();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            video.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                    // Hiding the background 100
                    // ms after the first frame keeps the screen from going blank before the video
                    // paints.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewBg.setVisibility(View.GONE);
                            }
                        }, 100);
                        return true;
                    }
                    return false;
                }
            });
            video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (fromBack) {
                        finish();
                        return;
                    }
                    jumpToMain();
                }
            });
            video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    if (fromBack) {
                        finish();
                        return true;
                    }
                    jumpToMain();
                    return true;
                }
            });
            // A touch with a link opens the web view for a result. Returning false leaves the
            // touch unconsumed.
            video.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (!TextUtils.isEmpty(adInfo.link)) {
                        Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                        intent.putExtra("url", adInfo.link);
                        startActivityForResult(intent, webViewRequestCode);
                    }
                    return false;
                }
            });
        } else if (TextUtils.equals(showType, "1")) {
            isGifAd = true;
            // The background is both the GIF target and the tap target for the ad link, so it is
            // enabled here.
            viewBg.setEnabled(true);
            ImageUtil.loadGifInto(this, url, viewBg, new RequestListener<GifDrawable>() {
                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    // play the gif once and move on after the sum of its frame delays
                    try {
                        // The decoder is reached through the private fields state, frameLoader and
                        // gifDecoder, and getDelay(int) is called reflectively. If any member is
                        // missing, the catch only prints, and no message 2 is sent.
                        Field gifStateField = GifDrawable.class.getDeclaredField("state");
                        gifStateField.setAccessible(true);
                        Class gifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                        Field frameLoaderField = gifStateClass.getDeclaredField("frameLoader");
                        frameLoaderField.setAccessible(true);
                        Class gifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                        Field gifDecoderField = gifFrameLoaderClass.getDeclaredField("gifDecoder");
                        gifDecoderField.setAccessible(true);
                        Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                        Object gifDecoder = gifDecoderField.get(frameLoaderField.get(gifStateField.get(resource)));
                        Method innerDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                        innerDelayMethod.setAccessible(true);
                        // With a loop count of 1 the GIF plays once, and message 2 follows after
                        // the summed frame delays. For example, three frames of 100, 100 and 200
                        // give a message after 400 ms.
                        resource.setLoopCount(1);
                        int count = resource.getFrameCount();
                        int allDelay = 0;
                        for (int i = 0; i < count; i++) {
                            int delay = (int) innerDelayMethod.invoke(gifDecoder, i);
                            allDelay += delay;
                        }
                        handler.sendEmptyMessageDelayed(2, allDelay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false lets Glide still put the drawable into the target.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    // No GIF to play: moves on as its end would.
                    handler.sendEmptyMessage(2);
                    return false;
                }
            });
            viewBg.setVisibility(View.VISIBLE);
            video.setVisibility(View.GONE);
        } else if (TextUtils.equals(showType, "0")) {
            // A static image gets no end signal of its own; only the countdown or a skip ends it.
            ImageUtil.loadIntoWithPlace(this, url, viewBg);
        }
        tvJump.setVisibility(btnHide ? View.VISIBLE : View.GONE);
        vJump.setEnabled(btnHide);
        if (btnHide || TextUtils.equals(showType, "0")) {
            // Reached when the skip button is shown, and for a static image, which only the
            // countdown ends; startCountdown itself counts down only for static images.
            startCountdown();
        }
    }

    /**
     * Each stop path cancels this timer and sets it to null, and startCountdown creates a new one
     * when it finds null, because a cancelled Timer cannot be scheduled again.
     */
    Timer countdownTimer = new Timer();
    /**
     * Starts at 6 and is replaced by the ad's leftTime when that value is set.
     */
    int countdownSeconds = 6;
    TimerTask countdownTask = null;

    private void startCountdown() {
        // The background is made tappable only if it is visible.
        if (viewBg.getVisibility() == View.VISIBLE) {
            viewBg.setEnabled(true);
        }
        if (!TextUtils.equals(adInfo.showType, "0")) {//图片才显示倒计时
            return;
        }
        if (adInfo.leftTime != null) {
            countdownSeconds = adInfo.leftTime;
        }
        // A zero or negative leftTime schedules no timer, so the static image stays until a skip
        // or tap.
        if (countdownSeconds <= 0) {
            return;
        }
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        // Ticks every second starting now, with the work moved to the UI thread. For example, with
        // 3 the label shows 3s, 2s and 1s, and the fourth tick finds 0, cancels the timer and
        // routes onward, about 3 s after the start.
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (countdownSeconds > 0) {
                            tvJump.setText(countdownSeconds + "s跳过 ");
                        }
                        // The null check covers a tick already posted to the UI thread after a
                        // skip or tap has cancelled the timer.
                        if (countdownSeconds <= 0 && countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer.purge();
                            countdownTimer = null;
                            if (fromBack) {
                                finish();
                            } else {
                                jumpToMain();
                            }
                        } else {
                            countdownSeconds--;
                        }
                    }

                });
            }
        };
        countdownTimer.schedule(countdownTask, 0, 1000);
        // The label is also set at once, so text shows before the first tick reaches the UI
        // thread.
        tvJump.setText(countdownSeconds + "s跳过 ");
    }

    private void jumpToMain() {
        // A missing account, missing data or empty token counts as logged out. App.myAccount is
        // then replaced by an empty Account holding empty Data before login opens.
        if (App.myAccount == null ||
                App.myAccount.getData() == null ||
                TextUtils.isEmpty(App.myAccount.getData().getToken())) {
            App.myAccount = new Account();
            Data data = new Data();
            App.myAccount.setData(data);
            // While maintenance is flagged no message is sent, so the splash stays where it is.
            if (!MyContext.maintain)
                handler.sendEmptyMessage(1);
        } else {
            if (!MyContext.maintain)
                handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The web view's result code is not checked; any return from it routes onward, or finishes
        // the activity when it was launched from back.
        if (requestCode == webViewRequestCode) {
            if (fromBack) {
                finish();
            } else {
                jumpToMain();
            }
        } else if (requestCode == permissionRequestCode) {
            loadAd();
        }
    }

    /**
     * Does nothing without a stored id. The sign is the MD5 of (the MD5 of the id joined to a
     * fixed suffix) followed by a fresh 6-character random key, and the key is sent as well.
     */
    private void activateDevice() {
        String imei = MyConstants.IMEI;
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        String key = APPUtils.getStringRandom(6);
        String sign = Md5.encode(Md5.encode(imei + "<SIGN_SALT>") + key);
        String app_name = getString(R.string.my_app_name);
        App.activateRetrofit.create(ActivateApi.class).activate("Android", imei,
                App.curVersion, App.downLoadUrl, key, sign, app_name)
                .enqueue(new Callback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        if (response != null) {
                            BaseBean body = response.body();
                            // Only code 1 with msg "success" saves the active flag. Other replies
                            // and failures leave it unset, so the next launch activates again.
                            if (body != null && body.code == 1 && TextUtils.equals(body.msg, "success")) {
                                Preferences.saveActive(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Under maintenance, all pending messages and the countdown are cancelled and the
        // maintenance notice is shown, so nothing routes onward.
        if (MyContext.maintain) {
            handler.removeCallbacksAndMessages(null);
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer.purge();
                countdownTimer = null;
            }
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
            if (tvSystemMaintain.getVisibility() == View.GONE) {
                tvSystemMaintain.setVisibility(View.VISIBLE);
            }
        }
        // Restarts the ad video that onPause paused.
        if (video != null && hasVideo) {
            video.start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed = true;
    }

    @Override
    protected void onDestroy() {
        // Pending messages and timers are cleared so no callback routes onward from the destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (video != null && hasVideo) {
            video.release();
        }
        super.onDestroy();
        // Under maintenance, leaving with back ends the whole process once teardown is done.
        if (MyContext.maintain && backPressed) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (video != null && hasVideo) {
            video.pause();
        }
    }

    @OnClick({R.id.view_bg, R.id.v_jump})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_bg:
                // For a GIF with a link, every pending message is dropped, including message 2, so
                // the splash does not route onward while the link is open.
                if (isGifAd && !TextUtils.isEmpty(adInfo.link)) {
                    handler.removeCallbacksAndMessages(null);
                }

                if (!TextUtils.isEmpty(adInfo.link)) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer.purge();
                        countdownTimer = null;
                    }
                    if (countdownTask != null) {
                        countdownTask.cancel();
                        countdownTask = null;
                    }
                    // Links starting with http open in WebViewActivity, whose return arrives in
                    // onActivityResult; any other link goes to APPUtils.jumpUrl.
                    if (adInfo.link.startsWith("http")) {
                        Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                        intent.putExtra("url", adInfo.link);
                        startActivityForResult(intent, webViewRequestCode);
                    } else {
                        APPUtils.jumpUrl(WelcomeActivity.this, adInfo.link);
                    }
                }
                // The background is disabled after any tap, so later taps do nothing.
                viewBg.setEnabled(false);
                break;
            case R.id.v_jump:
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer.purge();
                    countdownTimer = null;
                }
                if (countdownTask != null) {
                    countdownTask.cancel();
                    countdownTask = null;
                }
                vJump.setEnabled(false);
                // Clearing the timers and all pending messages first stops a timeout or GIF end
                // from routing a second time.
                handler.removeCallbacksAndMessages(null);
                jumpToMain();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_welcome;
    }
}
