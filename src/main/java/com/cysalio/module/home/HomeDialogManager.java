/*
 * Shows the home screen's popups one at a time from a first-in, first-out queue. push adds an
 * entry and calls run. run shows the head entry and sets busy, which holds back every other entry
 * until the dismiss listener calls runNext; runNext clears busy and schedules run again on the
 * handler. Placeholder entries (isToken) hold the queue until fillToken puts a real object in them
 * or clearToken lets run drop them. Sticky EventBus messages queue an update dialog and close the
 * charge dialog after payment; stop ends processing for good.
 */
package com.cysalio.module.home;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ExposedDialogFragment;

import com.cysalio.bean.MyConstants;
import com.cysalio.bean.PopupWrap;
import com.cysalio.bean.xml.Version;
import com.cysalio.module.base.App;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.module.dialog.ActivitiesDialog;
import com.cysalio.module.dialog.UpdateDialogFragment;
import com.cysalio.module.myinfo.NewPersonGiftDialog;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.SPUtils;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class HomeDialogManager implements Runnable {

    /**
     * Values for DialogModel.winType. run builds dialogs only for Activiy and NewPerson, and shows
     * them under the tag winType + "", so dismissFragment(Charge) looks for a fragment tagged "3".
     */
    public static final int Activiy = 0;
    public static final int Coupon = 1;
    public static final int Share = 2;
    /**
     * 充值弹窗
     */
    public static final int Charge = 3;

    public static final int NewPerson = 4;

    public static final int InviteAward = 5;

    /**
     * Only the head is ever looked at, so a waiting placeholder at the front holds back every
     * entry behind it.
     */
    private Queue<DialogModel> dialogQueue = new LinkedList<>();
    /**
     * True from the moment run takes an entry until runNext or stop clears it, so a second dialog
     * cannot open over the first.
     */
    private boolean busy = false;
    /**
     * Once set, run returns at once; nothing in this class sets it back.
     */
    private boolean stopped = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this manager, which is
     * where run is posted.
     */
    private Handler handler = new Handler();

    private HomeActivity activity;

    public HomeDialogManager(HomeActivity activity) {
        this.activity = activity;
        // Registering as sticky delivers an update event that was posted before the home screen
        // existed.
        EventBus.getDefault().registerSticky(this);
    }

    public void onEventMainThread(MsgEvent event) {
        if (event.what == MyConstants.EVENT_APP_UPDATE) {
            // Drops the sticky update event so it is not delivered again on a later registration.
            EventBus.getDefault().removeStickyEvent(MsgEvent.obtain(MyConstants.EVENT_APP_UPDATE));
            final Version object = (Version) event.obj;

            if (TextUtils.isEmpty(object.newestVersion)) return;

            String latest_ver = (String) SPUtils.get(App.mContext, "latest_ver", "");
            Boolean passUpdate = (Boolean) SPUtils.get(App.mContext, "pass_update", false);

            // A forced update (mustUpdate == 2) is queued even when pass_update is true. Otherwise
            // it is queued only if APPUtils.needUpdate accepts the version and the user has not
            // chosen to skip it.
            if (object.mustUpdate == 2 || (APPUtils.needUpdate(object.newestVersion) && !passUpdate)) {
                //更新dialog
                push(new DialogModel(object));
            }

            // Stores the details only when the newest version differs from the saved one, so
            // versionDot is set once for each new version.
            if (!object.newestVersion.equals(latest_ver)) {
                SPUtils.put(App.mContext, "latest_ver", object.newestVersion);
                SPUtils.put(App.mContext, "apk_url", object.downloadAddr);
                SPUtils.put(App.mContext, "alwefjinfo", object.verIntro);
                SPUtils.put(App.mContext, "versionDot", true);
            }

        } else if (event.what == MyConstants.EVENT_PAY_OK) {
            dismissFragment(Charge);
        }
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 压入弹窗队列
     */
    public void push(DialogModel model) {
        // run runs synchronously here, so when the queue was idle and empty the new entry is shown
        // before push returns.
        dialogQueue.add(model);
        run();
    }

    /**
     * 填充参数
     */
    public void fillToken(Object obj) {
        // Matches the first placeholder whose object has the same runtime class as obj, so a
        // placeholder must be made with a non-null object of the expected class. If nothing
        // matches, obj is dropped.
        for (DialogModel internalObj : dialogQueue) {
            if (internalObj.isToken && internalObj.obj.getClass().equals(obj.getClass())) {
                internalObj.obj = obj;
                internalObj.isToken = false;
                break;
            }
        }
    }

    /**
     * 不再等待该参数
     */
    public void clearToken(Class tClass) {
        // The placeholder stays in the queue; run removes it only when it reaches the head.
        for (DialogModel internalObj : dialogQueue) {
            if (internalObj.isToken && internalObj.obj.getClass().equals(tClass)) {
                internalObj.shouldWait = false;
                break;
            }
        }
    }

    @Override
    public void run() {
        if (stopped) return;
        if (busy) return;
        if (dialogQueue.isEmpty()) return;

        DialogModel peek = dialogQueue.peek();

        busy = true;

        // A waiting placeholder at the head is checked again every 300 ms. Once it no longer
        // waits, it is discarded and the next entry follows 200 ms later.
        if (peek.isToken) {
            if (peek.shouldWait) {
                busy = false;
                handler.postDelayed(this, 300);
            } else {
                dialogQueue.poll();
                runNext();
            }
            return;
        }

        DialogModel model = dialogQueue.poll();

        Object obj = model.obj;
        boolean destroy = false;

        // Checked before winType because DialogModel(Object) leaves winType at 0, the same value
        // as Activiy.
        if (obj instanceof Version) {
            UpdateDialogFragment.newInstance((Version) obj)
                    .setOnDismissListening(this::onDialogDismissed)
                    .showAllowingLoss(activity.getSupportFragmentManager(), null);

        } else {

            ExposedDialogFragment dialogFragment = null;

            // Any other winType, or a NewPerson entry with a null object, leaves dialogFragment
            // null and is skipped through runNext.
            switch (model.winType) {
                case Activiy:
                    dialogFragment = ActivitiesDialog.newInstance((List) model.obj);
                    break;
                case NewPerson:
                    PopupWrap.WelfarePackage welfarePackage = (PopupWrap.WelfarePackage) model.obj;
                    if (welfarePackage != null) {
                        dialogFragment = NewPersonGiftDialog.newInstance(welfarePackage);
                    }
                    break;
            }

            // Activity.isDestroyed exists only from API 17.
            if (APPUtils.sdk(17)) {
                destroy = activity.isDestroyed();
            }

            if (dialogFragment != null && !activity.isFinishing() && !destroy) {
                dialogFragment
                        .setOnDismissListening(this::onFragmentDismissed)
                        .showAllowingLoss(activity.getSupportFragmentManager(), model.winType + "");
            } else {
                // Without this call busy would stay true and the queue would stall.
                runNext();
            }
        }

    }

    private void onDialogDismissed(DialogInterface dialog) {
        runNext();
    }

    private void onFragmentDismissed(DialogInterface dialog) {
        runNext();
    }

    public void runNext() {
        busy = false;
        // Leaves a 200 ms gap between one dialog closing and the next opening.
        handler.postDelayed(this, 200);
    }

    private void dismissFragment(int winType) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(winType + "");
        if (fragment != null) fragment.dismiss();
    }

    public void stop() {
        stopped = true;
        // Pending entries are discarded, and any run already posted returns early because stopped
        // is set.
        dialogQueue.clear();
        busy = false;
    }

    /**
     * One queue entry: a dialog type and its data, or a placeholder whose data comes later.
     */
    public static class DialogModel {
        public int winType;
        public Object obj;
        /**
         * Only matters for placeholders; while it is true the placeholder blocks the queue.
         */
        public boolean shouldWait;
        public boolean isToken;// true 表示占位，等待填充

        /**
         * winType defaults to 0, so this form suits Version objects, which run detects by class.
         */
        public DialogModel(Object obj) {
            this(obj, false, false, 0);
        }

        public DialogModel(Object obj, int winType) {
            this(obj, false, false, winType);
        }

        public DialogModel(Object obj, boolean shouldWait, boolean isToken, int winType) {
            this.obj = obj;
            this.shouldWait = shouldWait;
            this.isToken = isToken;
            this.winType = winType;
        }

    }

}
