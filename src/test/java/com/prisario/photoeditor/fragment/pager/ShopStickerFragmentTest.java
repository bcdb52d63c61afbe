/*
 * Walks the sticker shop end to end under Robolectric. A stub resource config is copied to where
 * the shop reads it, and the sticker page opens. Tapping the first group starts the details
 * screen, which is built from the captured intent. Its progress button is tapped to download,
 * polled until its state changes, then tapped again. That screen's result is fed back into the
 * shop, which must finish with RESULT_OK and the group name.
 */
package com.prisario.photoeditor.fragment.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.onlineconfig.ArtConfigLoader;
import hd.photo.video.selfie.camera.R;

/**
 * Downloading a sticker pack from the sticker page of the shop: the group's details screen
 * downloads its stickers into the group's folder under Sticker/, where the editors' sticker menu
 * reads them, and the group goes back to the editor that opened the shop ("key_use_group").
 */
@RunWith(RobolectricTestRunner.class)
public class ShopStickerFragmentTest {

    @Test
    public void downloadedPackGoesBackToTheEditor() throws Exception {
        // The stub config is copied from the test classpath over any earlier copy. If the resource
        // were missing, getResourceAsStream would return null and Files.copy would throw.
        File local = new File(ArtConfigLoader.localResourcePath);
        local.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("stubserver/photoeditor/config/resource_art.json")) {
            Files.copy(in, local.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)
                .putExtra("key_open_module", 5)
                .putExtra("key_shop_open_pager", ShopActivity.PAGER_STICKER)
                .putExtra("key_shop_show_all_pager", false);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        // Raw 1080 and 1920, read as MeasureSpecs, carry mode UNSPECIFIED. The layout pass binds
        // the view holders that findViewHolderForAdapterPosition needs; without it that call
        // returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(shop).getNextStartedActivity();

        // The flag is restored in finally, so a failure here still leaves it true for later tests.
        FeatureFlags.showDialog = false;
        try {
            ShopDetailsActivity detailsActivity = Robolectric.buildActivity(ShopDetailsActivity.class, details).setup().get();
            ButtonProgressView button = detailsActivity.findViewById(R.id.progressView);
            button.performClick();
            // Polls up to 200 rounds of 20 ms, about four seconds, until the button's state is 2.
            // Each round drains the main looper so posted progress updates run.
            for (int i = 0; i < 200 && button.getState() != 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(new File(DownloadPaths.STICKER_DIR + "Shapes", "star.png").isFile());
            // The second tap, after the download, sets the details screen's result. The next call
            // hands that result to the shop as if the details activity had returned.
            button.performClick();
            shadowOf(shop).receiveResult(details, shadowOf(detailsActivity).getResultCode(),
                    shadowOf(detailsActivity).getResultIntent());
        } finally {
            FeatureFlags.showDialog = true;
        }

        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        assertEquals("Shapes", shadowOf(shop).getResultIntent().getStringExtra("key_use_group"));
    }
}
