/*
 * Each test builds a real activity through Robolectric, shows a dialog with
 * CommenMaterialDialog.showCommenDialog and picks up the shown Dialog through ShadowDialog. It
 * then checks the dialog against the static map CommenBaseDialog.DIALOG_CACHE. That map persists
 * between shows, so the main looper must be idled after a dismiss before checking it again.
 * Buttons are found by a recursive search for their label text.
 */
package com.lb.library.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Showing the same params twice shows one cached dialog; a button without a listener closes it,
 * and closing drops it from the cache so the next show builds a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class CommenMaterialDialogTest {

    @Test
    public void cachedPerParamsAndClosedByButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommenMaterialDialog.MaterialDialogBuilder builder = CommenMaterialDialog.MaterialDialogBuilder.create(activity);
        builder.title = "Delete";
        builder.message = "Remove the selected stickers?";
        builder.positiveText = "ok";

        CommenMaterialDialog.showCommenDialog(activity, builder);
        Dialog first = ShadowDialog.getLatestDialog();
        // Showing again with the same builder creates no new dialog, so the latest dialog stays
        // the same object.
        CommenMaterialDialog.showCommenDialog(activity, builder);
        assertSame(first, ShadowDialog.getLatestDialog());
        assertTrue(first.isShowing());

        // findText compares case-sensitively and returns null when nothing matches, so this click
        // needs a view whose text is exactly "OK", even though positiveText was set to "ok".
        findText(first.getWindow().getDecorView(), "OK").performClick();
        assertFalse(first.isShowing());
        // The dismiss callback that clears the cache entry arrives through the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        CommenMaterialDialog.showCommenDialog(activity, builder);
        // A different instance shows the old cache entry was removed, not reused.
        assertTrue(ShadowDialog.getLatestDialog() != first);
        CommenBaseDialog.dismissDialogInActivity(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void callerDismissListenerRunsAndCacheIsCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommenMaterialDialog.MaterialDialogBuilder builder = CommenMaterialDialog.MaterialDialogBuilder.create(activity);
        builder.message = "Remove the selected stickers?";
        CommenMaterialDialog.showCommenDialog(activity, builder);
        Dialog dialog = ShadowDialog.getLatestDialog();
        final boolean[] called = new boolean[1];
        // The test's own listener replaces the dismiss listener set at show time; the cache check
        // below requires the entry to be dropped even so.
        dialog.setOnDismissListener(d -> called[0] = true);

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(called[0]);
        // The cache is a map whose values are the shown dialogs.
        assertFalse(CommenBaseDialog.DIALOG_CACHE.containsValue(dialog));
    }

    /**
     * Depth-first search in child order; it returns the first matching view, or null.
     * contentEquals also matches styled CharSequence text.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
