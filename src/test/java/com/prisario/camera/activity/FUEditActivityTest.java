package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.params.ShareParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import frame.RenderResult;
import frame.TextureFrame;
import hd.photo.video.selfie.camera.R;

/**
 * Beautifying a photo: "save" takes the next frame the renderer draws and keeps it as a new photo,
 * which the share screen then offers.
 */
@RunWith(RobolectricTestRunner.class)
public class FUEditActivityTest {

    @Test
    public void saveKeepsRenderedPhotoAndOffersIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageEntity entity = FUSaveActivityTest.shot();
        File photo = new File(entity.getPath());
        FUEditActivity edit = Robolectric.buildActivity(FUEditActivity.class,
                new Intent(app, FUEditActivity.class).putExtra("KEY_IMAGE", entity)).setup().get();

        edit.findViewById(R.id.fu_edit_save).performClick();
        // GL does not run here: the photo's frame is handed on as the renderer's GL thread does
        // after drawing it (texture 1, the photo's size).
        edit.onRenderAfter(new TextureFrame(new TextureFrame.TextureInfo(1, 64, 48)), new RenderResult(null));
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareParams params = share.getParcelableExtra(ShareParams.EXTRA_PARAMS);
        String saved = params.getPaths().get(0);
        assertNotEquals(photo.getAbsolutePath(), saved);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, options);
        assertEquals(64, options.outWidth);
        assertEquals(48, options.outHeight);
    }
}
