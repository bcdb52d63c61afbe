package com.prisario.photoeditor.fragment;

import static com.prisario.photoeditor.fragment.EditorTools.idle;
import static com.prisario.photoeditor.fragment.EditorTools.openTool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hd.photo.video.selfie.camera.R;

/**
 * The mirror tool: a 2D mirror picked in its list and done hand the mirrored photo back to the
 * editor at the output size, in the view's aspect ratio; the 3D mirrors show their pictures and
 * apply too.
 */
@RunWith(RobolectricTestRunner.class)
public class MirrorFragmentTest {

    @Test
    public void pickedMirrorComesBackAtTheOutputSize() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        PhotoEditorActivity activity = openTool(photo, MirrorFragment.class);
        idle();

        ViewGroup root = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();
        // Entry 2 of the 2D page: the right half mirrored onto the left.
        RecyclerView list = ((ViewGroup) root.findViewById(R.id.mirror_viewpager)).getChildAt(0).findViewById(R.id.adjust_recycler_view);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        Bitmap result = done(activity, root, photo);
        int size = AppSettings.getInstance().getOutputSize();
        // The output keeps the mirror view's aspect ratio, its longer side the output size.
        View view = root.findViewById(R.id.mirror_view);
        assertEquals(size, Math.max(result.getWidth(), result.getHeight()));
        assertEquals(view.getWidth() / (float) view.getHeight(), result.getWidth() / (float) result.getHeight(), 0.01f);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container));
    }

    @Test
    public void threeDMirrorsShowTheirPicturesAndApply() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        PhotoEditorActivity activity = openTool(photo, MirrorFragment.class);
        idle();

        ViewGroup root = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();
        ((TabLayout) root.findViewById(R.id.mirror_tab_layout)).getTabAt(1).view.performClick();
        idle();
        RecyclerView list = ((ViewGroup) root.findViewById(R.id.mirror_viewpager)).getChildAt(1).findViewById(R.id.adjust_recycler_view);
        // Each 3D mirror's picture (its thumbnail and cover) is a bundled asset that loads.
        for (int position = 1; position <= 3; position++) {
            ImageView thumb = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.adjust_item_thumb);
            for (int i = 0; i < 250 && thumb.getDrawable() == null; i++) {
                Thread.sleep(20);
                idle();
            }
            assertNotNull(thumb.getDrawable());
        }
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        done(activity, root, photo);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container));
    }

    /** Taps done and waits for the editor to take the mirrored photo, which it returns. */
    private static Bitmap done(PhotoEditorActivity activity, ViewGroup root, Bitmap photo) throws Exception {
        root.findViewById(R.id.main_toolbar_done).performClick();
        for (int i = 0; i < 100 && activity.getCurrentBitmap() == photo; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotSame(photo, activity.getCurrentBitmap());
        return activity.getCurrentBitmap();
    }
}
