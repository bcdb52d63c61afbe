package com.prisario.photoeditor.view.freestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.prisario.photoeditor.view.freestyle.template.LayoutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Dragging a freestyle photo: its centre snaps onto the canvas centre line when it comes within
 * 20 px, and stays there until the drag has gone 40 px further.
 */
@RunWith(RobolectricTestRunner.class)
public class FreestyleItemTest {

    @Test
    public void aDraggedPhotoSnapsToTheCentreAndHoldsThere() {
        // A 100 px photo at its own size, centred 10 px left of the middle of a 1000 px canvas.
        LayoutInfo info = new LayoutInfo();
        info.setCenterX(0.49f);
        info.setCenterY(0.2f);
        info.setSize(0.1f);
        FreestyleItem item = new FreestyleItem(null, null, info, 1000, 1000);
        item.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

        item.translate(5, 0);
        assertEquals(500f, item.getMappedCenter()[0], 0.01f);

        item.translate(20, 0);
        assertTrue(item.isHorizontalSnapped());
        assertEquals(500f, item.getMappedCenter()[0], 0.01f);

        item.translate(25, 0);
        assertEquals(525f, item.getMappedCenter()[0], 0.01f);
    }
}
