package com.lb.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The finished first start is stored in SharedPreferences, so it counts as the privacy answer. */
@RunWith(RobolectricTestRunner.class)
public class LibConfigTest {

    @Test
    public void launchIsStoredAsPrivacyAnswer() {
        assertFalse(LibConfig.getInstance().isPrivacyAccepted());
        LibConfig.getInstance().setLaunched(true);
        assertTrue(LibConfig.getInstance().isPrivacyAccepted());
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences("lb_library_config", Context.MODE_PRIVATE).getBoolean("launched", false));
    }
}
