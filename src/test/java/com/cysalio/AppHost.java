/*
 * Drives the app under Robolectric the way a person and the system would. launch resets the
 * process-wide state that a cold start would rebuild and then creates the launcher activity.
 * waitFor, waitUntil and step advance the main looper in 100 ms slices while polling either the
 * queue of started activities or a condition. The current field is shared by all of these: launch,
 * waitFor and recreate set it, and step draws it into the reused frame bitmap on every slice. tap,
 * onScreen and visibleTexts judge views by what is drawn, and show prints those texts and saves a
 * PNG.
 */
package com.cysalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The host's part of a run under Robolectric: the stand-in server on the dispatcher's port, the
 * activities the app starts (each created and resumed in turn), time passing on the main looper
 * while the app's HTTP calls run on their threads, and what a person sees of each screen.
 */
public final class AppHost {
    /**
     * Set by startServer and cleared by stopServer. Tests and loginBySms read SMS codes, users and
     * files from it, so startServer must run first.
     */
    public static StubServer server;
    /**
     * The activity under test, replaced whenever launch, waitFor or recreate brings up another
     * one; step draws it and failure messages name it.
     */
    public static Activity current;
    /**
     * Reused between steps and made again only when the decor's size changes, so a step does not
     * allocate a new screen-sized bitmap each time.
     */
    private static Bitmap frame;

    private AppHost() {
    }

    public static void startServer() throws Exception {
        // The port comes from the stub.port system property, and is 8990 when that property is
        // unset.
        server = StubServer.start(Integer.getInteger("stub.port", 8990));
    }

    public static void stopServer() {
        // A second call, or a call made before startServer, does nothing.
        if (server != null) server.stop();
        server = null;
    }

    /** Starts the launcher activity as Android does from the home screen. */
    public static Activity launch(Class<? extends Activity> launcher) {
        // A cold start: the session is read again from storage, as App.onCreate does in a new
        // process (the tests of one run share the app's static state).
        com.cysalio.module.base.App.myAccount = null;
        com.cysalio.utils.APPUtils.checkAccount();
        // No click yet in the new process: the clock starts again with each test, so a click time
        // kept from an earlier test would make APPUtils.isFastClick drop this test's first click.
        try {
            java.lang.reflect.Field lastClick = com.cysalio.utils.APPUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            // Zero means no earlier click, so the first tap is measured against zero and not
            // against a time left by another test.
            lastClick.setLong(null, 0);
            // ButterKnife's click guard is turned on again by a main-looper task that an earlier
            // test may have left unrun.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // No IM stream of the process before, nor its screens listening for events, nor its database.
            if (com.cysalio.im.IMClient.getIns() != null) com.cysalio.im.IMClient.getIns().disconnect();
            java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // With the default instance set to null, the next EventBus.getDefault builds a new
            // bus, so subscribers and sticky events from earlier tests are gone; waitForSignIn
            // relies on this.
            bus.set(null, null);
            java.lang.reflect.Field db = com.cysalio.repository.AppDatabase.class.getDeclaredField("sInstance");
            db.setAccessible(true);
            // The database singleton is dropped in the same way, so the next access opens it
            // again.
            db.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test here rather than leaving an earlier test's state in
            // place.
            throw new AssertionError(e);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), launcher);
        // setup runs create, start, post-create, resume and visible, so the activity is laid out
        // and shown before this returns.
        current = Robolectric.buildActivity(launcher, intent).setup().get();
        return current;
    }

    /** Lets time pass until the app has started an activity of the given class, and brings it up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T waitFor(Class<T> cls, long timeoutMs) {
        // The deadline is in wall-clock time, while each step adds 100 ms to the app's clock. A
        // 10000 ms wait can therefore run up to about 1000 steps, which is far more app time than
        // real time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            step();
            Intent next;
            // Started activities are brought up in start order until one of the wanted class
            // appears; any intents still queued stay for the next call.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // An intent with no explicit component cannot be built into an activity here, so
                // it is skipped.
                if (next.getComponent() == null) continue;
                try {
                    Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    current = Robolectric.buildActivity(c, next).setup().get();
                    step(); // its first frame is laid out before a person looks at it
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                if (cls.isInstance(current)) return (T) current;
            }
        }
        // The message names the activity brought up last, which shows where the flow stopped.
        throw new AssertionError("no " + cls.getSimpleName() + " within " + timeoutMs + " ms; on " + current);
    }

    /** The system recreating the activity, as after a rotation: its state saved, a new one made from it and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) throws Exception {
        // Robolectric keeps the activity's controller in a private field of its shadow. The field
        // is read by reflection so the old instance can be driven through the rest of its
        // lifecycle.
        java.lang.reflect.Field controller = org.robolectric.shadows.ShadowActivity.class.getDeclaredField("controller");
        controller.setAccessible(true);
        android.os.Bundle state = new android.os.Bundle();
        ((org.robolectric.android.controller.ActivityController<T>) controller.get(shadowOf(activity)))
                .pause().stop().saveInstanceState(state).destroy();
        // The new instance gets the old intent and the saved bundle, so it rebuilds from saved
        // state; afterwards current points to it.
        current = Robolectric.buildActivity((Class<T>) activity.getClass(), activity.getIntent()).setup(state).get();
        step();
        return (T) current;
    }

    /** Signs in by SMS code through the app's screens, from the login screen to Home. */
    public static Activity loginBySms(Activity login, String phone) {
        tap(login.findViewById(com.talrera.eggdlm.R.id.tv_phone));
        Activity phoneLogin = waitFor(com.cysalio.module.login.PhoneLoginActivityPerson.class, 10000);
        ((TextView) phoneLogin.findViewById(com.talrera.eggdlm.R.id.et_phone)).setText(phone);
        tap(phoneLogin.findViewById(com.talrera.eggdlm.R.id.tv_code));
        // smsCode stays null until the app's request for a code has reached the server; the code
        // is then read back, as a person reads the SMS.
        waitUntil(() -> server.smsCode(phone) != null, 10000);
        ((TextView) phoneLogin.findViewById(com.talrera.eggdlm.R.id.et_code)).setText(server.smsCode(phone));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a person's pause: not a "fast click"
        tap(phoneLogin.findViewById(com.talrera.eggdlm.R.id.tv_login));
        Activity home = waitFor(com.cysalio.module.home.HomeActivity.class, 10000);
        waitForSignIn();
        return home;
    }

    /**
     * Lets time pass until Home's sign-in has stored the account: the sticky logged-in event is
     * posted after it, so a test may drop the sign-in without a late write bringing it back.
     */
    public static void waitForSignIn() {
        // A new MsgEvent for EVENT_LOGIN is compared by equals with the current sticky MsgEvent.
        // Because launch replaced the bus, only this test's sign-in can make them match.
        waitUntil(() -> com.cysalio.module.base.MsgEvent.obtain(com.cysalio.bean.MyConstants.EVENT_LOGIN)
                .equals(de.greenrobot.event.EventBus.getDefault().getStickyEvent(com.cysalio.module.base.MsgEvent.class)), 10000);
    }

    /** Lets the app's threads and the main looper run until the condition holds. */
    public static void waitUntil(java.util.function.BooleanSupplier condition, long timeoutMs) {
        // The condition is checked before each step, so a condition that already holds returns
        // without moving time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The text of the latest toast is added as a hint of what the app last told the
                // user.
                throw new AssertionError("condition not met within " + timeoutMs + " ms; on " + current + ", last toast: "
                        + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            step();
        }
    }

    /**
     * 100 ms of the app's clock, a frame of the screen drawn as a device draws it (what moves only as
     * it is drawn, as a pager's slide, moves), and a little real time for its network threads.
     */
    public static void step() {
        // idleFor moves the paused main looper's clock by 100 ms and runs every task due within
        // that time, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A screen an earlier test left is not this test's to draw: its canvas died with that test.
        View decor = current == null || current.getApplication() != RuntimeEnvironment.getApplication() ? null : current.getWindow().getDecorView();
        // A decor that has not been laid out has zero size, and a zero-sized bitmap cannot be
        // created, so nothing is drawn in that case.
        if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            }
            draw(current, frame);
        }
        try {
            // The short real sleep lets the app's background HTTP threads make progress, because
            // idling the looper advances only the simulated clock.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /** Taps a view as a person does: only when it is drawn on screen, with a size, inside its window. */
    public static void tap(View view) {
        // Pending layout and posted tasks run first, so a view that has just become visible has
        // its size.
        shadowOf(Looper.getMainLooper()).idle(); // the layout pass a person would see before tapping
        if (!onScreen(view)) {
            throw new AssertionError("not on screen: " + view + " on " + current);
        }
        // performClick calls the click listener directly and makes no touch events, so views that
        // react only to touch are not reached this way.
        view.performClick();
    }

    /** Whether a person sees the view: shown, with a size, inside its window. */
    public static boolean onScreen(View view) {
        // getGlobalVisibleRect is false when the view is clipped out entirely by its parents or
        // its window, for example when it is scrolled off.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** The texts of the text views of an activity that a person sees, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or zero-sized group is skipped together with all its children, since none of
        // them can be seen either.
        if (!onScreen(view)) return;
        // Empty text views are left out, so the list holds only texts a person could read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, which gives the list its layout order.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** The windows drawn over an activity (its dialogs, sheets and pop-ups), bottom first. */
    @SuppressWarnings("unchecked")
    private static List<View> windowsOver(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        List<View> roots;
        try {
            // WindowManagerGlobal is a hidden platform class, so its singleton and its list of
            // root views are reached by reflection. The list is copied before it is looped over.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            roots = new ArrayList<>((List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        List<View> over = new ArrayList<>();
        for (View root : roots) {
            android.os.IBinder token = ((WindowManager.LayoutParams) root.getLayoutParams()).token;
            // A window belongs to the activity when its token is the activity window's token,
            // which dialogs use, or the decor's window token, which pop-ups use.
            boolean ours = token == activity.getWindow().getAttributes().token || token == decor.getWindowToken();
            // The decor itself is excluded so it is not drawn twice. The order of mViews, in which
            // windows were added, gives bottom first.
            if (root != decor && ours && root.isShown()) over.add(root);
        }
        return over;
    }

    /** Draws the activity's screen into the bitmap, with the windows over it on top where they stand. */
    private static void draw(Activity activity, Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        activity.getWindow().getDecorView().draw(canvas);
        for (View window : windowsOver(activity)) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            // Darkens what is already drawn with black at the window's dimAmount; for example, 0.6
            // gives alpha 153 in the top byte and zero colour bytes.
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor((int) (params.dimAmount * 255) << 24);
            Rect at = new Rect();
            // Places the window's size inside the bitmap, offset by params.x and params.y; for
            // example, a centred 600×400 dialog on a 1080×1920 bitmap gets left 240 and top 760.
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, at);
            // save and restore undo the translation, so each window is placed from the bitmap's
            // origin.
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Prints the screen with its visible texts, and those of each dialog or sheet over it, and saves its
     * picture, with those windows drawn on top where they stand, to target/screens/NAME.png.
     */
    public static void show(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[screen] " + name + " (" + activity.getClass().getSimpleName() + "): " + visibleTexts(activity));
        for (View window : windowsOver(activity)) System.out.println("[screen]   over it: " + visibleTexts(window));
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor, so show needs an activity that has been laid out; a
        // zero size makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        draw(activity, bitmap);
        // The path is relative to the test run's working directory, and mkdirs leaves an existing
        // directory as it is.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
