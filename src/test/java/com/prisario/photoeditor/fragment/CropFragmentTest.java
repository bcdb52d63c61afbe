/*
 * Drives the crop tool on a blank 120x90 bitmap. It taps the 2:3 ratio, turns the picture, presses
 * Save, then polls until the editor holds a different bitmap and checks the result's size and that
 * the tool closed.
 */
package com.prisario.photoeditor.fragment;

import static com.prisario.photoeditor.fragment.EditorTools.idle;
import static com.prisario.photoeditor.fragment.EditorTools.openTool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.view.View;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.utils.EditorListUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import hd.photo.video.selfie.camera.R;

/**
 * The crop tool: the photo cut to a fixed ratio and turned a quarter comes back to the editor at
 * the cut size.
 */
@RunWith(RobolectricTestRunner.class)
public class CropFragmentTest {

    @Test
    public void photoCutToARatioAndTurnedComesBackAtTheCutSize() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        PhotoEditorActivity activity = openTool(photo, CropFragment.class);
        FitFragmentTest.idle();
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();

        // 2:3, then a quarter turn: the window is the largest 2:3 one on the turned 90x120 picture.
        List<RatioEntity> ratios = EditorListUtils.getRatiosWithoutFreeOrOrigin(activity);
        int index = 0;
        while (ratios.get(index).getWidth() != 2f || ratios.get(index).getHeight() != 3f) index++;
        FitFragmentTest.clickItem(root, R.id.ratio_list, index);
        root.findViewById(R.id.rotate).performClick();
        root.findViewById(R.id.save).performClick();
        // The save finishes asynchronously, so this waits until the current bitmap is no longer
        // the same object as photo.
        for (int i = 0; i < 250 && activity.getCurrentBitmap() == photo; i++) {
            Thread.sleep(20);
            FitFragmentTest.idle();
        }

        Bitmap result = activity.getCurrentBitmap();
        // The turned picture is 90x120. A 2:3 window 90 wide would need 135 rows, so the height
        // limits it: 120 tall gives 120 * 2 / 3 = 80 wide.
        assertEquals(80, result.getWidth());
        assertEquals(120, result.getHeight());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container));
    }
}
