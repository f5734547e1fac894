/*
 * Checks under Robolectric that ExposedDialogFragment shows through showAllowingLoss on a plain
 * AppCompatActivity, and that the back key closes it and removes it from the fragment manager.
 */
package androidx.fragment.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExposedDialogFragmentTest {
    @Test
    public void showsAllowingLossAndBackDismissesIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ExposedDialogFragment dialog = new ExposedDialogFragment();
        dialog.setArguments(new Bundle());
        dialog.showAllowingLoss(activity.getSupportFragmentManager(), "exposed");
        // Showing the dialog is a fragment transaction that runs later on the main looper; idling
        // runs it, so getDialog has a dialog to check.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = dialog.getDialog();
        assertTrue(shown.isShowing());

        // Back arrives as a down event followed by an up event, as a real key press does, and the
        // dialog must consume both.
        assertTrue(shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // Dismissal also goes through a fragment transaction, so the looper runs again before the
        // fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("exposed"));
    }
}
