/*
 * Drives the media picker against a fake media store. setUp builds the shared start state and
 * registers MediaProvider under the MediaStore authority. putMedia then writes a 64x48 JPEG into
 * the camera folder and inserts a row for it, and the picker's grid is filled from that provider's
 * query. One test starts from the photo editor's sticker panel, passes the picker's result back to
 * the editor and reads the background from PlayerManager. The other goes from the picker to the
 * video editor and the cutter, then checks the cut file on disk. waitFor keeps pumping the main
 * looper, since the grid and the cut finish only after queued work runs.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.beauty.PlayerManager;
import hd.photo.video.selfie.camera.R;

/**
 * The media picker: a picture picked from the Custom sticker group becomes the AR background of
 * the photo being edited; a video picked from the home "video cut" opens the video editor, whose
 * cut tool saves the cut clip.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSelectActivityTest {

    /** The device's media store: the rows a test inserts, listed by their media type. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Rows are kept in insertion order, and a row's id is its list position plus one; delete
         * removes nothing, so ids are never reused.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // The id is taken before the add, so it matches the id appended to the returned Uri:
            // the first insert gets _ID 1 and ".../1".
            row.put(MediaStore.Files.FileColumns._ID, rows.size() + 1);
            rows.add(row);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                // Only the selection args filter: a row is returned when its media type, as a
                // string, is one of them; the selection text and sort order are ignored, and args
                // must not be null.
                if (Arrays.asList(args).contains(row.getAsString(MediaStore.Files.FileColumns.MEDIA_TYPE))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // A column the row never got comes back as null, because ContentValues.get
                        // returns null for an unknown key.
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Permissions and the launch state come first, before any screen queries the store.
        FUSaveActivityTest.afterStart();
        // Each test registers a new provider instance, so its rows start empty.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** A file in the camera folder, entered in the media store. */
    private File putMedia(String name, int mediaType) throws Exception {
        File file = new File(FileUtils.getCameraDir(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every entry's file holds JPEG bytes, the .mp4 included; what the media framework
            // reports for a video comes from the shadows each test sets up.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType);
        // Videos get a 3000 ms duration and all other types get 0.
        values.put(MediaStore.Video.VideoColumns.DURATION, mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? 3000L : 0L);
        // The resolver routes this to MediaProvider because setUp registered it under
        // MediaStore.AUTHORITY.
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        return file;
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 200 rounds of 50 ms of looper time plus 10 ms of real sleep. That
        // is 10 s on the looper and about 2 s of wall time before the assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The grid of the picker, once the media store query has filled it. */
    private static RecyclerView shownGrid(Activity picker) throws InterruptedException {
        RecyclerView grid = picker.findViewById(R.id.video_select_recycler);
        // A child appears only once the query result has reached the adapter and a tile has been
        // laid out.
        waitFor(() -> grid.getChildCount() > 0);
        return grid;
    }

    @Test
    public void pictureFromCustomGroupBecomesBackground() throws Exception {
        File photo = putMedia("IMG_20260101_120000_000.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        ImageEntity entity = new ImageEntity();
        entity.setPath(photo.getAbsolutePath());
        entity.setMediaType(ImageEntity.MEDIA_TYPE_IMAGE);
        FUEditActivity edit = Robolectric.buildActivity(FUEditActivity.class,
                new Intent(app, FUEditActivity.class).putExtra("KEY_IMAGE", entity)).setup().get();

        // Sticker panel, last tab ("Custom"), its first tile ("add my own").
        edit.findViewById(R.id.fu_edit_sticker).performClick();
        ViewPager2 pager = edit.findViewById(R.id.effect_view_pager);
        waitFor(() -> pager.getAdapter().getItemCount() > 0);
        // The Custom tab is the last page: with 5 tabs, custom is 4.
        int custom = pager.getAdapter().getItemCount() - 1;
        pager.setCurrentItem(custom, false);
        // ViewPager2 holds its pages in an inner RecyclerView, its first child, so the page's
        // holder is looked up there.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        waitFor(() -> pages.findViewHolderForAdapterPosition(custom) != null);
        RecyclerView tiles = pages.findViewHolderForAdapterPosition(custom).itemView.findViewById(R.id.effect_item_recycler);
        waitFor(() -> tiles.getChildCount() > 0);
        tiles.getChildAt(0).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(VideoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        VideoSelectActivity picker = Robolectric.buildActivity(VideoSelectActivity.class, pick.intent).setup().get();
        shownGrid(picker).getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result to the editor as the system would after the picker
        // finishes.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The picked photo's path must end up in sticker slot 2 with type 102.
        StickerItem background = PlayerManager.getInstance().getSticker(2);
        assertEquals(102, background.getType());
        assertEquals(photo.getAbsolutePath(), background.getPath());
    }

    @Test
    public void videoFromHomeCutIsCutAndSaved() throws Exception {
        // The image is entered as well, so the grid of exactly one item shows this picker offers
        // the video alone.
        putMedia("IMG_20260101_120000_001.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        File video = putMedia("VID_20260101_120000_002.mp4", MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
        // What the media framework reads from the clip: a 3 s video track.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // Gives the extractor one 64x48 AVC track with 4096 bytes of sample data to read while
        // cutting.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getAbsolutePath()),
                MediaFormat.createVideoFormat("video/avc", 64, 48), new byte[4096]);

        // As the home "video cut" tile opens it (MainActivityTest checks the tile itself).
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 1 is what the home tile passes; the started intent is then used to build the
        // picker.
        VideoSelectActivity.open(home, 1);
        Intent open = shadowOf(home).getNextStartedActivity();
        VideoSelectActivity picker = Robolectric.buildActivity(VideoSelectActivity.class, open).setup().get();
        RecyclerView grid = shownGrid(picker);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();

        // Tapping the video tile opens the video editor, and its intent carries the clip on to
        // that screen.
        Intent editIntent = shadowOf(picker).getNextStartedActivity();
        FUVideoEditActivity edit = Robolectric.buildActivity(FUVideoEditActivity.class, editIntent).setup().get();
        edit.findViewById(R.id.fu_edit_cut).performClick();

        Intent cutIntent = shadowOf(edit).getNextStartedActivity();
        VideoCutActivity cut = Robolectric.buildActivity(VideoCutActivity.class, cutIntent).setup().get();
        // The tap goes to the last child of the cutter's layout root; the test then waits for the
        // screen to finish.
        ViewGroup root = (ViewGroup) ((ViewGroup) cut.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
        waitFor(cut::isFinishing);
        // The cut clip is written beside the source, named with "_cut" before the extension, and
        // must not be empty.
        assertTrue(new File(video.getParentFile(), "VID_20260101_120000_002_cut.mp4").length() > 0);
    }
}
