/*
 * Gives AlbumManager three picture files, taken now, a minute ago and three days ago, then drives
 * the gallery's MainActivity. The title menu's popups change the grid's columns, date grouping and
 * order. A long press enters an edit mode whose delete and menu actions apply to the picked
 * picture. GalleryConfig's static settings are reset after each test because later tests read
 * them. Popup entries are found by their label text, and the page object is read from a private
 * field by reflection.
 */
package com.prisario.gallery.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.DetailActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.entity.ImageEntity;

import hd.photo.video.selfie.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;

import data.AlbumManager;
import gallery.GalleryConfig;
import gallery.ShareUtil;
import popup.MenuEntry;

@RunWith(RobolectricTestRunner.class)
public class GalleryTimelineTest {
    /**
     * One day in milliseconds.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Kept in the order taken: index 0 is the newest file and index 2 the oldest. Tests refer to
     * the files by index.
     */
    private final List<File> files = new ArrayList<>();
    /**
     * The distinct yyyyMM months of the three dates, usually 1 but 2 when three days ago falls in
     * the previous month. The month-view count depends on its size.
     */
    private final Set<String> months = new HashSet<>();

    /**
     * Polls up to 300 rounds of 10 ms (about 3 seconds), idling the main looper each round.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Three pictures on two days, put where the gallery reads them. */
    @Before
    public void setUp() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "T");
        dir.mkdirs();
        List<ImageEntity> images = new ArrayList<>();
        long now = System.currentTimeMillis();
        // The first two times are a minute apart and the third is three days back, which normally
        // gives two distinct days.
        long[] taken = {now, now - 60_000, now - 3 * DAY};
        for (int i = 0; i < taken.length; i++) {
            File file = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{(byte) i});
            }
            files.add(file);
            ImageEntity image = new ImageEntity();
            image.setPath(file.getAbsolutePath());
            image.setMediaType(ImageEntity.MEDIA_TYPE_IMAGE);
            // The bucket id is the hash of the lowercased folder path and the bucket name is the
            // folder name. All three pictures get the same values.
            image.setBucketId(dir.getAbsolutePath().toLowerCase().hashCode());
            image.setBucketName(dir.getName());
            image.setDateTaken(taken[i]);
            months.add(new SimpleDateFormat("yyyyMM", Locale.US).format(new Date(taken[i])));
            images.add(image);
        }
        AlbumManager.getInstance().addImages(images, true, true);
    }

    /** The settings are static: each test starts from the defaults. */
    @After
    public void tearDown() {
        // Restores 4 columns, day grouping and newest-first order, the values the tests start
        // from.
        GalleryConfig.columnCount = 4;
        GalleryConfig.dateViewType = GalleryConfig.dateViewDay;
        GalleryConfig.slideReverse = false;
    }

    /** Taps the entry of the open popup list that shows the label. */
    private static void choose(String label) {
        // The latest popup window's content view is taken to hold one TextView per entry. fail
        // reports the label that was not found.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (label.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        fail(label);
    }

    /** The title menu's columns, month view and reverse order each change the list shown. */
    @Test
    public void titleMenuSetsColumnsDateViewAndOrder() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Day view with two days lists 5 items: 2 date headers plus 3 pictures.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        View menu = activity.findViewById(R.id.gallery_menu);

        menu.performClick();
        choose(activity.getString(R.string.display_columns));
        choose("2");
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        menu.performClick();
        choose(activity.getString(R.string.date_view));
        choose(activity.getString(R.string.date_view_month));
        // Month view gives one header per distinct month plus the three pictures. For example, 3 +
        // 1 = 4 when all three fall in one month.
        idleUntil(() -> list.getAdapter().getItemCount() == 3 + months.size());
        assertEquals(3 + months.size(), list.getAdapter().getItemCount());
        // Month view sets 5 columns, even though 2 was chosen just before.
        assertEquals(5, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        menu.performClick();
        choose(activity.getString(R.string.view_as));
        choose(activity.getString(R.string.picture_slide_reverse));
        ImageTimelineAdapter adapter = (ImageTimelineAdapter) list.getAdapter();
        String oldest = files.get(2).getAbsolutePath();
        // Reverse order puts p2, taken three days ago, first in the adapter.
        idleUntil(() -> oldest.equals(adapter.getImages().get(0).getPath()));
        assertEquals(oldest, adapter.getImages().get(0).getPath());
    }

    private static PicturePageItem page(MainActivity activity) throws Exception {
        // pageItem is private in MainActivity, so reflection is used to reach the page object.
        Field field = MainActivity.class.getDeclaredField("pageItem");
        field.setAccessible(true);
        return (PicturePageItem) field.get(activity);
    }

    /** The timeline lists the pictures under one header per day, and a long press picks one. */
    @Test
    public void browseShowsPicturesByDateAndDeletesPicked() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals(5, list.getAdapter().getItemCount());
        // Rows exist only once laid out. Child 0 is the first date header and child 1 the newest
        // picture, p0.
        idleUntil(() -> list.getChildCount() > 1);

        PicturePageItem page = page(activity);
        list.getChildAt(1).performLongClick();
        assertTrue(page.isInEdit());
        activity.findViewById(R.id.select_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        // Waits until p0 is gone and edit mode has ended. p1, from the same day, must still exist.
        idleUntil(() -> !files.get(0).exists() && !page.isInEdit());
        assertFalse(files.get(0).exists());
        assertTrue(files.get(1).exists());
    }

    /** From the "more" menu: copy opens the album picker, details the details screen, favourite marks. */
    @Test
    public void menuActionsOnPickedPicture() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getChildCount() > 1);
        list.getChildAt(1).performLongClick();
        PicturePageItem page = page(activity);
        View anchor = activity.findViewById(R.id.select_menu);

        // Each action is called directly on the page with an entry built from its string id,
        // without opening the popup.
        page.onMenuItemClick(MenuEntry.create(R.string.copy_to), anchor);
        Intent copy = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoveToAlbumActivity.class.getName(), copy.getComponent().getClassName());
        // Copy starts the album picker with its copy extra set to true.
        assertTrue(copy.getBooleanExtra("copy", false));

        page.onMenuItemClick(MenuEntry.create(R.string.main_exif), anchor);
        assertEquals(DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        page.onMenuItemClick(MenuEntry.create(R.string.collection), anchor);
        // A new entity with only p0's path set is enough for the favourite check.
        ImageEntity picked = new ImageEntity();
        picked.setPath(files.get(0).getAbsolutePath());
        assertTrue(ShareUtil.isFavorite(activity, picked));
    }
}
