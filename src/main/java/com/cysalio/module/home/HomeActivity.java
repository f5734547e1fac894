/*
 * Hosts the three tabs through FragmentTabHelper and reacts to EventBus events. On create it
 * selects the requested tab. It then either starts IM and posts the sticky login event itself, or
 * passes the stored session to QuietLoginRunner on the disk thread. The login event loads the
 * pop-ups once into HomeDialogManager. The push-jump event is removed from the sticky store before
 * its link opens. start and onNewIntent let a later intent switch tabs on the running instance.
 */
package com.cysalio.module.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cysalio.bean.MyConstants;
import com.cysalio.bean.PopupWrap;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.IMClient;
import com.cysalio.im.Tcallback;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.module.home.eggthrough.EggThroughNewFragment;
import com.cysalio.module.home.welcome.QuietLoginRunner;
import com.cysalio.module.myinfo.MyFragment;
import com.cysalio.repository.AppExecutors;
import com.cysalio.utils.APPUtils;
import com.talrera.eggdlm.R;

import de.greenrobot.event.EventBus;

/**
 * The main screen: three bottom tabs, the home page (HomeFragment), the egg storage
 * (EggThroughNewFragment) and "me" (MyFragment), and the pop-ups of HomeDialogManager.
 * Coming from a login ("pslogin" true) the session is new; otherwise (a stored login) it is
 * renewed first by QuietLoginRunner. Either way MsgEvent 1006 (logged in) then loads the pages
 * and the pop-ups, and IM connects. A tapped push notification (MsgEvent 1008) opens its link.
 */
public class HomeActivity extends BaseActivity {
    /** int extra: the tab to show, 0 home page, 1 egg storage, 2 me. */
    public static final String TABHOST_POS = "tabhost_pos";

    private FragmentTabHelper tabHelper;
    private HomeDialogManager dialogManager;
    private View tabRed;
    /**
     * Keeps the pop-ups from loading again when a login event arrives more than once.
     */
    private boolean popupsLoaded;

    /**
     * Opens the main screen on a tab. An open main screen comes back to the front (the screens
     * above it close) and shows that tab.
     */
    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(TABHOST_POS, tab);
        // CLEAR_TOP together with SINGLE_TOP reuses a running instance through onNewIntent instead
        // of recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // A context that is not an activity, such as the application, needs NEW_TASK to start
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_home;
    }

    @Override
    protected void initViews() {
        tabRed = findViewById(R.id.tab_red);
        tabHelper = new FragmentTabHelper(this, R.id.home_content,
                new Class<?>[]{HomeFragment.class, EggThroughNewFragment.class, MyFragment.class},
                new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_egg), findViewById(R.id.tab_my)});
        // Shows the home page tab when the extra is missing.
        tabHelper.selectTab(getIntent().getIntExtra(TABHOST_POS, 0));
        dialogManager = new HomeDialogManager(this);
        if (getIntent().getBooleanExtra(MyConstants.PassLogin, false)) {
            // The login just happened, so the current session is used as is to start IM.
            IMClient.getIns().start(Account.curSid());
            EventBus.getDefault().postSticky(MsgEvent.obtain(MyConstants.EVENT_LOGIN));
        } else {
            // The renewal runs on the disk thread, off the main thread.
            AppExecutors.diskIO().execute(new QuietLoginRunner(Account.curSid()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest extras.
        setIntent(intent);
        // An intent without the extra leaves the current tab as it is.
        if (intent.hasExtra(TABHOST_POS)) {
            tabHelper.selectTab(intent.getIntExtra(TABHOST_POS, 0));
        }
    }

    /** The red dot on the "me" tab (unread customer-service messages). */
    public void showTabRed(boolean show) {
        tabRed.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 1006 logged in: the pop-ups load once. 1008 a tapped push notification: its link opens. */
    public void onEventMainThread(MsgEvent event) {
        if (event.what == MyConstants.EVENT_LOGIN && !popupsLoaded) {
            popupsLoaded = true;
            loadPopups();
        } else if (event.what == MyConstants.EVENT_PUSH_JUMP) {
            // Sticky events stay in EventBus until they are removed. Removing this one first stops
            // a later registration from opening the link again; removal matches by code through
            // MsgEvent.equals.
            EventBus.getDefault().removeStickyEvent(event);
            APPUtils.jumpUrl(this, (String) event.obj);
        }
    }

    /** The activity pop-ups and the new user's welfare package, queued in that order. */
    private void loadPopups() {
        getApi().getPopups().enqueue(new Tcallback<BaseEntity<PopupWrap>>() {
            @Override
            public void onCallback(BaseEntity<PopupWrap> result, int code) {
                // A non-positive code or a finishing activity skips the pop-ups entirely.
                if (code <= 0 || isFinishing()) {
                    return;
                }
                PopupWrap popups = result.data;
                // Pushed before the welfare package, so HomeDialogManager receives them in this
                // order.
                if (popups.getActivity() != null && !popups.getActivity().isEmpty()) {
                    dialogManager.push(new HomeDialogManager.DialogModel(popups.getActivity(), HomeDialogManager.Activiy));
                }
                if (popups.welfarePackage != null) {
                    dialogManager.push(new HomeDialogManager.DialogModel(popups.welfarePackage, HomeDialogManager.NewPerson));
                }
            }
        }.showToast(false));
    }

    @Override
    protected void onDestroy() {
        dialogManager.destroy();
        super.onDestroy();
    }
}
