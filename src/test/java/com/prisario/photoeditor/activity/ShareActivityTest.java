/*
 * Starts the share screen with two saved file paths, taps send, and unpacks the chooser it starts.
 * The test checks that a single ACTION_SEND_MULTIPLE intent carries both files as image streams,
 * in the order they were given.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.prisario.photoeditor.manager.params.ShareParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.Arrays;

import hd.photo.video.selfie.camera.R;

/** After an editor saved two pictures, Share offers both to other apps in one send. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void shareSendsAllSavedFiles() throws Exception {
        // Empty files are enough, because only their paths reach the share intent.
        File first = folder.newFile("a.jpg");
        File second = folder.newFile("b.jpg");
        ShareParams params = new ShareParams().setPaths(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath()));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(ShareParams.EXTRA_PARAMS, params);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, start).setup().get();

        activity.findViewById(R.id.editor_share_send).performClick();

        // getNextStartedActivity returns null when nothing was started, so a missing chooser fails
        // at the next line.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(2, send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Stream order follows the path list, so the first Uri belongs to a.jpg.
        assertTrue(send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0).getPath().endsWith("a.jpg"));
    }
}
