/*
 * Covers the font page of the shop under Robolectric. The font list is read from a font_lib.db
 * placed in the app's database path and reloaded through FontManager before the shop opens. In the
 * success case the test taps the stub library's first font and polls until its state label reads
 * done. It then checks the unpacked files and taps again for the result. In the failure case a
 * one-row database points at an archive that is not served. The test waits for the failure toast
 * and expects the label back at free.
 */
package com.prisario.photoeditor.fragment.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.model.download.DownloadPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import font.FontManager;
import hd.photo.video.selfie.camera.R;

/**
 * Downloading a font in the font shop: a tap downloads the font's archive and unpacks it into its
 * folder, where the text menu reads its preview and font; the next tap returns the font to use
 * ("key_use_font"). A font whose archive the server lacks says the download failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTextFragmentTest {

    @Test
    public void downloadedFontIsUnpackedAndReturnedForUse() throws Exception {
        // The served font library, as the online config leaves it, read as the text menu does.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("font_lib.db");
        db.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("stubserver/photoeditor/config/font_lib.db")) {
            Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Reloads the entities from the copied database before the shop is built, so the list the
        // shop shows comes from this file.
        FontManager.getInstance().loadFontEntities();

        ShopActivity activity = openFontShop();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        String done = activity.getString(R.string.done);
        // contentEquals compares the label's CharSequence by content. The loop lays the list out
        // again each round so the first view holder shows the latest bound state, and it gives up
        // after about four seconds.
        for (int i = 0; i < 200 && !done.contentEquals(state(list)); i++) {
            Thread.sleep(20);
            layout(list);
        }
        assertEquals(done, state(list).toString());
        // The unpacked folder is fontDir joined with the font's folder name, and the returned
        // entity's unzip path must equal it.
        File folder = new File(DownloadPaths.fontDir + "dejavu_mono");
        assertTrue(new File(folder, "font.ttf").isFile());
        assertTrue(new File(folder, "preview").isFile());

        // With the font already downloaded, the same tap now finishes the shop with the font
        // instead of downloading again.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        FontEntity font = shadowOf(activity).getResultIntent().getParcelableExtra("key_use_font");
        assertEquals("DejaVu Sans Mono Oblique", font.getName());
        assertEquals(folder.getPath(), font.getUnzipPath());
    }

    @Test
    public void missingArchiveSaysTheDownloadFailed() throws Exception {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("font_lib.db");
        db.getParentFile().mkdirs();
        // Deleting first makes openOrCreateDatabase build a fresh file, so the table below holds
        // only the one row inserted next.
        db.delete();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(db, null);
        database.execSQL("CREATE TABLE font (name TEXT, language TEXT, thumb_path TEXT, download_path TEXT, unzip_path TEXT)");
        // With a single row, the shop's first item is this font.
        database.execSQL("INSERT INTO font VALUES ('Gone', 'English', 'font/thumb/gone.png', 'font/zip/gone.zip', 'gone')");
        database.close();
        FontManager.getInstance().loadFontEntities();

        ShopActivity activity = openFontShop();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        String failed = activity.getString(R.string.download_failed);
        // ShadowToast records the latest toast text. The loop waits up to about four seconds for
        // it to match the failure string.
        for (int i = 0; i < 200 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            layout(list);
        }

        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // After the failure, the label shows the free string again rather than a progress or done
        // state.
        assertEquals(activity.getString(R.string.free), state(list).toString());
    }

    /**
     * Builds the shop on the font page and lays out its list once, so position 0 has a bound view
     * holder.
     */
    private static ShopActivity openFontShop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)
                .putExtra("key_open_module", 5)
                .putExtra("key_shop_open_pager", ShopActivity.PAGER_TEXT)
                .putExtra("key_shop_show_all_pager", false);
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class, intent).setup().visible().get();
        layout(activity.findViewById(R.id.recyclerView));
        return activity;
    }

    /**
     * Drains the main looper before measuring, so adapter changes posted from background work are
     * applied before the layout binds rows.
     */
    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns the text of the state label in the first row. It throws if that row has no bound
     * view holder.
     */
    private static CharSequence state(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvFontState)).getText();
    }
}
