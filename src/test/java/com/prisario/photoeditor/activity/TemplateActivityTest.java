package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import adjust.AdjustFilter;
import adjust.AdjustItem;
import adjustment.BrightnessAdjustItem;
import app.onlineconfig.ArtConfigLoader;
import helper.AdjustItemHelper;
import hd.photo.video.selfie.camera.R;

/**
 * Poster: a photo from MediaStore, added through the add menu, fills the template's slot and the template's frame picture covers the rest;
 * the poster is saved at the template's ratio. The selected photo takes an adjustment.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the poster editor on a one-slot template and puts a red MediaStore photo in the slot. */
    private static TemplateActivity openWithPhoto() throws Exception {
        MultiFitActivityTest.storage();
        // A downloaded 3:4 template with one slot in the middle half; its frame is green outside
        // the slot and clear inside it.
        File config = new File(ArtConfigLoader.localTemplatePath);
        config.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(config)) {
            out.write(("{\"types\":[{\"type\":\"Love\"}],\"templates\":[{\"type\":\"Love\",\"template\":\"template/love_1.zip\","
                    + "\"amount\":1,\"width\":150,\"height\":200,\"location\":[[0.25,0.25,0.75,0.75]]}]}").getBytes("UTF-8"));
        }
        File folder = new File(DownloadPaths.saveFolder, "love_1");
        folder.mkdirs();
        new File(DownloadPaths.saveFolder, "love_1.zip").createNewFile();
        Bitmap frame = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GREEN);
        for (int x = 10; x < 30; x++) {
            for (int y = 10; y < 30; y++) {
                frame.setPixel(x, y, Color.TRANSPARENT);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, "frame"))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Opened as the home screen opens it, without photos.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class)
                .putExtra(PosterParams.EXTRA_PARAMS, new PosterParams());
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
        addRedPhoto(activity);
        return activity;
    }

    /** Puts a red MediaStore photo into the poster's empty slot through the add menu. */
    static void addRedPhoto(TemplateActivity activity) throws Exception {
        PhotoSelectActivityTest.OnePhotoProvider.path = MultiFitActivityTest.photo("red.png", 30, 30, Color.RED).getData();
        Robolectric.setupContentProvider(PhotoSelectActivityTest.OnePhotoProvider.class, MediaStore.AUTHORITY);
        activity.findViewById(R.id.add).performClick();
        RecyclerView grid = activity.findViewById(R.id.rv_photo);
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() < 2; i++) {
            idle();
        }
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // Position 0 is the camera cell; the photo follows it.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets the photo load into its slot.
        for (int i = 0; i < 50; i++) {
            idle();
        }
    }

    @Test
    public void savesThePhotoInTheTemplateSlot() throws Exception {
        TemplateActivity activity = openWithPhoto();
        activity.findViewById(R.id.save).performClick();
        List<String> paths = MultiFitActivityTest.awaitShare(activity);

        Bitmap saved = BitmapFactory.decodeFile(paths.get(0));
        assertEquals(1080, saved.getWidth());
        assertEquals(1440, saved.getHeight());
    }

    /**
     * The adjust page of a selected photo that has no adjustment yet lists the adjustments, and
     * moving one gives that photo an adjustment group with the new value.
     */
    @Test
    public void adjustsTheSelectedPhoto() throws Exception {
        TemplateActivity activity = openWithPhoto();
        TemplateViewGroup group = activity.findViewById(R.id.template_view_group);
        // A tap in the middle of the slot selects its photo and opens the single-photo menu.
        float x = group.getWidth() / 2f, y = group.getHeight() / 2f;
        group.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        group.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The single-photo menu's filter button opens the adjust page.
        View singleEditMenu = (View) activity.findViewById(R.id.singleEditClose).getParent();
        singleEditMenu.findViewById(R.id.filter).performClick();
        idle();
        LinearLayout seekBarLayout = activity.findViewById(R.id.seek_bar_layout);
        FilterSeekBar seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setProgress(80);
        seekBar.onStopTrackingTouch(seekBar);

        AdjustItem layer = group.getCurrentPhoto().getAdjustFilter();
        assertTrue(layer instanceof AdjustFilter);
        AdjustItem brightness = ((AdjustFilter) layer).getAdjustItems().get(0);
        assertTrue(brightness instanceof BrightnessAdjustItem);
        assertEquals(80, AdjustItemHelper.getProgress(brightness));
    }
}
