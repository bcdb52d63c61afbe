/*
 * Opens the details screen for a two-picture background group built from JSON. The test taps the
 * progress button to download, waits for the button to reach state 2, and checks that the second
 * picture's file exists. It then taps again and checks that the group name comes back as the
 * activity result.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import hd.photo.video.selfie.camera.R;

/**
 * Downloading a background pack in the shop: the button downloads every picture of the group into
 * its folder, then a second tap returns the group to use ("key_use_group").
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {

    @Test
    public void downloadedPackIsReturnedForUse() throws Exception {
        // This static flag is shared by every test in the process, and the test sets it back to
        // true at its end.
        FeatureFlags.showDialog = false;
        // Gson fills only the group name and the two item urls; every other field keeps its
        // default.
        ResourceBean.GroupBean group = new Gson().fromJson(
                "{\"group_name\":\"Soft Colors\",\"dataList\":[{\"url\":\"background/soft_colors/bg_1.jpg\"},"
                        + "{\"url\":\"background/soft_colors/bg_2.jpg\"}]}",
                ResourceBean.GroupBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class)
                .putExtra("key_resource_type", 0)
                .putExtra("key_group_bean", group);
        ShopDetailsActivity activity = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        ButtonProgressView button = activity.findViewById(R.id.progressView);

        button.performClick();
        // At most 200 rounds of 20 ms, about four seconds, ending as soon as the button reports
        // state 2.
        for (int i = 0; i < 200 && button.getState() != 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The expected folder is the root path, then Background, then the group name.
        assertTrue(new File(DownloadManager.rootPath + "/Background/Soft Colors/bg_2.jpg").isFile());

        button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Soft Colors", shadowOf(activity).getResultIntent().getStringExtra("key_use_group"));
        FeatureFlags.showDialog = true;
    }
}
