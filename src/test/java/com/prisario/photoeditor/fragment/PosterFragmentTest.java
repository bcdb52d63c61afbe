package com.prisario.photoeditor.fragment;

import static com.prisario.photoeditor.fragment.EditorTools.idle;
import static com.prisario.photoeditor.fragment.EditorTools.openTool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.onlineconfig.ArtConfigLoader;
import hd.photo.video.selfie.camera.R;

/**
 * The poster tool: a template of the shipped catalogue is downloaded and unzipped on a tap, a
 * second tap puts the photo into it, and save hands back the poster at the template's ratio. Each
 * type in the type strip shows its own templates.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterFragmentTest {

    /** The shipped catalogue and its first template: what another test left on the device goes. */
    @Before
    public void setUp() {
        new File(ArtConfigLoader.localTemplatePath).delete();
        new File(DownloadPaths.saveFolder, "love_1.zip").delete();
        File[] left = new File(DownloadPaths.saveFolder, "love_1").listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
    }

    @Test
    public void photoInADownloadedTemplateComesBackAtItsRatio() throws Exception {
        FeatureFlags.templateDialogEnabled = false;
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        PhotoEditorActivity activity = openTool(photo, PosterFragment.class);
        FitFragmentTest.idle();
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();
        // The first page lists the "Love" templates; its first is a 150x200 (3:4) one.
        RecyclerView grid = root.findViewById(R.id.posterRecycler);
        View item = grid.findViewHolderForAdapterPosition(0).itemView;

        item.performClick();
        File frame = new File(DownloadPaths.saveFolder, "love_1/frame");
        for (int i = 0; i < 250 && !frame.isFile(); i++) {
            Thread.sleep(20);
            FitFragmentTest.idle();
        }
        item.performClick();
        FitFragmentTest.idle();
        root.findViewById(R.id.save).performClick();
        for (int i = 0; i < 250 && activity.getCurrentBitmap() == photo; i++) {
            Thread.sleep(20);
            FitFragmentTest.idle();
        }

        Bitmap result = activity.getCurrentBitmap();
        int size = AppSettings.getInstance().getOutputSize();
        assertEquals(size, result.getWidth());
        assertEquals(size * 4 / 3f, result.getHeight(), size / 100f);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container));
        FeatureFlags.templateDialogEnabled = true;
    }

    /** The second type, "Birthday", shows its own templates, which download on a tap. */
    @Test
    public void secondTypeListsItsTemplates() throws Exception {
        FeatureFlags.templateDialogEnabled = false;
        PhotoEditorActivity activity = openTool(Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888), PosterFragment.class);
        FitFragmentTest.idle();
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();
        ((RecyclerView) root.findViewById(R.id.rvType)).findViewHolderForAdapterPosition(1).itemView.performClick();
        FitFragmentTest.idle();
        ViewPager pager = root.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        ((RecyclerView) page).findViewHolderForAdapterPosition(0).itemView.performClick();
        File frame = new File(DownloadPaths.saveFolder, "party_1/frame");
        for (int i = 0; i < 250 && !frame.isFile(); i++) {
            Thread.sleep(20);
            FitFragmentTest.idle();
        }
        assertTrue(frame.isFile());
        FeatureFlags.templateDialogEnabled = true;
    }
}
