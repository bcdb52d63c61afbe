/*
 * Seeds the local resource catalogue from a bundled JSON file, then opens the shop on its
 * background page alone. It taps the first group in the list and checks that the started intent
 * targets ShopDetailsActivity with that group attached.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.ResourceBean;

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
 * Browsing the background page of the shop: it lists the groups of the cached resource catalogue,
 * and a tap on a group opens its details screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Test
    public void backgroundGroupOpensItsDetails() throws Exception {
        File local = new File(ArtConfigLoader.localResourcePath);
        // The catalogue's folder may not exist yet on a fresh run.
        local.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("stubserver/photoeditor/config/resource_art.json")) {
            // REPLACE_EXISTING overwrites any catalogue an earlier test left behind, so the list
            // comes from this JSON.
            Files.copy(in, local.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)
                .putExtra("key_open_module", 1)
                .putExtra("key_shop_open_pager", ShopActivity.PAGER_BACKGROUND)
                .putExtra("key_shop_show_all_pager", false);
        // visible() attaches the window so the list can lay out its rows.
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class, intent).setup().visible().get();
        // Runs any work still queued on the main looper before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(1080, 1920);
        // Laying out binds the first row's holder so that it can be tapped.
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        ResourceBean.GroupBean group = next.getParcelableExtra("key_group_bean");
        assertEquals("Soft Colors", group.getGroup_name());
        // The expected name and the two items must match the first background group in
        // resource_art.json.
        assertEquals(2, group.getDataList().size());
    }
}
