package com.prisario.photoeditor.fragment;

import static com.prisario.photoeditor.fragment.EditorTools.idle;
import static com.prisario.photoeditor.fragment.EditorTools.openTool;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.view.editor.frame.FrameDrawables;
import com.prisario.photoeditor.view.editor.frame.FrameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hd.photo.video.selfie.camera.R;

/**
 * The frame tool: a tap on a picture frame listed by the server downloads and unzips it and shows
 * it over the photo; confirm hands it to the editor. A colour from the strip of swatches, which
 * shows several at once, becomes a plain colour frame.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameFragmentTest {

    @Test
    public void tappedFrameIsDownloadedAndHandedToTheEditor() throws Exception {
        FeatureFlags.showDownloadDialog = false;
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        PhotoEditorActivity activity = openTool(photo, FrameFragment.class);
        FitFragmentTest.idle();
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();
        // The frame list (frame.json) comes from the server: a title row, then a row of frames.
        RecyclerView list = root.findViewById(R.id.recycler_view);
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            FitFragmentTest.idle();
        }
        RecyclerView row = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frameRecyclerView);

        // A tap downloads and unzips the frame, which then shows over the photo.
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        FrameView frameView = root.findViewById(R.id.frame_view);
        for (int i = 0; i < 250 && frameView.getFrame() == null; i++) {
            Thread.sleep(20);
            FitFragmentTest.idle();
        }
        root.findViewById(R.id.btn_confirm).performClick();
        FitFragmentTest.idle();

        FrameBean.Frame frame = activity.getCurrentFrame();
        assertEquals("frame/simple_1.zip", frame.getFrame());
        // The frame's 240x240 picture from the archive is the one laid over the photo.
        assertArrayEquals(new int[]{240, 240}, FrameDrawables.getFrameSize(activity, frame));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container));
        // The picture now carries the frame, at the photo's size.
        assertNotSame(photo, activity.getCurrentBitmap());
        assertEquals(120, activity.getCurrentBitmap().getWidth());
        FeatureFlags.showDownloadDialog = true;
    }

    @Test
    public void colourPickedFromTheStripBecomesTheFrame() {
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        PhotoEditorActivity activity = openTool(photo, FrameFragment.class);
        FitFragmentTest.idle();
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();
        RecyclerView strip = root.findViewById(R.id.rv_color);
        // The swatches sit side by side, several in view at once.
        View third = strip.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(third.getRight() <= strip.getWidth());
        third.performClick();
        root.findViewById(R.id.btn_confirm).performClick();
        FitFragmentTest.idle();

        assertEquals(activity.getResources().getIntArray(R.array.color_list)[2], activity.getCurrentFrame().getColor());
    }

    @Test
    public void pickedColourStaysWhenTheContentIsResized() {
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        PhotoEditorActivity activity = openTool(photo, FrameFragment.class);
        FitFragmentTest.idle();
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();
        RecyclerView strip = root.findViewById(R.id.rv_color);
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The photo area changes size (e.g. the bottom sheet moves) before the user confirms.
        View content = root.findViewById(R.id.content);
        content.layout(content.getLeft(), content.getTop(), content.getRight(), content.getBottom() - 50);
        FitFragmentTest.idle();
        root.findViewById(R.id.btn_confirm).performClick();
        FitFragmentTest.idle();

        assertEquals(activity.getResources().getIntArray(R.array.color_list)[2], activity.getCurrentFrame().getColor());
    }
}
