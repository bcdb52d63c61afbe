/*
 * Drives PhotoEditorFilterActivity under Robolectric. The test first reports OpenGL ES 2 support,
 * then passes a 16×16 bitmap as bytes in the BITMAP extra. It taps the filter at adapter position
 * 3 and expects a new preview bitmap and an enabled undo button. Confirm must then finish the
 * activity with result code 2 and a non-empty byte array under the same extra.
 */
package com.prisario.photoeditor.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.model.IoUtils;
import com.prisario.photoeditor.ui.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import hd.photo.video.selfie.camera.R;

/** Picking a filter shows the filtered picture, and confirming returns it with result code 2. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorFilterActivityTest {

    @Test
    public void pickedFilterIsShownAndReturned() {
        // Filters only run where OpenGL ES 2 is reported.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its high 16 bits, so 0x20000 reads as 2.0.
        gles2.reqGlEsVersion = 0x20000;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(manager).setDeviceConfigurationInfo(gles2);

        Bitmap source = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xff3366cc);
        Intent intent = new Intent().putExtra(PhotoEditorActivity.BITMAP, IoUtils.toBytes(source));
        PhotoEditorFilterActivity activity = Robolectric.buildActivity(PhotoEditorFilterActivity.class, intent).setup().get();
        // Runs the work posted to the main thread during setup before the preview is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ImageView preview = activity.findViewById(R.id.iv_show);
        // Kept so that the test can later check by identity that the tap replaced the bitmap.
        Bitmap before = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measuring and laying out at 1080×300 makes the list bind holders. Without that,
        // findViewHolderForAdapterPosition(3) can return null.
        list.scrollToPosition(3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // assertNotSame compares identity. It proves that a different Bitmap object is shown, but
        // says nothing about the pixels.
        assertNotSame(before, ((BitmapDrawable) preview.getDrawable()).getBitmap());
        assertTrue(activity.findViewById(R.id.btn_undo).isEnabled());

        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(activity.isFinishing());
        // The activity answers with its own code 2, not RESULT_OK, which is -1.
        assertEquals(2, Shadows.shadowOf(activity).getResultCode());
        byte[] bytes = Shadows.shadowOf(activity).getResultIntent().getByteArrayExtra(PhotoEditorActivity.BITMAP);
        assertNotNull(bytes);
        assertTrue(bytes.length > 0);
    }
}
