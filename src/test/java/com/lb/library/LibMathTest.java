package com.lb.library;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.ColorStateList;

import com.lb.library.progress.ProgressMath;
import com.lb.library.progress.ProgressUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sizes round to the nearest pixel, two-colour lists switch on selected or disabled, and slider math inverts. */
@RunWith(RobolectricTestRunner.class)
public class LibMathTest {

    @Test
    @Config(qualifiers = "420dpi")
    public void dpRoundsToNearestPixel() {
        Context context = RuntimeEnvironment.getApplication();
        // 2.625 px per dp: 12 dp is 31.5 px, which rounds up; 10 dp is 26.25, which rounds down.
        assertEquals(32, DensityUtil.dp2px(context, 12));
        assertEquals(26, DensityUtil.dp2px(context, 10));
    }

    @Test
    public void secondColourWhileSelectedOrDisabled() {
        ColorStateList list = ColorUtil.createColorStateList(0xFFFFFFFF, 0xFF00FF00);
        int enabled = android.R.attr.state_enabled;
        assertEquals(0xFFFFFFFF, list.getColorForState(new int[]{enabled}, 0));
        assertEquals(0xFF00FF00, list.getColorForState(new int[]{enabled, android.R.attr.state_selected}, 0));
        assertEquals(0xFF00FF00, list.getColorForState(new int[]{}, 0));
    }

    @Test
    public void sliderPositionMapsBothWays() {
        assertEquals(0.4f, ProgressMath.mapToRange(0.2f, 0.6f, 0.5f), 1e-6f);
        assertEquals(0.5f, ProgressUtil.toProgress(0.4f, 0.2f, 0.6f), 1e-6f);
        assertEquals(1f, ProgressUtil.toProgress(2f, 0f, 1f), 0f);
        assertEquals(0f, ProgressUtil.toProgress(0.3f, 0.3f, 0.3f), 0f);
    }
}
