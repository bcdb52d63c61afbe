/*
 * Checks the matrix that places a bitmap in a square canvas. The bitmap is first fitted whole and
 * centred, then, after setScale, shrunk about the canvas centre.
 */
package com.prisario.photoeditor.view.multifit;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A multi-fit photo is fitted inside its square canvas, then zoomed about the canvas centre. */
@RunWith(RobolectricTestRunner.class)
public class MultiFitConfigureTest {

    @Test
    public void photoIsFittedThenScaledAboutTheCentre() {
        MultiFitConfigure configure = new MultiFitConfigure(RuntimeEnvironment.getApplication(), 200);
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);

        RectF placed = new RectF(0, 0, 400, 200);
        configure.getOutBitmapMatrix(wide, 200, 200).mapRect(placed);
        // Fitting scales by min(200/400, 200/200) = 0.5, which turns 400x200 into 200x100;
        // centring then leaves (200 - 100) / 2 = 50 above and below.
        assertEquals(new RectF(0, 50, 200, 150), placed);

        configure.setScale(0.5f);
        Matrix zoomed = configure.getOutBitmapMatrix(wide, 200, 200);
        placed.set(0, 0, 400, 200);
        zoomed.mapRect(placed);
        // Scale 0.5 about (100, 100) halves that box to 100x50, running from (50, 75) to (150,
        // 125).
        assertEquals(new RectF(50, 75, 150, 125), placed);
    }
}
