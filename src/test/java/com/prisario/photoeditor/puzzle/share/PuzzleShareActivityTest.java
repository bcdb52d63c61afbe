package com.prisario.photoeditor.puzzle.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import hd.photo.video.selfie.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Sharing a saved puzzle: the share screen lists the apps that take an image, and a tap on one
 * sends the picture to that app with ACTION_SEND through the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleShareActivityTest {

    @Test
    public void tappingAnAppSendsTheImageToIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The FileProvider as the manifest declares it.
        ProviderInfo provider = new ProviderInfo();
        // The FileProvider has to be registered under this authority, with its paths resource,
        // before it can build a content Uri for the file.
        provider.authority = app.getString(R.string.file_provider_authority);
        provider.name = "androidx.core.content.FileProvider";
        provider.packageName = app.getPackageName();
        provider.applicationInfo = app.getApplicationInfo();
        provider.metaData = new Bundle();
        // FileProvider reads its paths XML from this meta-data key.
        provider.metaData.putInt("android.support.FILE_PROVIDER_PATHS", R.xml.file_paths);
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
        // One app that receives images.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        mail.activityInfo.applicationInfo = app.getApplicationInfo();
        Intent send = new Intent(Intent.ACTION_SEND, null).addCategory(Intent.CATEGORY_DEFAULT).setType("image/*");
        // Queries that match this Intent now resolve to the mail activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, mail);
        File image = new File(app.getFilesDir(), "IMG_20260101_120000.png");
        // An empty file, because only its path and name are used.
        image.createNewFile();

        Intent start = new Intent(app, PuzzleShareActivity.class).putExtra("path", image.getAbsolutePath());
        PuzzleShareActivity activity = Robolectric.buildActivity(PuzzleShareActivity.class, start).setup().get();
        RecyclerView list = activity.findViewById(R.id.share_list);
        list.measure(1080, 400);
        // Lays the list out so that the holder at position 0 exists.
        list.layout(0, 0, 1080, 400);
        // Position 0 is the only app that was registered.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.mail.Compose", sent.getComponent().getClassName());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri from the app's FileProvider, not a file path.
        assertEquals(provider.authority, stream.getAuthority());
        assertEquals("image/*", sent.getType());
    }
}
