/*
 * Runs one capsule-machine room: it loads the room from the server, sells one-, three- or ten-push
 * plays through a pay dialog, animates the push, waits for the result and shows the reward, while
 * replaying chat and reward messages as scrolling danmaku. After payment, a result arrives either
 * from the message subscription or from polling `getGameResult`; both paths meet in
 * `onEventMainThread(GashaponResultIq)`. That method rotates the paid button, and the rotation's
 * end opens the reward dialog through `showRewardDialog`. The flags `pendingResult`,
 * `rewardPending`, `resumed` and `payTimedOut`, plus the static `payBeginTime`, carry a result
 * across pauses and block double handling. The `GashaponControl` LiveData disables and re-enables
 * the room's controls around each play.
 */
package com.cysalio.module.gashapon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.airbnb.lottie.LottieAnimationView;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.eggdlm.R;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.WebShareParam;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.account.PayEntity;
import com.cysalio.bean.gashapon.GashaponBean;
import com.cysalio.bean.gashapon.GashaponControl;
import com.cysalio.bean.gashapon.GashaponItemInfo;
import com.cysalio.bean.gashapon.GashaponLikeInfo;
import com.cysalio.bean.gashapon.RoomBaseInfo;
import com.cysalio.bean.gashapon.RoomInfo;
import com.cysalio.bean.im.Message;
import com.cysalio.bean.live.GashaponResultIq;
import com.cysalio.bean.live.Reward;
import com.cysalio.im.IMClient;
import com.cysalio.im.Tcallback;
import com.cysalio.im.XmlHelper;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.module.pay.GashaponPayDialog;
import com.cysalio.repository.AppExecutors;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.DialogUtils;
import com.cysalio.utils.ImageUtil;
import com.cysalio.utils.RateLimiter;
import com.cysalio.utils.SPUtils;
import com.cysalio.utils.SensitiveWordsUtils;
import com.cysalio.utils.ToastUtils2;
import com.cysalio.view.EasyDialog;
import com.cysalio.view.KeyboardVisibilityObserver;
import com.cysalio.view.ShopGradientView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.json.JSONObject;

public class GashaponRoomActivity extends BaseActivity {
    /**
     * The first four constants double as indexes into `soundFiles`, in order, and are passed to
     * `playSound`.
     */
    public final static int NORMAL = 0;
    public final static int NIU = 1;
    public final static int WIN = 2;
    public final static int SHAKE = 3;
    public final static int DROP = 4;

    @BindView(R.id.v_bg)
    View vBg;
    @BindView(R.id.lottie_detail)
    ShopGradientView lottieDetail;
    @BindView(R.id.lottie_deng)
    LottieAnimationView lottieDeng;
    @BindView(R.id.iv_egg)
    ImageView ivEgg;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_push_one)
    ImageView ivPushOne;
    @BindView(R.id.iv_push_three)
    ImageView ivPushThree;
    @BindView(R.id.iv_push_ten)
    ImageView ivPushTen;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_try)
    ImageView ivTry;
    @BindView(R.id.v_chat_bg)
    View vChatBg;
    @BindView(R.id.cl_chat)
    ConstraintLayout clChat;
    @BindView(R.id.et_chat)
    EditText etChat;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.tv_old_price_p)
    TextView tvOldPriceP;
    @BindView(R.id.lottie_drop)
    LottieAnimationView lottieDrop;
    @BindView(R.id.base)
    ImageView base;
    @BindView(R.id.tv_danmu)
    TextView tvDanmu;
    @BindView(R.id.tv_music)
    TextView tvMusic;
    private String chatInput;
    private boolean musicEnabled;
    private boolean soundEnabled;

    @BindView(R.id.v_danmu)
    DanmakuView danMuView;
    private DanmakuContext danmakuContext;
    private BaseDanmakuParser danmakuParser;

    private enum ClickType {
        one, three, ten, free
    }
    /**
     * Selects the price, the button and the type code that `openPayDialog` uses. `free` also tells
     * the animation end to draw a local prize and tells `showRewardDialog` to skip the broadcast.
     */
    private ClickType pushType = ClickType.free;

    private KeyboardVisibilityObserver keyboardHelper;
    /**
     * Starts as an empty object, so null checks on it only fail once a successful response has
     * carried no room info.
     */
    private RoomInfo roomInfo = new RoomInfo();
    private List<GashaponItemInfo> itemList;  //奖品列表
    /**
     * Set by `openPayDialog` to the button that was paid for. It is the button rotated when that
     * play's result arrives, and it stays null for a free try.
     */
    private ImageView targetPushView;
    /**
     * True from the start of a reward animation until `showRewardDialog` runs. While it is set, a
     * second result for the same user is swallowed once.
     */
    private boolean rewardPending;
    private boolean resumed;
    private boolean payTimedOut;
    private boolean inBackground;
    private boolean networkLost = false;
    private String roomId, orderNum;
    private int presaleFlag;
    private long presaleTime;
    private GashaponControl gashaponControl;
    /**
     * The current user's latest result not yet shown. `onResume` replays it, and
     * `showRewardDialog` clears it after use.
     */
    private GashaponResultIq pendingResult;
    private MediaPlayer bgMusicPlayer, soundPlayer;

    /**
     * Own messages sent since the last danmaku round. `onEventMainThread(Message)` does not add
     * them to `danmuMessages`, so `drawingFinished` merges them into the next replay.
     */
    private List<Message> sentMessages = new ArrayList<>();


    /**
     * Only results whose hit room id equals this room's id are announced. The text names the first
     * reward; with three rewards it ends with the count 3.
     */
    private void broadcastRewardMessage(GashaponResultIq result) {
        if (!TextUtils.equals(result.hit.roomid, roomId)) return;
        ArrayList<Reward> rewardList = result.rewards;
        if (rewardList == null || rewardList.isEmpty()) return;

        String text = "";
        String productName = rewardList.get(0).productName;
        if (rewardList.size() == 1) {
            text = result.hit.nick + "扭出了" + productName;
        } else {
            text = result.hit.nick + "扭出了"+ productName + "等" + rewardList.size() + "个奖品";
        }

        Message msg = new Message();
        // Same addressing as `sendChat`, with `isGashaponDanmu` set so receivers can tell a reward
        // announcement from chat.
        msg.from = App.myAccount.data.user_id + "@mk";
        msg.to = "live_route.mk";
        msg.id = APPUtils.getRandomCharAndNumr(8);
        msg.body = text;
        msg.nick = App.myAccount.data.nick;
        msg.newstype = "text";
        msg.isGashaponDanmu = true;
        msg.type = "groupchat";
        msg.roomid = roomId;
        msg.exceptUser = App.myAccount.data.user_id;//发送消息占位 不显示此consumer
        IMClient.getIns().sendObject(msg);

        // Shows the announcement locally right away and queues it in `sentMessages` so the danmaku
        // loop replays it.
        onEventMainThread(msg);
        sentMessages.add(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_gashapon_room_new;
    }

    @Override
    protected void initViews() {
        roomId = getIntent().getStringExtra("roomId");
        lottieDetail.startAnimation();

        showGuide();
        // On phones that are not full-screen, a different background is used and `base` is
        // anchored 15dp under the music toggle.
        if (!App.isFullScreenPhone) {
            vBg.setBackgroundResource(R.drawable.niudan_zhibo_bj);
            ConstraintLayout.LayoutParams baseLp = (ConstraintLayout.LayoutParams) base.getLayoutParams();
            baseLp.topToTop = R.id.tv_music;
            baseLp.topMargin = UIUtil.dip2px(this, 15);
            base.setLayoutParams(baseLp);
        }
        gashaponControl = ViewModelProviders.of(this).get(GashaponControl.class);
        // The value is set to true before observing, so the observer first enables every listed
        // control.
        gashaponControl.getData().setValue(true);
        gashaponControl.getData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean enabled) {
                setViewsEnabled(enabled, ivBack, ivPushOne, ivPushThree, ivPushTen,
                        ivTry, ivEgg, tvMusic, tvDanmu, ivShare, tvLike, tvChat);

            }
        });
        // Runs asynchronously. Until it answers, `roomInfo` is the empty default object.
        loadRoomInfo();

        tvDanmu.setSelected(true);
        initDanmaku();

        loadSoundSettings();


    }

    private void loadSoundSettings() {
        // Both settings are stored per user id and default to on. The music flag also sets the
        // toggle's selected state.
        soundEnabled = (boolean) SPUtils.get(App.mContext, App.myAccount.data.user_id +   "sound_control", true);
        musicEnabled = (boolean) SPUtils.get(App.mContext, App.myAccount.data.user_id + "wwj_music", true);
        tvMusic.setSelected(musicEnabled);
    }

    /**
     * `bgMusicFiles` and `soundFiles` are asset file names. `playSound` picks from `soundFiles` by
     * index.
     */
    private String[] bgMusicFiles = {"gashapon_bg.mp3"};
    private String[] soundFiles = {"caozuo.mp3", "niu.mp3", "win.mp3", "shake.mp3", "drop.mp3"};

    /**
     * Plays one asset sound on a single shared player. Resetting the player before loading means a
     * new sound cuts off one still playing. On completion the player is released and nulled, so
     * the next call builds a fresh one.
     */
    private void playSound(int keyIndex) {
        if (!soundEnabled) return;
        if (soundPlayer == null) {
            soundPlayer = new MediaPlayer();
        }

        String file = soundFiles[keyIndex];
        AssetFileDescriptor afd = null;
        // If opening the asset fails, `afd` stays null, and the dereference below ends in the
        // second catch block with no sound.
        try {
            afd = App.mContext.getResources().getAssets().openFd(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (soundPlayer != null) soundPlayer.reset();

        try {
            soundPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
            afd.close();

            soundPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            soundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    soundPlayer.start();
                }
            });
            // Preparation is asynchronous; playback starts from the prepared listener, not from
            // this call.
            soundPlayer.prepareAsync();
            soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    soundPlayer.stop();
                    soundPlayer.release();

                    soundPlayer = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * background music, restarted when it completes
     */
    private void playBgMusic() {
        // An existing player is only resumed with `start()`; this is the path `onResume` takes
        // after `onPause` has paused it. Looping works by releasing the player on completion and
        // calling this method again, which builds a new player.
        if (!musicEnabled) return;
        if (bgMusicPlayer == null) {
            bgMusicPlayer = new MediaPlayer();
        } else {
            bgMusicPlayer.start();
            return;
        }
        String file = bgMusicFiles[0];
        AssetFileDescriptor afd = null;
        try {
            afd = App.mContext.getResources().getAssets().openFd(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bgMusicPlayer != null) {
            bgMusicPlayer.reset();
        }

        try {
            bgMusicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
            afd.close();

            bgMusicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            bgMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    bgMusicPlayer.start();
                }
            });
            bgMusicPlayer.prepareAsync();
            bgMusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    bgMusicPlayer.release();
                    bgMusicPlayer = null;
                    playBgMusic();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null entries are skipped, so views that are not bound do not stop the loop.
     */
    private void setViewsEnabled(Boolean enabled, View ... viewList) {
        for (View view : viewList) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    /**
     * Loops frames 0–126 without end. `rotatePushButton` switches to frames 150–209 and calls this
     * again when the drop finishes.
     */
    private void startDengAnimation() {
        lottieDeng.cancelAnimation();
        lottieDeng.setMinAndMaxFrame(0, 126);
        lottieDeng.setRepeatCount(ValueAnimator.INFINITE);
        lottieDeng.playAnimation();
    }

    /**
     * The flag is per user and defaults to true. The guide is not marked as seen here. While the
     * guide shows, the lamp animation waits for `EVENT_GASHAPON_GUIDE_OVER` in
     * `onEventMainThread(Integer)`.
     */
    private void showGuide() {
        boolean isShowGuide = (boolean) SPUtils.get(App.mContext, App.myAccount.data.user_id + "is_show_niudan_guide", true);
        if (isShowGuide) {
            GuideFragment.newInstance(0).showAllowingLoss(getSupportFragmentManager(),null);
        } else {
            startDengAnimation();
        }
    }

    /**
     * Builds the danmaku context and parser and prepares the view. The view starts itself once
     * `prepared` fires.
     */
    private void initDanmaku() {
        danmakuContext = GashaponDanmaku.createDanmakuContext();
        danmakuParser = GashaponDanmaku.createDanmakuParser();

        danMuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                danMuView.start();
            }

            @Override
            public void drawingFinished() {
                // Each time the view finishes drawing, the queue is rebuilt and replayed, so
                // messages cycle in rounds.
                if (!sentMessages.isEmpty()) {
                    danmuMessages.addAll(sentMessages);
                }

                // Own messages get the sender "live@mk", as own history messages do in
                // `loadRoomInfo`.
                for (Message danMuMsg : danmuMessages) {
                    if (TextUtils.equals(danMuMsg.exceptUser, App.myAccount.data.user_id)) {
                        danMuMsg.from = "live@mk";
                    }
                }

                // keep only the latest 20 messages for the next round
                if (danmuMessages.size() > 20) {
                    // The copy is needed because `subList` is a view over its list: taking it from
                    // `danmuMessages` and then clearing that list would break the view. With 27
                    // messages, indexes 7 to 26 are kept.
                    List<Message> clonedList = (List<Message>) danmuMessages.clone();
                    List<Message> updatedList = clonedList.subList(clonedList.size() - 20, clonedList.size());
                    danmuMessages.clear();
                    danmuMessages.addAll(updatedList);
                }

                sentMessages.clear();
                pumpDanmaku();
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }
        });
        danMuView.prepare(danmakuParser, danmakuContext);
        danMuView.enableDanmakuDrawingCache(true);
    }

    private ArrayList<Message> danmuMessages = new ArrayList<>();

    /**
     * Handles only message code 5, which `onEventMainThread(MsgEvent)` and failed polls post to
     * run `pollGashaponResult`.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 5) {
                pollGashaponResult();
            }
        }
    };
    /**
     * Counts retries of `pumpDanmaku` while the view is not prepared. It is reset on success and
     * on giving up.
     */
    private int retryCount = 0;

    // waits (at most twice) for the danmaku view to be prepared, then shows the queued messages one by one
    private void pumpDanmaku() {
        if (danMuView == null) return;
        if (!danMuView.isPrepared()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With counts 0 and 1 it retries after 2 s; at count 2 it resets and stops. So
                    // the method runs at most three times, spread over 4 s.
                    if (retryCount > 1) {
                        retryCount = 0;
                        return;
                    } else {
                        retryCount++;

                        pumpDanmaku();
                    }

                }
            }, 2000);
        } else {
            retryCount = 0;
            // A one-element array, because the anonymous runnable can only capture effectively
            // final locals but must advance the index.
            int[] start = {0};
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the live list size, so messages added during the replay are shown too.
                    // With 3 messages they appear at 2.0 s, 2.5 s and 3.0 s, and the runnable
                    // stops at 3.5 s.
                    if (start[0] < danmuMessages.size()) {
                        showDanmaku(danmuMessages.get(start[0]));
                        start[0]++;
                        handler.postDelayed(this, 500);

                    } else {
                        handler.removeCallbacks(this);

                    }
                }
            }, 2000);
        }
    }

    /**
     * Static, so it is shared by all instances of this activity. It is set when an own result
     * arrives while paused, read by `checkPayTimeout` and reset to 0 there and in `onDestroy`.
     */
    public static long payBeginTime;

    private void loadRoomInfo() {
        getApi().enterRoom(roomId)
            .enqueue(new Tcallback<BaseEntity<RoomBaseInfo>>() {
                @Override
                public void onCallback(BaseEntity<RoomBaseInfo> entity, int internal) {
                    // Only a code-200 response with data is used; any other response leaves the
                    // screen unchanged.
                    if (entity != null && entity.code == 200 && entity.data != null) {
                        roomInfo = entity.data.roomInfo;
                        if (roomInfo == null) {
                            ToastUtils2.showToast(GashaponRoomActivity.this, "房间信息读取失败,请重新进入房间");
                            finish();
                            return;
                        }
                        presaleFlag = roomInfo.isPreSale;
                        presaleTime = roomInfo.presaleTime;

                        // Prices are trimmed with `subZeroAndDot` before display and before being
                        // passed to the pay dialog.
                        roomInfo.onePrice = APPUtils.subZeroAndDot(roomInfo.onePrice);
                        roomInfo.threePrice = APPUtils.subZeroAndDot(roomInfo.threePrice);
                        roomInfo.tenPrice = APPUtils.subZeroAndDot(roomInfo.tenPrice);

                        tvLike.setSelected(roomInfo.isLike > 0);
                        itemList = roomInfo.list;

                        tvName.setText(roomInfo.name);
                        ImageUtil.loadInto(GashaponRoomActivity.this, roomInfo.image, ivEgg);
                        // With `isDiscount` equal to 1, the discounted one-push price is the main
                        // price and the normal price is shown struck through.
                        if(roomInfo.isDiscount == 1){
                            roomInfo.oneDiscount = APPUtils.subZeroAndDot(roomInfo.oneDiscount);
                            roomInfo.threeDiscount =  APPUtils.subZeroAndDot(roomInfo.threeDiscount);
                            roomInfo.tenDiscount =  APPUtils.subZeroAndDot(roomInfo.tenDiscount);

                            tvOldPriceP.setVisibility(View.VISIBLE);
                            tvOldPrice.setVisibility(View.VISIBLE);
                            tvPrice.setText(roomInfo.oneDiscount + "/次");
                            tvOldPrice.setText(roomInfo.onePrice + "/次");
                            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            tvOldPriceP.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }else{
                            tvPrice.setText(roomInfo.onePrice + "/次");
                            tvOldPriceP.setVisibility(View.GONE);
                            tvOldPrice.setVisibility(View.GONE);
                        }

                        // History is loaded only into an empty queue, so a reload after
                        // reconnecting does not duplicate it.
                        if (danmuMessages.size() == 0) {
                            if (roomInfo.messageList != null && !roomInfo.messageList.isEmpty()) {
                                for (String xml : roomInfo.messageList) {
                                    Message history = XmlHelper.fromXml(xml, Message.class);
                                    if (TextUtils.equals(history.from, App.myAccount.data.user_id + "@mk")) {
                                        history.from = "live@mk";
                                    }

                                    danmuMessages.add(history);
                                }
                            }

                            // The whole queue holds only the parsed history here, so reversing it
                            // flips the order in which the server listed the messages.
                            Collections.reverse(danmuMessages);
                            pumpDanmaku();
                        }
                    }
                }
            });
    }

    @OnTextChanged(value = R.id.et_chat, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterTextChanged(Editable editable) {
        // Keeps the trimmed text, so input of only spaces counts as empty in `sendChat`.
        chatInput = editable.toString().trim();
    }

    @OnClick({R.id.iv_back, R.id.iv_push_one, R.id.iv_push_three, R.id.iv_push_ten, R.id.iv_try,
            R.id.iv_egg, R.id.iv_share, R.id.tv_music, R.id.tv_danmu, R.id.tv_like, R.id.tv_chat, R.id.v_chat_bg, R.id.tv_send})
    public void onViewClicked(View view) {
        // Clicks are dropped whenever `RateLimiter.checkInterval(500)` reports true. The try
        // button plays no click sound because `rotatePushButton` plays its own.
        if (RateLimiter.checkInterval(500)) return;
        if (view.getId() != R.id.iv_try) {
            playSound(NORMAL);
        }

        switch (view.getId()) {
            case R.id.iv_try:
                // The first free try per user shows an explanation dialog. The flag is cleared
                // only after the dialog's button is pressed.
                if ((boolean) SPUtils.get(App.mContext, App.myAccount.data.user_id + "tryplaygashapon", true)) {
                    DialogUtils.showOneBtnDialog(this, getString(R.string.try_play_tips1),
                            getString(R.string.try_play_tips2), new DialogUtils.ButtonListener() {
                                @Override
                                public void onResult(EasyDialog easyDialog, int event) {
                                    easyDialog.dismissDialog();

                                    pushType = ClickType.free;
                                    openPayDialog();


                                    SPUtils.put(App.mContext, App.myAccount.data.user_id  +  "tryplaygashapon", false);
                                }
                            });

                } else {
                    pushType = ClickType.free;
                    openPayDialog();
                }

                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_push_one:
                pushType = ClickType.one;
                openPayDialog();

                break;
            case R.id.iv_push_ten:
                pushType = ClickType.ten;
                openPayDialog();
                break;
            case R.id.iv_push_three:
                pushType = ClickType.three;
                openPayDialog();
                break;
            case R.id.iv_egg:
                if (roomInfo != null) {
                    GashaponDetailDialogFragment.newInstance(roomInfo)
                            .showAllowingLoss(getSupportFragmentManager(), null);
                }
                break;
            case R.id.iv_share:
                // The share link carries the user id, the room id and the time in seconds. The
                // dialog opens with the room image as a bitmap if it loads, and without it
                // otherwise.
                String url = String.format("%s?app=%s&share_username=%s&egg_id=%s&from_type=android&share_time=%s&version=v%s" +
                                "&fromPage=%s&from=singlemessage", roomInfo.shareUrl, getString(R.string.my_app_name), Account.curUid(),
                        roomInfo.roomId, System.currentTimeMillis() / 1000 + "", "1.0.3", "1");
                final WebShareParam webShareParam = new WebShareParam();
                webShareParam.setContent("你想要的扭蛋都在这里，快来和我一起扭蛋吧！");
                webShareParam.setTitle(roomInfo.name + "等你来扭蛋~");
                webShareParam.setLinkurl(url);
                ImageUtil.loadOnly(this, roomInfo.image, new ImageUtil.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        ShareDialogFrag.newInstance(GashaponRoomActivity.this,webShareParam , "分享到", bitmap)
                                .showAllowingLoss(getSupportFragmentManager(), "share");

                    }

                    @Override
                    public void onFail() {
                        ShareDialogFrag.newInstance(GashaponRoomActivity.this,webShareParam , "分享到")
                                .showAllowingLoss(getSupportFragmentManager(), "share");

                    }
                });
                break;
            case  R.id.tv_music:
                toggleMusic();
                break;

            case R.id.tv_danmu:
                // The selected state is flipped first, because `toggleDanmu` reads it to decide
                // between show and hide.
                tvDanmu.setSelected(!tvDanmu.isSelected());
                toggleDanmu();
                break;
            case R.id.tv_like:
                toggleLike();
                break;

            case R.id.tv_chat:
                showChatInput(etChat);
                break;
            case R.id.tv_send:
                sendChat();
                break;
            case R.id.v_chat_bg:
                hideChatInput();
                break;
        }
    }

    /**
     * The new state is saved per user. Turning music off stops and releases the player only while
     * it is playing.
     */
    private void toggleMusic() {
        tvMusic.setSelected(!tvMusic.isSelected());
        musicEnabled = tvMusic.isSelected();
        SPUtils.put(App.mContext, App.myAccount.data.user_id + "wwj_music", musicEnabled);
        if (musicEnabled) {
            playBgMusic();
        } else {
            if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.stop();
                bgMusicPlayer.release();
                bgMusicPlayer = null;
            }
        }
    }


    /**
     * The server returns the new like state, and the button follows that state rather than a local
     * flip.
     */
    private void toggleLike() {
        getApi().likeRoom(roomId).enqueue(new Tcallback<BaseEntity<GashaponLikeInfo>>() {
            @Override
            public void onCallback(BaseEntity<GashaponLikeInfo> entity, int internal) {
                if (entity != null && entity.data != null) {
                    tvLike.setSelected(entity.data.isLike > 0);
                    ToastUtils2.showToast(App.mContext, entity.data.isLike > 0 ? "收藏成功" : "取消收藏");
                    EventBus.getDefault().post(MyConstants.EVENT_UPDATE_MYINFO);
                }
            }
        });
    }

    private void toggleDanmu() {
        if (tvDanmu.isSelected()) {
            danMuView.show();
        } else {
            danMuView.hide();
        }
    }

    /**
     * A new keyboard observer is made on each call and stored in `keyboardHelper`; `onDestroy`
     * detaches the one stored last. The chat bar moves up by the keyboard's height and returns
     * when the keyboard hides.
     */
    private void showChatInput(EditText view) {
        clChat.setVisibility(View.VISIBLE);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        keyboardHelper = new KeyboardVisibilityObserver(this);
        vChatBg.setVisibility(View.VISIBLE);
        keyboardHelper.setListener(new KeyboardVisibilityObserver.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight) {
                if (visible) {
                    clChat.animate().translationY(-keyboardHeight).setDuration(0).start();
                } else {
                    clChat.animate().translationY(0).start();
                }
            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public Context createDisplayContext(Display display) {
        return super.createDisplayContext(display);
    }

    private void sendChat() {
        // `chatInput` is null before any typing, and `isEmpty` treats null as empty.
        if (TextUtils.isEmpty(chatInput)) {
            ToastUtils2.showToast(this, R.string.cannot_send_empty);
            return;
        }

        String nick = App.myAccount.data.getNick();
        if (nick == null) nick = "";
        // A nickname containing a word from the sensitive-word list blocks sending, as the message
        // body does.
        if(SensitiveWordsUtils.contains(nick)){
            ToastUtils2.showToast(this, "昵称包含垃圾信息");
            return;
        }

        if(SensitiveWordsUtils.contains(chatInput)){
            ToastUtils2.showToast(this, "聊天内容包含垃圾信息");
            return;
        }

        Message msg = new Message();
        msg.from = App.myAccount.data.user_id + "@mk";
        msg.to = "live_route.mk";
        msg.id = APPUtils.getRandomCharAndNumr(8);
        msg.body = chatInput;
        msg.nick = App.myAccount.data.nick;
        msg.newstype = "text";
        msg.type = "groupchat";
        msg.roomid = roomId;
        // Marks the sender so that `drawingFinished` gives this message the "live@mk" sender when
        // it replays it.
        msg.exceptUser = App.myAccount.data.user_id;//发送消息占位 不显示此consumer
        IMClient.getIns().sendObject(msg);

        chatInput = "";
        etChat.setText("");
        // Shown at once through the same path as incoming messages; `sentMessages` feeds it into
        // the next replay round.
        onEventMainThread(msg);

        sentMessages.add(msg);
    }


    /**
     * Receives chat messages from the event bus and local sends. System messages are ignored. The
     * current user's own messages are shown but not queued, since they return through
     * `sentMessages`.
     */
    public void onEventMainThread(Message msg) {
        if (TextUtils.equals(msg.type, "system")) return;
        if (!TextUtils.equals(msg.from, App.myAccount.data.user_id + "@mk")) {
            danmuMessages.add(msg);
        }
        showDanmaku(msg);

    }

    private void showDanmaku(final Message msg) {
        // Does nothing once the view has been released or before the parser has a displayer.
        if (danMuView == null || danmakuParser.getDisplayer() == null) return;
        // The task keeps the view it was given: leaving the room nulls the field meanwhile.
        final DanmakuView view = danMuView;
        // The danmaku is built and added on the disk-IO executor, off the main thread.
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                BaseDanmaku danmaku = GashaponDanmaku.createGashaponDanmaku(danmakuContext,
                        view.getCurrentTime(), danmakuParser.getDisplayer().getDensity() - 0.6f, msg);
                view.addDanmaku(danmaku);
            }
        });
    }

    /**
     * Clears both the stored text and the field, so a later open starts empty.
     */
    private void hideChatInput() {
        APPUtils.hideInputMethod(this);
        chatInput = "";
        etChat.setText("");

        clChat.setVisibility(View.GONE);
        vChatBg.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The back button is disabled while a play is running, so back presses are ignored until
        // the controls are enabled again.
        if (ivBack.isEnabled()) {
            // The leave request is not awaited; the activity finishes whatever the server answers.
            getApi().leaveRoom(roomId).enqueue(new Tcallback<BaseEntity<JSONObject>>() {
                @Override
                public void onCallback(BaseEntity<JSONObject> entity, int internal) {
                }
            }.acceptNullData(true));

            lottieDetail.stopAnimation();
            finish();
            if (danMuView != null) {
                danMuView.release();
                danMuView = null;
            }
        }
    }

    /**
     * From a `BaseActivity`, the room is verified behind a loading indicator and opened only when
     * the callback's `internal` is positive and the caller is not destroyed. `isDestroyed` exists
     * only from API 17, so older devices skip that check. From any other context the room opens
     * without verification.
     */
    public static void start(Context context, String roomId) {
        if (context instanceof BaseActivity) {
            //加一个loading
            final BaseActivity activity = (BaseActivity) context;
            activity.showLoadingProgress();

            activity.getApi().verifyRoom(roomId).enqueue(new Tcallback<BaseEntity<JSONObject>>() {
                @Override
                public void onCallback(BaseEntity<JSONObject> entity, int internal) {
                    activity.dismissLoadingProgress();

                    boolean mustCheckState = Build.VERSION.SDK_INT >= 17;
                    boolean isDestroyed = false;
                    if (mustCheckState) {
                        isDestroyed = activity.isDestroyed();
                    }
                    if (internal > 0 && !isDestroyed) {
                        Intent intent = new Intent(context, GashaponRoomActivity.class);
                        intent.putExtra("roomId", roomId);
                        context.startActivity(intent);
                    }
                }
            }.acceptNullData(true));
        } else {
            Intent intent = new Intent(context, GashaponRoomActivity.class);
            intent.putExtra("roomId", roomId);
            context.startActivity(intent);
        }
    }

    /**
     * Maps the selected play type to its button, price, discount and type code "1", "2" or "3".
     * Without a discount, the discount passed is an empty string. A free try rotates the try
     * button at once and opens no pay dialog, because `targetPushView` stays null.
     */
    private void openPayDialog() {
        targetPushView = null;
        if (roomInfo == null) {
            return;
        }

        String price = roomInfo.onePrice;
        String discount = roomInfo.isDiscount == 1 ? roomInfo.oneDiscount : "";
        String type;

        if (ClickType.one.equals(pushType)) {
            targetPushView = ivPushOne;
            type = "1";
        } else if (ClickType.three.equals(pushType)) {
            targetPushView = ivPushThree;
            price = roomInfo.threePrice;
            discount = roomInfo.isDiscount == 1 ? roomInfo.threeDiscount : "";
            type = "2";
        } else if (ClickType.ten.equals(pushType)) {
            targetPushView = ivPushTen;
            price = roomInfo.tenPrice;
            discount = roomInfo.isDiscount == 1 ? roomInfo.tenDiscount : "";
            type = "3";
        } else {
            rotatePushButton(ivTry);
            type = "1";
        }
        if (targetPushView != null) {
            GashaponPayDialog.newInstance(roomId, price, discount, type, presaleFlag, presaleTime)
                    .showAllowingLoss(getSupportFragmentManager(), GashaponPayDialog.class.getSimpleName());
        }
    }

    /**
     * Rotates the given button 180° in 700 ms and disables the controls while it runs. At the end,
     * the drop animation plays with the lamp on frames 150–209. Because of the infinite repeat
     * count set by `startDengAnimation`, that range keeps looping until the drop ends.
     */
    private void rotatePushButton(final ImageView targetPushView) {
        playSound(NIU);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(targetPushView, "rotation", 0, 180f);
        rotationAnim.setDuration(700);
        rotationAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                gashaponControl.getData().setValue(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playSound(DROP);

                lottieDeng.cancelAnimation();
                lottieDeng.setMinAndMaxFrame(150, 209);
                lottieDeng.playAnimation();

                lottieDrop.playAnimation();
                // A listener is added on every push, so it removes itself when it fires; otherwise
                // later drops would run old listeners again. Resetting the progress to 0 readies
                // the drop for the next play.
                lottieDrop.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        lottieDrop.removeAnimatorListener(this);
                        lottieDrop.cancelAnimation();
                        lottieDrop.setProgress(0f);
                        startDengAnimation();

                        // a free try picks a random prize locally
                        if (ClickType.free.equals(pushType) && itemList != null && !itemList.isEmpty()) {
                            // Any prize in the room list can be drawn, with equal chance. The
                            // result has one reward and the user id "free".
                            int pos = new Random().nextInt(itemList.size());
                            GashaponItemInfo item = itemList.get(pos);
                            pendingResult = new GashaponResultIq();
                            GashaponResultIq.Hit hit = new GashaponResultIq.Hit();
                            hit.catchCount = "1";
                            hit.userid = "free";
                            ArrayList<Reward> rewards = new ArrayList<>();
                            Reward reward = new Reward();
                            reward.productImg = item.dollIcon;
                            reward.productName = item.dollName;
                            rewards.add(reward);
                            pendingResult.hit = hit;
                            pendingResult.rewards = rewards;
                        }

                        // A paid push can end its animation before any result exists. The reward
                        // is then shown when the result arrives and this button is rotated again.
                        // A free try with no prize to draw gives the controls back.
                        if (pendingResult == null) {
                            // A paid push leaves the controls disabled here; they come back when
                            // the reward dialog is dismissed.
                            if (ClickType.free.equals(pushType)) gashaponControl.getData().setValue(true);
                            return;
                        }
                        playSound(WIN);
                        showRewardDialog();
                    }
                });

            }
        });
        rotationAnim.start();
    }

    /**
     * Asks the server for the result of `orderNum`. On success it builds a result for the current
     * user, with one reward per product, and sends it through the same handler as subscribed
     * results.
     */
    private void pollGashaponResult() {
        getApi().getGameResult(orderNum).enqueue(new Tcallback<BaseEntity<GashaponBean>>() {
            @Override
            public void onCallback(BaseEntity<GashaponBean> entity, int internal) {
                if (entity != null && entity.data != null && entity.code == 200) {
                    pollCount = 0;
                    GashaponBean gameResult = entity.data;
                    GashaponResultIq result = new GashaponResultIq();
                    GashaponResultIq.Hit hit = new GashaponResultIq.Hit();
                    hit.catchCount = gameResult.catchCount;
                    hit.userid = App.myAccount.data.user_id;
                    hit.avatar = App.myAccount.data.avatar;
                    hit.nick = App.myAccount.data.nick;
                    result.hit = hit;

                    ArrayList<Reward> rewardList = new ArrayList<>();
                    if (gameResult.productList != null && !gameResult.productList.isEmpty()) {
                        for (GashaponBean.Inner product : gameResult.productList) {
                            Reward reward = new Reward();
                            reward.productName = product.dollName;
                            reward.productImg = product.dollIcon;
                            rewardList.add(reward);
                        }
                    }
                    result.rewards = rewardList;
                    onEventMainThread(result);
                } else {
                    // Each failure posts another poll after 3 s while the counter is below 10, so
                    // at most 10 retries follow the first poll. With the first poll 5 s after
                    // payment, the last one starts about 35 s after payment, plus request time.
                    if(pollCount++<10){
                        handler.sendEmptyMessageDelayed(5, 3 * 1000);
                    }
                }
            }
        }.showToast(false));
    }

    private int pollCount = 0;

    @Override
    protected void onStop() {
        super.onStop();
        // Both `onPause` and `onStop` set `inBackground`, so `releaseSoundPlayers` only pauses the
        // music and `onResume` can continue it.
        inBackground = true;
        releaseSoundPlayers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        inBackground = true;
        releaseSoundPlayers();
        // Clearing `resumed` makes results that arrive now wait in `pendingResult` until
        // `onResume` replays them.
        resumed = false;
        if (danMuView != null && danMuView.isPrepared()) {
            danMuView.pause();
        }
    }

    @Override
    protected void onResume() {
        // Music restarts or resumes before the pending result is replayed.
        playBgMusic();

        resumed = true;
        // `resumed` is set first, so a stored result is shown now; a null result returns at once.
        onEventMainThread(pendingResult);
        if (danMuView != null && danMuView.isPrepared()) {
            danMuView.resume();
        }
        super.onResume();
    }

    /**
     * While in background the music player is only paused and kept. After `onDestroy` clears the
     * flag, it is stopped and released. The effect player is released every time.
     */
    private void releaseSoundPlayers() {
        if (bgMusicPlayer != null) {
            if (inBackground) {
                bgMusicPlayer.pause();
            } else {
                bgMusicPlayer.stop();
                bgMusicPlayer.release();
                bgMusicPlayer = null;
            }
        }

        if (soundPlayer != null) {
            soundPlayer.stop();
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    public void onEventMainThread(MsgEvent msg) {
        if (msg.what == MyConstants.EVENT_NETWORK_CHANGE) {
            boolean connected = (boolean) msg.obj;
            //如果之前网络断开,就刷新
            if (networkLost && connected) {
                loadRoomInfo();
            }
            networkLost = !connected;
        } else if (msg.what == MyConstants.EVENT_PAY_OK) {
            // The pay dialog is removed by the tag it was shown with in `openPayDialog`.
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentByTag(GashaponPayDialog.class.getSimpleName());
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            PayEntity entity = (PayEntity) msg.obj;
            orderNum = entity.orderNum;
            if (!rewardPending) {
                ToastUtils2.showToast(this, "不要走开,精彩扭蛋马上开始");
            }
            //已经支付的订单,需要执行完,再开始新的订单
            gashaponControl.getData().setValue(false);
            // The result can arrive through the subscription before this event. Polling starts 5 s
            // later only if no result is waiting.
            if (pendingResult == null) {
                handler.sendEmptyMessageDelayed(5, 5 * 1000);
            }
        }
    }

    //接受订阅消息
    @Override
    public void onEventMainThread(GashaponResultIq result) {
        if (result == null) return;
        // Only the current user's results start the reward flow; results of other users only show
        // a notice.
        if (TextUtils.equals(result.hit.userid, App.myAccount.data.user_id)) {
            pollCount = 0;
            if (!resumed) {
                // The time is recorded only while paused, so `checkPayTimeout` measures from that
                // moment when the result is replayed on resume.
                payBeginTime = SystemClock.elapsedRealtime();
            }
            orderNum = result.orderNum;

            // Removes every message and callback on `handler`, which stops queued polls and also
            // drops any danmaku replay steps posted there.
            handler.removeCallbacksAndMessages(null);
            pendingResult = result;
            checkPayTimeout();

            if (resumed) {
                // A second result while a reward is already pending clears the flag and is not
                // animated again; its data stays in `pendingResult`.
                if (rewardPending) {
                    rewardPending = false;
                    return;
                }

                rewardPending = true;
                if (payTimedOut) {
                    // Judged once: the next result animates again.
                    payTimedOut = false;
                    playSound(WIN);
                    showRewardDialog();
                } else {
                    // Rotates the button that was paid for; the rotation's end shows the reward
                    // because `pendingResult` is now set.
                    rotatePushButton(targetPushView);
                }
            } else {
                rewardPending = false;
            }
        } else {
            DollGoalNoticeFragment.showResult(this, result);
        }
    }

    /**
     * Clears `rewardPending`, shows the reward and re-enables the controls when the dialog closes.
     * Paid plays also show the notice, announce the prize and post `EVENT_GOODS_ADD`. Clearing
     * `pendingResult` afterwards keeps `onResume` from showing it again.
     */
    private void showRewardDialog() {
        rewardPending = false;
        GashaponRewardDialog.newInstance(pendingResult, new GashaponRewardDialog.RewardDismissListener() {
            @Override
            public void onDismiss() {
                gashaponControl.getData().setValue(true);

            }
        }).showAllowingLoss(getSupportFragmentManager(), null);
        if (!ClickType.free.equals(pushType)) {
            DollGoalNoticeFragment.showResult(this, pendingResult);
            broadcastRewardMessage(pendingResult);
            EventBus.getDefault().post(MsgEvent.obtain(MyConstants.EVENT_GOODS_ADD));
        }
        pendingResult = null;

    }

    // a result arriving more than two minutes after payment skips the push animation
    private void checkPayTimeout() {
        // Does nothing while paused, so the recorded time survives until the result is handled
        // after resume.
        if (payBeginTime == 0) return;
        if (!resumed) return;
        long payTime = SystemClock.elapsedRealtime() - payBeginTime;
        // Recorded at 1000 s and resumed at 1150 s gives 150 s, over 120 s, so the reward is shown
        // without the push animation. At 1060 s the 60 s difference keeps the animation.
        if (payTime > 120 * 1000) {
            payTimedOut = true;
        }
        payBeginTime = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        payBeginTime = 0; //重置支付时间
        // With `inBackground` false, `releaseSoundPlayers` fully releases the music player instead
        // of pausing it.
        inBackground = false;
        releaseSoundPlayers();
        handler.removeCallbacksAndMessages(null);
        if (keyboardHelper != null) {
            keyboardHelper.detach();
        }
        if (danMuView != null) {
            danMuView.release();
            danMuView = null;
        }
        // Removes the notice fragment stored under tag "D_G_O", if present, so it does not outlive
        // the room.
        DollGoalNoticeFragment fragment = (DollGoalNoticeFragment) getSupportFragmentManager().findFragmentByTag("D_G_O");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }

    }

    /**
     * The guide's end starts the lamp animation that `showGuide` held back.
     */
    public void onEventMainThread(Integer event) {
        if (event == MyConstants.EVENT_GASHAPON_GUIDE_OVER) {
            startDengAnimation();
        }
    }


    public void onEventMainThread(ShareRespond msg) {
        if (msg != null) {
            // Codes 1 to 5 each show a toast; any other code is ignored.
            switch (msg.code) {
                case 1:
                    ToastUtils2.showToast(this, "分享成功");
                    break;
                case 2:
                    ToastUtils2.showToast(this, "分享取消");
                    break;
                case 3:
                    ToastUtils2.showToast(this, "分享失败");
                    break;
                case 4:
                case 5:
                    ToastUtils2.showToast(this, "分享出现错误");
                    break;
            }
        }
    }
}
