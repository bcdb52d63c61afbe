/*
 * Exercises the cutout tool through the full editor, opened on a 40x30 PNG that is written to the
 * cache directory and passed by path. Each test taps through the tool's buttons, then polls the
 * main looper with short sleeps until an asynchronous step shows up: a file in the sticker folder,
 * a button in the next panel, or the activity finishing. The checks cover the sticker count, the
 * PNG path in the result intent, the photo's size after a gallery background, the eraser's pen,
 * and the tool's container being empty once confirmed.
 */
package com.prisario.photoeditor.fragment;

import static com.prisario.photoeditor.fragment.EditorTools.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.utils.AppStorage;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.view.cutout.CutoutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import brush.ContextPen;
import hd.photo.video.selfie.camera.R;

/**
 * The cutout tool: the cut-out saved as a sticker goes to the user's own stickers; opened in
 * cutout mode, the editor hands the confirmed cut-out back as a PNG; the Eraser tab erases, and
 * the shape mode is reached from its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CutoutFragmentTest {

    /** Opens the editor on a 40x30 photo file, as the picker and the collage do. */
    private static PhotoEditorActivity openEditor(int mode) throws Exception {
        // The same file name is reused, so each call overwrites the previous photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        // The photo travels as a file path in EditorParams. The mode extra is passed through
        // unchanged: MODE_CUTOUT in one test, 0 in the others.
        Intent intent = new Intent().putExtra(EditorParams.EXTRA_PARAMS, new EditorParams().setPhotoPath(file.getPath()))
                .putExtra(CropHelper.EXTRA_EDITOR_MODE, mode);
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // The photo loads asynchronously. This waits up to 250 rounds of 20 ms plus looper time,
        // and returns even if the bitmap is still null, leaving the caller's next step to fail.
        for (int i = 0; i < 250 && activity.getCurrentBitmap() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return activity;
    }

    private static View root(PhotoEditorActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();
    }

    @Test
    public void cutoutSavedAsStickerGoesToTheOwnStickers() throws Exception {
        File stickers = new File(AppStorage.getDirectory("CustomSticker"));
        // Counts the stickers already present, so leftovers from earlier runs don't matter; a
        // missing folder counts as none.
        int before = stickers.isDirectory() ? stickers.list().length : 0;
        PhotoEditorActivity activity = openEditor(0);
        activity.findViewById(R.id.editor_tools).findViewWithTag(CutoutFragment.class.getName()).performClick();
        idle();

        View save = root(activity).findViewById(R.id.btn_save_sticker);
        save.performClick();
        // Stops once the folder exists and its file count differs from the starting count.
        for (int i = 0; i < 250 && (!stickers.isDirectory() || stickers.list().length == before); i++) {
            Thread.sleep(20);
            idle();
        }
        File[] files = stickers.listFiles();
        assertNotNull(files);
        assertEquals(before + 1, files.length);
        // The same cut-out is not saved twice.
        assertFalse(save.isEnabled());
    }

    @Test
    public void cutoutModeReturnsTheConfirmedCutoutAsPng() throws Exception {
        // The editor saves by file path, with room enough on the storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        PhotoEditorActivity activity = openEditor(PhotoEditorActivity.MODE_CUTOUT);
        idle();
        // The editor starts on the cutout tool; Done shows the cut-out over no background.
        root(activity).findViewById(R.id.btn_done).performClick();
        // Waits for Done's next panel to put a confirm button on screen.
        for (int i = 0; i < 250 && activity.findViewById(R.id.btn_confirm) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        activity.findViewById(R.id.btn_confirm).performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }

        assertTrue(activity.isFinishing());
        // The finishing activity's result intent carries the saved file's path under CUTOUT_PATH.
        // The path is also the failure message.
        Intent result = shadowOf(activity).getResultIntent();
        String path = result.getStringExtra(PhotoEditorActivity.CUTOUT_PATH);
        assertTrue(path, path.endsWith(".png"));
        assertTrue(new File(path).length() > 0);
        // The editor's own picture keeps the photo's 40x30 size.
        assertEquals(40, activity.getCurrentBitmap().getWidth());
        assertEquals(30, activity.getCurrentBitmap().getHeight());
    }

    @Test
    public void galleryBackgroundKeepsTheCutoutSize() throws Exception {
        PhotoEditorActivity activity = openEditor(0);
        activity.findViewById(R.id.editor_tools).findViewWithTag(CutoutFragment.class.getName()).performClick();
        idle();
        root(activity).findViewById(R.id.btn_done).performClick();
        for (int i = 0; i < 250 && activity.findViewById(R.id.btn_bg_gallery) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // A picture larger than the photo, picked in the photo picker (request 49).
        activity.findViewById(R.id.btn_bg_gallery).performClick();
        // The gallery button started the photo picker. Feeding that same intent back to
        // receiveResult routes the result to that request.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "background.png");
        // At 90x90 the picture is larger than the 40x30 photo on both sides, so a 40x30 result
        // shows the background was cut to the photo's frame.
        ImageIO.write(new BufferedImage(90, 90, BufferedImage.TYPE_INT_RGB), "png", file);
        Photo photo = new Photo();
        photo.setData(file.getPath());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", photo));
        TextView gallery = activity.findViewById(R.id.btn_bg_gallery);
        // The gallery button's text turns to the selected colour once a picked picture is applied.
        assertEquals(ContextCompat.getColor(activity, R.color.colorSelected), gallery.getCurrentTextColor());
        activity.findViewById(R.id.btn_confirm).performClick();
        idle();

        // The background is cut to the photo's frame, and the tool is closed.
        assertEquals(40, activity.getCurrentBitmap().getWidth());
        assertEquals(30, activity.getCurrentBitmap().getHeight());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container));
    }

    @Test
    public void eraserTabErasesAndShapeTabCutsAShape() throws Exception {
        PhotoEditorActivity activity = openEditor(0);
        activity.findViewById(R.id.editor_tools).findViewWithTag(CutoutFragment.class.getName()).performClick();
        idle();
        View root = root(activity);
        TextView eraser = root.findViewById(R.id.btn_eraser);
        assertEquals(activity.getString(R.string.eraser), eraser.getText().toString());
        // After Repair, the Eraser tab brings back the pen that clears the pixels it covers.
        root.findViewById(R.id.btn_repair).performClick();
        eraser.performClick();
        assertTrue(((CutoutView) root.findViewById(R.id.cutout_view)).getPen() instanceof ContextPen);

        // The second mode tab shows the shapes; Done cuts the photo with the selected shape.
        ((ViewGroup) root.findViewById(R.id.navigation_layout)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.rv_shape).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.cutout_shape_view).getVisibility());
        root.findViewById(R.id.btn_done).performClick();
        for (int i = 0; i < 250 && activity.findViewById(R.id.btn_confirm) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        activity.findViewById(R.id.btn_confirm).performClick();
        idle();
        // An empty container means the shape cut-out was confirmed and the tool closed.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container));
    }
}
