/*
 * Checks that AdController.showInterstitial runs the listener's finish action straight away when
 * no ad is shown, both for the main interstitial and for repeated uses of a feature.
 */
package com.prisario.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adlistener.FeatureAdListener;
import adlistener.MainAdListener;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    /** With no ad ready the gated action runs at once, for every use of a feature. */
    @Test
    public void gateRunsActionWhenNoAdShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the lambdas, which may only capture effectively final locals,
        // record that they ran.
        final boolean[] main = {false};
        AdController.getInstance().showInterstitial("ADMOB_INTERSTITIAL_MAIN",
                new MainAdListener(activity).setOnFinish(() -> main[0] = true));
        assertTrue(main[0]);

        final int[] runs = {0};
        // Three calls with interval 20 and start count 1 must each run the action, so the count
        // ends at 3.
        for (int i = 0; i < 3; i++) {
            AdController.getInstance().showInterstitial("ADMOB_INTERSTITIAL_FEATURES",
                    new FeatureAdListener(activity, "camera", "main").setInterval(20).setStartCount(1)
                            .setOnFinish(() -> runs[0]++));
        }
        assertEquals(3, runs[0]);
    }
}
