/*
 * Checks, under Robolectric, that PermissionHelper reports permissions as held only when every one
 * asked for is granted, and that handleResult sorts a permission answer by its grant results,
 * calling the granted callback and then the denied callback with the request code passed through.
 */
package com.lb.library.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** All permissions must be held; a system answer is split into granted and denied callbacks. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void checksAllAndSplitsAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        // Only CAMERA is granted on the shadow application, so RECORD_AUDIO stays ungranted for
        // the second check.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionHelper.hasPermissions(app, Manifest.permission.CAMERA));
        // One missing permission out of two makes the whole check false.
        assertFalse(PermissionHelper.hasPermissions(app, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));

        final List<String> log = new ArrayList<>();
        // Results pair with names by index: CAMERA gets PERMISSION_GRANTED and RECORD_AUDIO gets
        // PERMISSION_DENIED, so each callback receives a one-name list.
        PermissionHelper.handleResult(7,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED},
                new PermissionHelper.Callback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        log.add("granted " + requestCode + " " + perms);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        log.add("denied " + requestCode + " " + perms);
                    }
                });
        // The expected order shows the granted callback runs before the denied one, both with
        // request code 7.
        assertEquals(Arrays.asList("granted 7 [android.permission.CAMERA]",
                "denied 7 [android.permission.RECORD_AUDIO]"), log);
    }
}
