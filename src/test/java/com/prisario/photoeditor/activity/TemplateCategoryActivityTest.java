package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.model.download.DownloadPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.onlineconfig.ArtConfigLoader;
import hd.photo.video.selfie.camera.R;

/**
 * Browsing poster templates by category: a category opens its templates; a template that is not
 * on the device is downloaded on the first tap and chosen on the next, which closes both lists.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateCategoryActivityTest {

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void categoryOpensItsTemplatesAndADownloadedOneIsChosen() throws Exception {
        File config = new File(ArtConfigLoader.localTemplatePath);
        config.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(config)) {
            out.write(("{\"types\":[{\"type\":\"Love\"},{\"type\":\"Birthday\"}],\"templates\":[{\"type\":\"Love\","
                    + "\"template\":\"template/love_1.zip\",\"preview\":\"template/love_1.jpg\",\"amount\":1,"
                    + "\"width\":150,\"height\":200,\"location\":[[0.1,0.1,0.9,0.9]]},{\"type\":\"Birthday\","
                    + "\"template\":\"template/party_1.zip\",\"amount\":1,\"width\":150,\"height\":200,"
                    + "\"location\":[[0.1,0.1,0.9,0.9]]}]}").getBytes("UTF-8"));
        }
        // Not on the device yet (another test may have left it there).
        new File(DownloadPaths.saveFolder, "love_1.zip").delete();
        File frame = new File(DownloadPaths.saveFolder, "love_1/frame");
        frame.delete();

        TemplateCategoryActivity categories = Robolectric.buildActivity(TemplateCategoryActivity.class).setup().get();
        RecyclerView types = list(categories);
        assertEquals(2, types.getAdapter().getItemCount());
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals(TemplateDetailsActivity.class.getName(), next.getComponent().getClassName());

        TemplateDetailsActivity details = Robolectric.buildActivity(TemplateDetailsActivity.class, next).setup().get();
        RecyclerView templates = list(details);
        assertEquals(1, templates.getAdapter().getItemCount());
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        for (int i = 0; i < 250 && !frame.isFile(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(frame.isFile());
        assertFalse(details.isFinishing());

        list(details).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(details.isFinishing());
        assertTrue(categories.isFinishing());
    }
}
