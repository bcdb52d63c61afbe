package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.model.download.DownloadPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.onlineconfig.ArtConfigLoader;
import hd.photo.video.selfie.camera.R;

/**
 * Browsing poster templates by category, as the poster editor opened from home starts it when no
 * template is on the device: a category opens its templates; a template that is not on the device
 * is downloaded on the first tap and chosen on the next, which closes both lists and gives the
 * poster its template; the poster is saved with the user's photo in the template's slot.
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
    public void categoryOpensItsTemplatesAndADownloadedOneMakesThePoster() throws Exception {
        MultiFitActivityTest.storage();
        File config = new File(ArtConfigLoader.localTemplatePath);
        config.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(config)) {
            out.write(("{\"types\":[{\"type\":\"Love\"},{\"type\":\"Birthday\"}],\"templates\":[{\"type\":\"Love\","
                    + "\"template\":\"template/love_1.zip\",\"preview\":\"template/love_1.jpg\",\"amount\":1,"
                    + "\"width\":150,\"height\":200,\"location\":[[0.1,0.1,0.9,0.9]]},{\"type\":\"Birthday\","
                    + "\"template\":\"template/party_1.zip\",\"amount\":1,\"width\":150,\"height\":200,"
                    + "\"location\":[[0.1,0.1,0.9,0.9]]}]}").getBytes("UTF-8"));
        }
        // Not on the device yet (another test may have left them there).
        new File(DownloadPaths.saveFolder, "love_1.zip").delete();
        new File(DownloadPaths.saveFolder, "party_1.zip").delete();
        File frame = new File(DownloadPaths.saveFolder, "love_1/frame");
        frame.delete();

        // The poster editor as the home screen's "Layout" tile opens it.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class)
                .putExtra(PosterParams.EXTRA_PARAMS, new PosterParams());
        TemplateActivity poster = Robolectric.buildActivity(TemplateActivity.class, home).setup().get();
        Intent open = shadowOf(poster).getNextStartedActivity();
        assertEquals(TemplateCategoryActivity.class.getName(), open.getComponent().getClassName());
        TemplateCategoryActivity categories = Robolectric.buildActivity(TemplateCategoryActivity.class, open).setup().get();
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

        // The photo goes into the template's slot; the poster is saved at the template's 3:4.
        TemplateActivityTest.addRedPhoto(poster);
        assertTrue(poster.getSelectPhotos().get(0).getData().endsWith("red.png"));
        poster.findViewById(R.id.save).performClick();
        Bitmap saved = BitmapFactory.decodeFile(MultiFitActivityTest.awaitShare(poster).get(0));
        assertEquals(1440, saved.getHeight());
    }
}
