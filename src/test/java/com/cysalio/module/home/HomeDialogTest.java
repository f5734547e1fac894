/*
 * Drives the home screen's dialogs under Robolectric against the stub server that AppHost starts
 * once for the whole class. Each test logs in with its own phone through MyInfoTest.login and
 * changes the server's data. It then triggers the app's dispatch request or shows a dialog, and
 * polls with AppHost.waitUntil until the fragment is attached. find and updateDialog locate the
 * update dialog by type in the home activity's fragment manager, while picture reads the preview's
 * image through its "look" tag. The server's data is never reset between the tests, so the version
 * fields set in the first one stay set afterwards.
 */
package com.cysalio.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cysalio.AppHost;
import com.cysalio.module.base.AppConfig;
import com.cysalio.module.dialog.UpdateDialogFragment;
import com.cysalio.module.home.eggthrough.LookImageDialog;
import com.cysalio.module.myinfo.MyInfoTest;
import com.google.gson.JsonObject;
import com.talrera.eggdlm.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Dialogs over the home screen: the update pop-up (the dispatcher names a newer version), the image preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeDialogTest {
    @BeforeClass
    public static void setUp() throws Exception {
        // One server serves both tests, and the popups entry written next replaces whatever the
        // server's data held under that key.
        AppHost.startServer();
        // No pop-ups but the update's.
        AppHost.server.data.add("popups", new JsonObject());
    }

    @AfterClass
    public static void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void optionalUpdateCanBeClosedAndForcedUpdateCannot() throws Exception {
        // A distinct phone per test gives each test its own account on the shared server.
        HomeActivity home = MyInfoTest.login("13800001021");
        // The dispatcher names a newer version, not forced, when the app asks it (as at a start).
        AppHost.server.data.getAsJsonObject("version").addProperty("newestVersion", "1.0.9");
        // The call's own result is ignored; what matters is the dialog its reply leads to, which
        // updateDialog then waits for.
        AppConfig.getDispatchAddress(RuntimeEnvironment.getApplication());
        // Blocks until the dialog exists and has a view, so the findViewById calls below never run
        // on a null view.
        UpdateDialogFragment optional = updateDialog(home);
        assertEquals("修复已知问题", ((TextView) optional.getView().findViewById(R.id.tv_update_info)).getText().toString());
        View close = optional.getView().findViewById(R.id.close);
        // isShown also needs every ancestor to be visible, so this checks that the close button
        // really shows and not merely that it is present.
        assertTrue(close.isShown());
        AppHost.tap(close);
        // Closing must remove the fragment from the manager, because find scans every attached
        // fragment and would otherwise still return it.
        AppHost.waitUntil(() -> find(home) == null, 10000);

        // Asked again (as at the next start): a closed optional update is not offered again.
        AppConfig.getDispatchAddress(RuntimeEnvironment.getApplication());
        // No condition can be awaited when the expected outcome is that nothing appears, so twenty
        // fixed steps give the dispatch reply time to arrive before the check.
        for (int i = 0; i < 20; i++) AppHost.step();
        assertNull(find(home));

        // A forced update is: no close, no cancel; "update" downloads the new version.
        AppHost.server.data.getAsJsonObject("version").addProperty("mustUpdate", 2);
        // Only the forced flag changes on the same version entry, yet the dialog must appear again
        // even though this version was closed before.
        AppConfig.getDispatchAddress(RuntimeEnvironment.getApplication());
        UpdateDialogFragment forced = updateDialog(home);
        AppHost.show(home, "update-forced");
        assertFalse(forced.getView().findViewById(R.id.close).isShown());
        // A dialog that is not cancelable is not dismissed by back or by a tap outside it, so the
        // forced update can only be left through its update button.
        assertFalse(forced.isCancelable());
        // Makes canRequestPackageInstalls report true, so the app's install step is not held back
        // by that check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AppHost.tap(forced.getView().findViewById(R.id.bn_update));
        AppHost.waitUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The downloaded file is handed to the installer.
        AppHost.waitUntil(() -> {
            // getNextStartedActivity removes the intent it returns, so each poll consumes one
            // started activity until the package-archive one turns up.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        }, 10000);

        // The screen made again from its saved state (as after the process was ended) shows the same update.
        HomeActivity again = AppHost.recreate(home);
        // The restored dialog belongs to the new activity, so the wait and lookup run again on it
        // and not on the old home.
        UpdateDialogFragment restored = updateDialog(again);
        assertEquals("修复已知问题", ((TextView) restored.getView().findViewById(R.id.tv_update_info)).getText().toString());
        // The forced state survives the restore: the close button is still hidden.
        assertFalse(restored.getView().findViewById(R.id.close).isShown());
    }

    @Test
    public void imagePreviewShowsThePicture() throws Exception {
        HomeActivity home = MyInfoTest.login("13800001022");
        // The "look" tag is the one the polls and picture read back.
        LookImageDialog.newInstance(AppHost.server.fileUrl("toy_pet.png")).showAllowingLoss(home.getSupportFragmentManager(), "look");
        AppHost.waitUntil(() -> {
            LookImageDialog d = (LookImageDialog) home.getSupportFragmentManager().findFragmentByTag("look");
            // A non-null drawable means the image has been fetched and set, not just that the
            // dialog exists.
            return d != null && d.getView() != null
                    && ((android.widget.ImageView) d.getView().findViewById(R.id.iv_doll)).getDrawable() != null;
        }, 10000);
        AppHost.show(home, "image-preview");
        // The width is kept so that the image shown after the recreation below can be compared
        // with this one.
        int width = picture(home).getIntrinsicWidth();
        // The close button of the dialog found by its tag is tapped, and the wait after it needs
        // the fragment removed from the manager.
        AppHost.tap(((LookImageDialog) home.getSupportFragmentManager().findFragmentByTag("look")).getView().findViewById(R.id.close));
        AppHost.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("look") == null, 10000);

        // Over a screen the system recreates (as on a rotation), the preview shows the picture again.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        // A bare FragmentActivity built by a controller can be recreated, so the dialog must
        // restore itself without HomeActivity around it.
        LookImageDialog.newInstance(AppHost.server.fileUrl("toy_pet.png")).showAllowingLoss(c.get().getSupportFragmentManager(), "look");
        AppHost.waitUntil(() -> picture(c.get()) != null, 10000);
        // The fragment manager restores the dialog under the same tag, so picture finds it again
        // in the new activity.
        c.recreate();
        // An equal intrinsic width shows the restored preview loaded the same picture again.
        AppHost.waitUntil(() -> picture(c.get()) != null && picture(c.get()).getIntrinsicWidth() == width, 10000);
        // Runs the controller's activity through the rest of its lifecycle so it does not outlive
        // the test.
        c.pause().stop().destroy();
    }

    /** The preview's picture, or null while there is none. */
    private static Drawable picture(FragmentActivity a) {
        LookImageDialog d = (LookImageDialog) a.getSupportFragmentManager().findFragmentByTag("look");
        // Null while the dialog is absent or has not made its view yet, so the polls can call this
        // before the dialog exists.
        return d == null || d.getView() == null ? null : ((android.widget.ImageView) d.getView().findViewById(R.id.iv_doll)).getDrawable();
    }

    private static UpdateDialogFragment updateDialog(HomeActivity home) {
        // find walks the fragment list again on each call, so both conditions read the current
        // state.
        AppHost.waitUntil(() -> find(home) != null && find(home).getView() != null, 10000);
        return find(home);
    }

    private static UpdateDialogFragment find(HomeActivity home) {
        // getFragments lists only the fragments added directly to this manager, so an update
        // dialog shown as a child fragment would not be found.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof UpdateDialogFragment) return (UpdateDialogFragment) f;
        }
        // Null when no update dialog is attached, which the closed and not-offered-again checks
        // rely on.
        return null;
    }
}
