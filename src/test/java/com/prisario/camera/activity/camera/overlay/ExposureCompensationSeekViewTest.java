/*
 * Sets an exposure compensation of 0.25 on a freshly built exposure bar and checks two places: the
 * position of its SeekBar and the value held by the CameraSettingsManager singleton. The view must
 * therefore pass the value to the shared camera settings as well as show it on the bar.
 */
package com.prisario.camera.activity.camera.overlay;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import camera.CameraSettingsManager;
import hd.photo.video.selfie.camera.R;

/** Camera controls: the exposure bar sets the exposure the open camera gets. */
@RunWith(RobolectricTestRunner.class)
public class ExposureCompensationSeekViewTest {

    @Test
    public void exposureBarSetsCameraExposure() {
        Context context = RuntimeEnvironment.getApplication();
        // The view inflates its layout from this context, so the theme has to be applied before it
        // is built.
        context.setTheme(R.style.AppTheme);
        ExposureCompensationSeekView view = new ExposureCompensationSeekView(context, null);

        view.setExposureCompensation(0.25f);

        SeekBar bar = view.findViewById(R.id.exposure_compensation_seekbar);
        // 0.25 puts the bar a quarter of the way along its range. For example, a max of 100 gives
        // progress 25, and the integer division also covers a max that 4 does not divide.
        assertEquals(bar.getMax() / 4, bar.getProgress());
        assertEquals(0.25f, CameraSettingsManager.getInstance().getExposureCompensation(), 0f);
    }
}
