package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.FileUtils;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.AppSettings;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.onlineconfig.ArtConfigLoader;
import hd.photo.video.selfie.camera.R;

/**
 * Grid collage: the photos fill the cells of the chosen layout at the chosen ratio; a swap and a
 * delete change which photo is where, and the collage is saved at the export width. Stickers are
 * added up to their limit.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageActivityTest {

    private static CollageActivity open(List<Photo> photos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class)
                .putExtra(CollageParams.EXTRA_PARAMS, new CollageParams().setPhotos(photos));
        CollageActivity activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        // The template is set after the first layout, the layout menu opens 500 ms later.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void tap(CollageView view, int cell) {
        RectF bounds = view.getCollageLayouts().get(cell).getBounds();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0));
        idle();
    }

    @Test
    public void savesTheCollageAfterLayoutRatioSwapAndDelete() throws Exception {
        MultiFitActivityTest.storage();
        Photo red = MultiFitActivityTest.photo("red.png", 40, 40, Color.RED);
        Photo blue = MultiFitActivityTest.photo("blue.png", 40, 40, Color.BLUE);
        Photo green = MultiFitActivityTest.photo("green.png", 40, 40, Color.GREEN);
        CollageActivity activity = open(Arrays.asList(red, blue, green));
        CollageView collage = activity.findViewById(R.id.collage_view);
        assertEquals(3, collage.getCollageLayouts().size());

        // The layout menu opens on its layout page: the second layout for three photos.
        click((RecyclerView) activity.findViewById(R.id.layout_recycler_view), 1);
        assertEquals(TemplateHelper.get().getTemplates(3).get(1), collage.getTemplate());
        // Its cell shows the layout's thumbnail from the assets (a plain grey square).
        ImageView thumb = ((RecyclerView) activity.findViewById(R.id.layout_recycler_view))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_layout);
        for (int i = 0; i < 100 && centre(thumb) != 0xFFDDDDDD; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(0xFFDDDDDD, centre(thumb));
        // The ratio page: 16:9.
        List<RatioEntity> ratios = EditorListUtils.getRatiosWithSize(activity);
        for (int i = 0; i < ratios.size(); i++) {
            if (ratios.get(i).getPosition() == 6) {
                click((RecyclerView) activity.findViewById(R.id.ratio_recycler), i);
            }
        }
        activity.hideMenu();
        idle();

        // Swap the first two photos, then delete the one now in the first cell (blue).
        tap(collage, 0);
        activity.findViewById(R.id.menuSwap).performClick();
        tap(collage, 1);
        assertEquals(Arrays.asList(blue, red, green), activity.getSelectPhotos());
        tap(collage, 0);
        activity.findViewById(R.id.menuDelete).performClick();
        idle();
        assertEquals(Arrays.asList(red, green), activity.getSelectPhotos());
        assertEquals(2, collage.getCollageLayouts().size());

        activity.findViewById(R.id.btn_save).performClick();
        List<String> paths = MultiFitActivityTest.awaitShare(activity);

        Bitmap saved = BitmapFactory.decodeFile(paths.get(0));
        int width = AppSettings.getInstance().getExportWidth();
        assertEquals(width, saved.getWidth());
        assertEquals(width * 9 / 16f, saved.getHeight(), width / 100f);
    }

    @Test
    public void refusesToSaveWith50MegabytesFree() throws Exception {
        MultiFitActivityTest.storage();
        CollageActivity activity = open(Arrays.asList(MultiFitActivityTest.photo("one.png", 40, 40, Color.RED)));
        // 12,000 free blocks of 4 KB are about 49 MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 12000, 12000);

        activity.findViewById(R.id.btn_save).performClick();
        idle();

        assertEquals(activity.getString(R.string.strStorageLow), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * A sticker picked in the sticker menu is added to the collage; with 25 stickers the next one
     * is refused with the limit message.
     */
    @Test
    public void addsStickersUpToTheLimit() throws Exception {
        MultiFitActivityTest.storage();
        // One downloaded sticker group, "cats", with one picture and its tab icon (and no
        // background groups, which later tests of other menus read).
        File config = new File(ArtConfigLoader.localResourcePath);
        config.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(config)) {
            out.write(("{\"backgrounds\":[],\"stickers\":[{\"group_name\":\"cats\",\"group_bg_url\":\"sticker/cats.png\","
                    + "\"dataList\":[{\"url\":\"sticker/cats/cat1.png\"}]}]}").getBytes("UTF-8"));
        }
        // Newer than the server's, so the menu's catalogue check keeps this one.
        File version = new File(FileUtils.getRootPath() + "config/resource_version_art.txt");
        version.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(version)) {
            out.write("9&86400000".getBytes("UTF-8"));
        }
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (File file : new File[]{new File(DownloadPaths.STICKER_DIR + "cats", "cat1.png"),
                new File(DownloadPaths.STICKER_ICON_DIR + "sticker/cats.png".hashCode())}) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        CollageActivity activity = open(Arrays.asList(MultiFitActivityTest.photo("one.png", 40, 40, Color.RED)));
        // What the sticker button does; the call skips the button's tap debounce, whose last tap
        // time outlives the test and would swallow the next test's first tap.
        activity.showStickerFunctionView(true);
        idle();
        // The group's page follows the history, default and local pages.
        TabLayout tabs = activity.findViewById(R.id.stickerTabLayout);
        tabs.getTabAt(3).select();
        idle();
        ViewPager2 pager = activity.findViewById(R.id.stickerViewPager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // Waits for the pager's slide to the page and for the page's grid.
        View cat = null;
        for (int wait = 0; wait < 100 && cat == null; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(3);
            RecyclerView.ViewHolder item = page == null ? null
                    : ((RecyclerView) page.itemView.findViewById(R.id.sticker_grid)).findViewHolderForAdapterPosition(0);
            cat = item == null ? null : item.itemView;
        }
        StickerView stickers = activity.findViewById(R.id.sticker_view);

        for (int i = 1; i <= 25; i++) {
            cat.performClick();
            // The picture loads in the background.
            for (int wait = 0; wait < 100 && stickers.getStickerCount() < i; wait++) {
                Thread.sleep(10);
                idle();
            }
        }
        assertEquals(25, stickers.getStickerCount());
        cat.performClick();
        idle();
        assertEquals(25, stickers.getStickerCount());
        assertEquals(activity.getString(R.string.sticker_limit_tip, 25), ShadowToast.getTextOfLatestToast());
    }

    /** A single photo the system gallery returns as the result's data, with no clip data, is added. */
    @Test
    public void aPhotoPickedInTheSystemGalleryIsAdded() throws Exception {
        MultiFitActivityTest.storage();
        PhotoSelectActivityTest.OnePhotoProvider.path = MultiFitActivityTest.photo("picked.png", 40, 40, Color.GREEN).getData();
        Robolectric.setupContentProvider(PhotoSelectActivityTest.OnePhotoProvider.class, MediaStore.AUTHORITY);
        CollageActivity activity = open(Arrays.asList(MultiFitActivityTest.photo("first.png", 40, 40, Color.RED)));
        activity.showAddMenu(0);
        RecyclerView grid = activity.findViewById(R.id.rvPhoto);
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(20);
            idle();
        }

        activity.onActivityResult(52, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(PhotoSelectActivityTest.OnePhotoProvider.path))));
        idle();
        assertEquals(2, activity.getSelectPhotos().size());
        assertEquals("picked.png", new File(activity.getSelectPhotos().get(1).getData()).getName());
    }
}
