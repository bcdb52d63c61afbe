package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.utils.AppSettings;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.lb.library.ClickUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import hd.photo.video.selfie.camera.R;

/**
 * Freestyle: the chosen photos are scattered on a canvas by a template; layout, ratio and
 * background change what is drawn, and the canvas is saved at the export width and its ratio.
 */
@RunWith(RobolectricTestRunner.class)
public class FreestyleActivityTest {

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps a view after the click debounce has passed, and lets menus slide in and out. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Lays the menu's list out and taps the item at the position. */
    private static void tapItem(FreestyleActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static FreestyleActivity open(Photo... photos) throws Exception {
        MultiFitActivityTest.storage();
        // The click debounce keeps the last click time of an earlier test, on another clock.
        ReflectionHelpers.setStaticField(ClickUtils.class, "sLastClickTime", 0L);
        // As FeatureFlags.openFreestyle starts it from the picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreestyleActivity.class)
                .putExtra(FreestyleParams.EXTRA_PARAMS, new FreestyleParams().setPhotos(Arrays.asList(photos)));
        FreestyleActivity activity = Robolectric.buildActivity(FreestyleActivity.class, intent).setup().get();
        // Lets the photos load and the default template and ratio apply.
        idle(50);
        return activity;
    }

    @Test
    public void savesTheArrangedCanvasAtItsRatio() throws Exception {
        FreestyleActivity activity = open(MultiFitActivityTest.photo("wide.png", 40, 30, Color.RED),
                MultiFitActivityTest.photo("tall.png", 30, 40, Color.BLUE));
        FreeStyleView freeStyleView = activity.findViewById(R.id.freestyleView);
        Template first = freeStyleView.getTemplate();

        tap(activity.findViewById(R.id.layoutButton));
        tapItem(activity, R.id.rv_template, 1);
        assertNotSame(first, freeStyleView.getTemplate());
        assertEquals(2, freeStyleView.getTemplate().getAmount());

        tap(activity.findViewById(R.id.ratioButton));
        // Position 5 of the ratio list is 16:9.
        tapItem(activity, R.id.rv_ratio, 5);
        RatioEntity ratio = activity.getCurrentRatio();
        assertEquals(16f / 9f, ratio.getWidth() / ratio.getHeight(), 0.001f);

        tap(activity.findViewById(R.id.backgroundButton));
        // Position 4 of the background list is plain black.
        tapItem(activity, R.id.bg_recycler_view, 4);
        FreestyleParentView parentView = activity.findViewById(R.id.freestyleParentView);
        assertEquals(Color.BLACK, parentView.getBgObject());

        tap(activity.findViewById(R.id.saveButton));
        List<String> paths = MultiFitActivityTest.awaitShare(activity);

        Bitmap saved = BitmapFactory.decodeFile(paths.get(0));
        assertEquals(AppSettings.getInstance().getSaveWidth(), saved.getWidth());
        assertEquals(saved.getWidth() * ratio.getHeight() / ratio.getWidth(), saved.getHeight(), 4);
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void aTappedPhotoOpensItsMenuAndItsHandleDeletesIt() throws Exception {
        FreestyleActivity activity = open(MultiFitActivityTest.photo("left.png", 40, 30, Color.RED),
                MultiFitActivityTest.photo("right.png", 40, 30, Color.BLUE));
        FreeStyleView view = activity.findViewById(R.id.freestyleView);

        // The first photo of the two-photo template sits on the left half.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() * 0.25f, view.getHeight() * 0.5f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() * 0.25f, view.getHeight() * 0.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.findViewById(R.id.singleEditClose).isShown());

        // Drawing places the delete handle on the selected photo's first corner.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        float[] corners = view.getCurrentLayout().getMappedCorners();
        touch(view, MotionEvent.ACTION_DOWN, corners[0], corners[1]);
        idle(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, view.getFreestylePhotos().size());
        assertNull(view.getCurrentLayout());
        assertFalse(activity.findViewById(R.id.singleEditClose).isShown());

        // A photo from MediaStore added through the add menu goes on the canvas again.
        PhotoSelectActivityTest.OnePhotoProvider.path = MultiFitActivityTest.photo("added.png", 30, 30, Color.GREEN).getData();
        Robolectric.setupContentProvider(PhotoSelectActivityTest.OnePhotoProvider.class, MediaStore.AUTHORITY);
        tap(activity.findViewById(R.id.addButton));
        RecyclerView grid = activity.findViewById(R.id.rv_photo);
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() < 2; i++) {
            idle(1);
        }
        // Position 0 is the camera cell; the photo follows it.
        tapItem(activity, R.id.rv_photo, 1);
        idle(50);
        assertEquals(2, view.getFreestylePhotos().size());
        assertEquals("added.png", new java.io.File(view.getFreestylePhotos().get(1).getData()).getName());
    }

    /** A single photo the system gallery returns as the result's data, with no clip data, is added. */
    @Test
    public void aPhotoPickedInTheSystemGalleryIsAdded() throws Exception {
        FreestyleActivity activity = open(MultiFitActivityTest.photo("first.png", 40, 30, Color.RED));
        PhotoSelectActivityTest.OnePhotoProvider.path = MultiFitActivityTest.photo("picked.png", 30, 30, Color.GREEN).getData();
        Robolectric.setupContentProvider(PhotoSelectActivityTest.OnePhotoProvider.class, MediaStore.AUTHORITY);
        tap(activity.findViewById(R.id.addButton));
        RecyclerView grid = activity.findViewById(R.id.rv_photo);
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() < 2; i++) {
            idle(1);
        }

        activity.onActivityResult(52, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new java.io.File(PhotoSelectActivityTest.OnePhotoProvider.path))));
        idle(50);
        FreeStyleView view = activity.findViewById(R.id.freestyleView);
        assertEquals(2, view.getFreestylePhotos().size());
        assertEquals("picked.png", new java.io.File(view.getFreestylePhotos().get(1).getData()).getName());
    }

    /** The user drags the draw menu's size bar to the progress. */
    private static void drag(SeekBar bar, int progress) {
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
                ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false));
    }

    /** Switches the draw menu's adjust mode (filling or drawing) through its popup. */
    private static void switchAdjustMode(FreestyleActivity activity) {
        tap(activity.findViewById(R.id.l_freestyle_draw_size_adjust));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.doodleSizeItem));
    }

    /** Each adjust mode of the draw menu keeps its own size: switching back shows the one set in it. */
    @Test
    public void drawSizeBarShowsTheSizeOfEachAdjustMode() throws Exception {
        FreestyleActivity activity = open(MultiFitActivityTest.photo("first.png", 40, 30, Color.RED));
        tap(activity.findViewById(R.id.drawButton));
        SeekBar bar = activity.findViewById(R.id.l_freestyle_draw_seekbar);

        drag(bar, 33);
        switchAdjustMode(activity);
        drag(bar, 77);
        switchAdjustMode(activity);
        assertEquals(33, bar.getProgress());
        switchAdjustMode(activity);
        assertEquals(77, bar.getProgress());
    }
}
