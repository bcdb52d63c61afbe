/*
 * Tests the fit tool, which places the photo on a canvas of a chosen ratio over a chosen
 * background. openFit writes an empty background catalogue, opens the editor on a 40x30 PNG by
 * path, taps the fit tool, and waits for the blurred default background. Other tool tests also use
 * clickItem and idle. One test picks the 16:9 entry and a palette colour and checks the output
 * size; the other checks that cancelling the colour panel brings back the previous background.
 */
package com.prisario.photoeditor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.utils.AppSettings;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.editor.fit.FitView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import app.onlineconfig.ArtConfigLoader;
import hd.photo.video.selfie.camera.R;

/**
 * The fit tool: the photo on a canvas of a chosen ratio over a chosen background; Next hands the
 * canvas back to the editor at the output size.
 */
@RunWith(RobolectricTestRunner.class)
public class FitFragmentTest {

    /** Opens the editor on a 40x30 photo file, as the picker does, and then its fit tool. */
    static PhotoEditorActivity openFit() throws Exception {
        // The background list reads the cached resource catalogue; an empty one lists only the
        // built-in entries.
        File config = new File(ArtConfigLoader.localResourcePath);
        // Creates the folder so the write below doesn't fail when it is missing.
        config.getParentFile().mkdirs();
        // Overwrites any cached catalogue, so the background list holds only its built-in entries.
        Files.write(config.toPath(), "{\"backgrounds\":[]}".getBytes());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        Intent intent = new Intent().putExtra(EditorParams.EXTRA_PARAMS, new EditorParams().setPhotoPath(file.getPath()));
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        for (int i = 0; i < 250 && activity.getCurrentBitmap() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        activity.findViewById(R.id.editor_tools).findViewWithTag(FitFragment.class.getName()).performClick();
        idle();
        // The canvas starts on the blurred photo, which loads in the background.
        FitView fitView = fragment(activity).getRootView().findViewById(R.id.fit_view);
        // The background object turns into a Bitmap once the blurred photo has loaded.
        for (int i = 0; i < 250 && !(fitView.getBgObject() instanceof Bitmap); i++) {
            Thread.sleep(20);
            idle();
        }
        return activity;
    }

    /**
     * Advances the main looper's clock by 500 ms, longer than the shared 100 ms idle, and runs
     * every message due in that time.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Scrolling first makes sure the item is bound to a view holder. The first idle lets layout
     * run before the lookup; the second lets the click's effects settle.
     */
    static void clickItem(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Returns null once the tool has closed, which the tests check for.
     */
    private static FitFragment fragment(PhotoEditorActivity activity) {
        return (FitFragment) activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container);
    }

    @Test
    public void photoOnRatioWithColourBackgroundComesBackAtTheRatio() throws Exception {
        PhotoEditorActivity activity = openFit();
        Bitmap before = activity.getCurrentBitmap();
        View root = fragment(activity).getRootView();

        root.findViewById(R.id.layout_ratio).performClick();
        idle();
        List<RatioEntity> ratios = EditorListUtils.getRatiosWithSize(activity);
        int index = 0;
        while (ratios.get(index).getPosition() != 6) index++;
        clickItem(root, R.id.ratioList, index);
        assertEquals(16f, fragment(activity).getCurrentRatio().getWidth(), 0f);

        // Background tab, entry 5 opens the colour panel; a swatch and OK keep it.
        root.findViewById(R.id.layout_bg).performClick();
        idle();
        clickItem(root, R.id.bgList, 5);
        clickItem(root, R.id.rv_layout_color, 2);
        // Palette index 2 is the swatch just tapped.
        int colour = activity.getResources().getIntArray(R.array.color_palette)[2];
        root.findViewById(R.id.bg_ok).performClick();
        idle();
        FitView fitView = root.findViewById(R.id.fit_view);
        // The chosen colour becomes the background object itself.
        assertEquals(colour, fitView.getBgObject());

        root.findViewById(R.id.btn_next).performClick();
        for (int i = 0; i < 250 && activity.getCurrentBitmap() == before; i++) {
            Thread.sleep(20);
            idle();
        }
        Bitmap result = activity.getCurrentBitmap();
        assertNotSame(before, result);
        int size = AppSettings.getInstance().getOutputSize();
        assertEquals(size, result.getWidth());
        // The width fills the output size and the height follows 9:16. With an output size of
        // 1600, the expected height is 900, allowed to be off by 16.
        assertEquals(size * 9 / 16f, result.getHeight(), size / 100f);
        assertNull(fragment(activity));
    }

    @Test
    public void cancelledColourPanelRestoresTheBackground() throws Exception {
        PhotoEditorActivity activity = openFit();
        View root = fragment(activity).getRootView();
        FitView fitView = root.findViewById(R.id.fit_view);

        // Entry 4 is black, applied at once.
        clickItem(root, R.id.bgList, 4);
        assertEquals(Color.BLACK, fitView.getBgObject());
        // Entry 5 opens the colour panel, where a tapped swatch is applied at once, before OK.
        clickItem(root, R.id.bgList, 5);
        clickItem(root, R.id.rv_layout_color, 2);
        assertNotEquals(Color.BLACK, fitView.getBgObject());
        root.findViewById(R.id.bg_cancel).performClick();
        idle();

        // Cancel puts back the black chosen before the panel opened.
        assertEquals(Color.BLACK, fitView.getBgObject());
        // Back closed only the panel, not the tool.
        assertNotNull(fragment(activity));
    }
}
