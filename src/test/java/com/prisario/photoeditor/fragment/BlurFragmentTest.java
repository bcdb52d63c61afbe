package com.prisario.photoeditor.fragment;

import static com.prisario.photoeditor.fragment.EditorTools.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.manager.params.EditorParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hd.photo.video.selfie.camera.R;

/**
 * The blur tool: opened from the editor's tool bar, Save keeps the photo sharp round the focus
 * and blurs it outside.
 */
@RunWith(RobolectricTestRunner.class)
public class BlurFragmentTest {

    @Test
    public void savedPhotoIsBlurredOutsideTheFocus() throws Exception {
        // Left half black, right half white: the edge between them blurs to grey.
        int[] pixels = new int[40 * 40];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % 40 < 20 ? Color.BLACK : Color.WHITE;
        }
        new EditorParams().setBitmap(Bitmap.createBitmap(pixels, 40, 40, Bitmap.Config.ARGB_8888));
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        idle();
        Bitmap before = activity.getCurrentBitmap();

        activity.findViewById(R.id.editor_tools).findViewWithTag(BlurFragment.class.getName()).performClick();
        idle();
        activity.findViewById(R.id.btnSave).performClick();

        Bitmap result = GpuFilterFragmentTest.awaitResult(activity, before);
        assertEquals(40, result.getWidth());
        // The centre is in focus; the top row is far outside it.
        assertEquals(Color.BLACK, result.getPixel(19, 20));
        assertNotEquals(Color.BLACK, result.getPixel(19, 0));
    }
}
