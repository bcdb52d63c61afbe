package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.camera.util.AppPreferences;
import app.camera.util.ShootingLimits;
import hd.photo.video.selfie.camera.R;
import taken.BaseTaken;

/**
 * Settings: the rows a user taps are kept as preferences, the camera reads them back (burst
 * shooting, its count, vibration), and leaving tells the camera what changed.
 */
@RunWith(RobolectricTestRunner.class)
public class FUSettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        // The preferences singleton keeps the file of the application it first saw; each test has
        // a new application.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        FUSaveActivityTest.afterStart();
    }

    /** The settings row with the given title. */
    private static PreferenceItemView row(View view, String title) {
        if (view instanceof PreferenceItemView
                && title.equals(((PreferenceItemView) view).getTitleView().getText().toString())) {
            return (PreferenceItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PreferenceItemView found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ListView listOf(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settingsAreKeptAndReadByCamera() {
        FUSettingsActivity settings = Robolectric.buildActivity(FUSettingsActivity.class).setup().get();

        // Burst count: the list offers 2, 3, 4, 5, 10, ...; pick 10.
        settings.findViewById(R.id.setting_continuous_shooting_count).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = listOf(dialog.getWindow().getDecorView());
        options.performItemClick(null, 4, 4);
        settings.findViewById(R.id.setting_continuous_shooting).performClick();
        row(settings.findViewById(R.id.content_scroll_view), "Vibration feedback").performClick();
        settings.onBackPressed();

        Intent result = shadowOf(settings).getResultIntent();
        assertEquals(1, shadowOf(settings).getResultCode());
        assertTrue(result.getBooleanExtra("is_continuous_shooting_changed", false));
        assertTrue(result.getBooleanExtra("is_vibration_feedback_changed", false));
        assertFalse(result.getBooleanExtra("is_language_changed", true));
        // What the camera does with them: a burst take of 10 shots, a vibrating shutter.
        assertTrue(BaseTaken.create(true, null) instanceof s5.BurstTaken);
        assertEquals(10, ShootingLimits.getContinuousShootingCount());
        assertTrue(AppPreferences.getInstance().getBoolean("vibration_feedback", false));
    }

    /** On a French device, switching the "English" row on shows the settings in English. */
    @Test
    @Config(qualifiers = "fr")
    public void englishRowOnTurnsTheScreenEnglish() {
        FUSettingsActivity settings = Robolectric.buildActivity(FUSettingsActivity.class).setup().get();

        row(settings.findViewById(R.id.content_scroll_view), "English").performClick();
        assertEquals("en", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
