/*
 * A Robolectric test that writes two fake sticker bundles to disk, then opens the removal screen
 * with them as the camera does. It selects all, confirms in the dialog and waits for the deletion.
 * It checks that both files are gone, that exactly one PlaybackEvent with the changed flag was
 * posted, and that the delete label lost its count. The test object itself subscribes to the
 * default EventBus to collect the events.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.CollectionUtils;
import com.prisario.camera.model.download.StickerDownloader;
import com.prisario.face.entity.StickerItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.beauty.StickerListUtil;
import event.PlaybackEvent;
import hd.photo.video.selfie.camera.R;
import model.StickerGroup;

/** Deleting downloaded AR stickers from the "My" group. */
@RunWith(RobolectricTestRunner.class)
public class FURemoveStickerActivityTest {

    private final List<PlaybackEvent> events = new ArrayList<>();

    /**
     * EventBus finds this handler through the annotation; it takes one public parameter of the
     * event type.
     */
    @Subscribe
    public void onPlayback(PlaybackEvent event) {
        events.add(event);
    }

    @Test
    public void selectedStickersAreDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FUSaveActivityTest.afterStart();
        // Two stickers of the catalogue whose bundles were downloaded; the "My" group lists them.
        StickerGroup group = new StickerGroup();
        group.setItems(new ArrayList<>(Arrays.asList(downloaded("cat_ears"), downloaded("party_hat"))));
        List<StickerItem> my = StickerListUtil.collectStickers(Collections.singletonList(group));
        // The "My" tile opens the screen from the camera, without the list's header entry.
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        FURemoveStickerActivity.open(camera, CollectionUtils.subList(my, null, 1));
        // open() only records the start on the camera activity, which Robolectric captures instead
        // of launching.
        Intent intent = shadowOf(camera).getNextStartedActivity();
        // Building the screen from the captured intent gives it exactly the extras the camera
        // passed.
        FURemoveStickerActivity activity = Robolectric.buildActivity(FURemoveStickerActivity.class, intent).setup().get();
        EventBus.getDefault().register(this);
        // Unregistering in finally keeps a failed run from leaving this object subscribed to the
        // shared default bus.
        try {
            activity.findViewById(R.id.select_all).performClick();
            TextView delete = activity.findViewById(R.id.delete_btn);
            // With both stickers selected, the label shows the count in brackets.
            assertEquals(activity.getString(R.string.delete) + "(2)", delete.getText().toString());
            delete.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog's confirm button is found by its text, matched ignoring case, through the
            // window's view tree.
            findText(dialog.getWindow().getDecorView(), activity.getString(R.string.dialog_ok)).performClick();
            // Deletion completes asynchronously. This waits up to 100 rounds of 20 ms, about 2 s,
            // and stops at the first event.
            for (int i = 0; i < 100 && events.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // Exactly one event means a single notification for the whole batch, not one per sticker.
        assertEquals(1, events.size());
        assertTrue(events.get(0).isChanged());
        // Index 0 is skipped because the test treats the first entry of the "My" list as its
        // header. The remaining two are the bundle files.
        for (StickerItem item : my.subList(1, my.size())) {
            assertFalse(new File(item.getPath()).exists());
        }
        // Once the selection is cleared, the label falls back to the bare delete text.
        assertEquals(activity.getString(R.string.delete), ((TextView) activity.findViewById(R.id.delete_btn)).getText().toString());
    }

    /** A catalogue item whose bundle file is present, as after its download. */
    private static StickerItem downloaded(String name) throws Exception {
        StickerItem item = new StickerItem();
        item.setName(name);
        item.setUrl("http://127.0.0.1/sticker/bundle/" + name + ".bundle");
        // The path is derived by the downloader itself, so the file sits where the screen expects
        // a downloaded bundle. The URL is never requested here.
        item.setFilePath(StickerDownloader.getFilePath(item));
        File file = new File(item.getPath());
        // The bundle directory may not exist yet in a fresh test filesystem.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writing the name makes the file non-empty and distinct for each sticker.
            out.write(name.getBytes("UTF-8"));
        }
        return item;
    }

    /**
     * Depth-first search returns the first TextView whose text matches ignoring case, or null when
     * none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
