package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import hd.photo.video.selfie.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /** A gallery screen to share from. */
    public static class Host extends BaseActivity {
        @Override
        protected int getLayoutId() {
            // BaseActivity takes its layout from this method; the host reuses the share screen's
            // layout.
            return R.layout.activity_share;
        }
    }

    /**
     * Polls up to 200 rounds of 10 ms, idling the main looper each round, and returns quietly on
     * timeout.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Sharing one picture to a chosen app sends that app ACTION_SEND with the picture's Uri. */
    @Test
    public void shareSendsPictureToChosenApp() throws Exception {
        // The picture lives in the app's external files folder, and the shared Uri must be the
        // file: Uri of exactly this path.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "share.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ImageEntity image = new ImageEntity();
        image.setPath(file.getAbsolutePath());
        image.setMediaType(ImageEntity.MEDIA_TYPE_IMAGE);
        List<ImageEntity> images = Collections.singletonList(image);

        ComponentName target = new ComponentName("org.example.share", "org.example.share.SendActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(target, filter);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShareActivity.share(host, images, null);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // share starts ShareActivity for a result, and the test fixes the request code at 6.
        assertEquals(6, request.requestCode);

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, request.intent).setup().get();
        RecyclerView apps = share.findViewById(R.id.app_recyclerview1);
        // The app list fills asynchronously, so the test waits for a first row. Row 0 is taken to
        // be the registered activity.
        idleUntil(() -> apps.getChildCount() > 0);
        View app = apps.getChildAt(0);
        app.performClick();
        // peek leaves the intent queued, so the get call below can still read it.
        idleUntil(() -> shadowOf(share).peekNextStartedActivityForResult() != null);

        Intent sent = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(target, sent.getComponent());
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
