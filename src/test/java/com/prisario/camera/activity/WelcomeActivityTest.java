package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.lb.library.LibConfig;

import app.camera.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: with the permissions granted, the welcome screen preloads and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** Grants the permissions, runs the welcome screen and returns the screen it opens. */
    private static Intent start(Intent intent) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.ACCESS_MEDIA_LOCATION");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void welcomeOpensHomeScreenAfterPreload() throws Exception {
        Intent next = start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The launch is remembered, so later screens no longer send the user back here.
        assertTrue(LibConfig.getInstance().isPrivacyAccepted());
    }

    /**
     * A screen opened before the start has run goes back through the welcome screen, naming
     * itself; as it is not exported, the start then ends on the camera when "enter_camera" is set.
     */
    @Test
    public void earlyScreenGoesThroughWelcomeAndEnterCameraOpensCamera() throws Exception {
        FUSettingsActivity early = Robolectric.buildActivity(FUSettingsActivity.class).create().get();
        Intent redirect = shadowOf(early).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), redirect.getComponent().getClassName());
        assertEquals(FUSettingsActivity.class.getName(), redirect.getStringExtra("KEY_TARGET_CLASS_NAME"));
        assertTrue(early.isFinishing());

        AppPreferences.getInstance().putBoolean("enter_camera", true);
        try {
            assertEquals(ActivityFuCamera.class.getName(), start(redirect).getComponent().getClassName());
        } finally {
            // The preferences object outlives this test.
            AppPreferences.getInstance().remove("enter_camera");
        }
    }
}
