package com.prisario.photoeditor.fragment.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.model.download.DownloadPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import hd.photo.video.selfie.camera.R;

/**
 * Downloading a frame on the frame page of the shop: the page lists the served frames; a tap
 * downloads the frame's zip and unpacks it into its folder under Frame/, where the frame tool
 * reads its picture; the next tap returns the frame to use ("key_use_frame").
 */
@RunWith(RobolectricTestRunner.class)
public class ShopFrameFragmentTest {

    @Test
    public void downloadedFrameIsUnpackedAndReturnedForUse() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)
                .putExtra("key_open_module", 5)
                .putExtra("key_shop_open_pager", ShopActivity.PAGER_FRAME)
                .putExtra("key_shop_show_all_pager", false);
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The frame list is fetched on a worker thread.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            layout(list);
        }
        // A title row, then the row of the type's frames; the zip frame comes first.
        layout(list);
        RecyclerView row = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frameRecyclerView);
        layout(row);
        File picture = new File(DownloadPaths.localDir + "simple_1", "simple_1.png");

        FeatureFlags.showDownloadDialog = false;
        try {
            row.findViewHolderForAdapterPosition(0).itemView.performClick();
            for (int i = 0; i < 200 && !picture.isFile(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            FeatureFlags.showDownloadDialog = true;
        }
        assertTrue(picture.isFile());

        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        FrameBean.Frame frame = shadowOf(activity).getResultIntent().getParcelableExtra("key_use_frame");
        assertEquals("frame/simple_1.zip", frame.getFrame());
        assertEquals(picture.getParent(), frame.getUnzipPath());
    }

    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }
}
