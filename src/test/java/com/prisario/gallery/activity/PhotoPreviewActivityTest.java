/*
 * Opens the photo viewer from a plain host activity with openPreviewActivity and replays the
 * intent it started. It then uses the viewer's buttons, popup menu and dialogs as a user would,
 * and checks the files in the public Pictures folder, the title and the intents the viewer starts.
 * The rotation test turns a generated JPEG through the menu. It compares the EXIF rotation in the
 * file with the shape of the drawable on the shown page. Every wait polls the main looper for a
 * bounded number of rounds.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.prisario.gallery.entity.ImageEntity;

import hd.photo.video.selfie.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gallery.ShareUtil;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    /** Share, favourite, details, rename (from the menu) and delete act on the photo shown. */
    @Test
    public void actionsApplyToShownPhoto() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "V");
        dir.mkdirs();
        List<ImageEntity> images = new ArrayList<>();
        // Each file holds a single byte; the test checks only paths, names and whether files
        // exist.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(1);
            }
            ImageEntity image = new ImageEntity();
            image.setPath(file.getAbsolutePath());
            image.setMediaType(ImageEntity.MEDIA_TYPE_IMAGE);
            image.setBucketName("V");
            images.add(image);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 opens the viewer on b.jpg, so the title reads the bucket name V followed by
        // position 2 of 2.
        PhotoPreviewActivity.openPreviewActivity(host, images, 1, null, false);
        PhotoPreviewActivity viewer = Robolectric.buildActivity(PhotoPreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView title = viewer.findViewById(R.id.photo_preview_title);
        assertEquals("V  2/2", title.getText().toString());

        viewer.findViewById(R.id.preview_share).performClick();
        // The started intent carries the send intent in its EXTRA_INTENT extra, as a chooser does.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        viewer.findViewById(R.id.preview_favorite).performClick();
        // Favourite acts on the picture at index 1, the one being shown.
        assertTrue(ShareUtil.isFavorite(viewer, images.get(1)));
        viewer.findViewById(R.id.preview_detail).performClick();
        // getNextStartedActivity removes each intent it returns, so this call sees the intent
        // started after the share intent.
        assertEquals(DetailActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());

        viewer.findViewById(R.id.preview_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu items are looked up by string resource id, and the click listener is called
        // directly instead of clicking a view.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.string.main_rename));
        // The rename form is read by position: the text field is child 0 and the confirming view
        // is child 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("c");
        // Only the base name is typed, and b.jpg becomes c.jpg, so the extension is kept.
        form.getChildAt(1).performClick();
        assertTrue(new File(dir, "c.jpg").isFile());
        assertFalse(new File(dir, "b.jpg").exists());

        // The shown picture is now c.jpg, so delete removes the renamed file.
        viewer.findViewById(R.id.preview_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_button_ok).performClick();
        // The title changing to 1 of 1 is taken as the sign that the delete has finished. The wait
        // runs up to 200 rounds of 10 ms.
        for (int i = 0; i < 200 && !"V  1/1".equals(title.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(new File(dir, "c.jpg").exists());
        assertEquals("V  1/1", title.getText().toString());
    }

    /** Rotate in the menu turns an untagged JPEG (as the camera saves them) a quarter each time. */
    @Test
    public void rotateTurnsUntaggedPhoto() throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "R/r.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64 by 48 picture, wider than tall, saved by Bitmap.compress without an orientation
            // tag, so it starts at 0 degrees and lies flat.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageEntity image = new ImageEntity();
        image.setPath(file.getAbsolutePath());
        image.setMediaType(ImageEntity.MEDIA_TYPE_IMAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPreviewActivity.openPreviewActivity(host, Collections.singletonList(image), 0, null, false);
        PhotoPreviewActivity viewer = Robolectric.buildActivity(PhotoPreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // Three rounds: 0 degrees with no rotation, then 90 and 180 after one and two menu
        // rotations. Each round re-reads the file's EXIF data.
        for (int degrees = 0; degrees <= 180; degrees += 90) {
            if (degrees > 0) {
                viewer.findViewById(R.id.preview_more).performClick();
                PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.string.main_rotate));
            }
            assertEquals(degrees, new ExifInterface(file.getAbsolutePath()).getRotationDegrees());
            // The page shows the picture turned: upright after a quarter, lying otherwise.
            Boolean upright = degrees == 90;
            // idleFor also moves the looper clock on by 20 ms, so work posted with a delay can
            // run.
            for (int i = 0; i < 200 && !upright.equals(portrait(viewer)); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            assertEquals(upright, portrait(viewer));
        }
    }

    /** Whether the viewer's page shows its picture taller than wide (null before it shows). */
    private static Boolean portrait(PhotoPreviewActivity viewer) {
        // The pager's first child is taken as the holder of its pages, and that holder's first
        // child as the page's ImageView. With one picture, that is its page.
        ViewGroup pages = (ViewGroup) ((ViewGroup) viewer.findViewById(R.id.photo_preview_pager)).getChildAt(0);
        Drawable picture = ((ImageView) pages.getChildAt(0)).getDrawable();
        // Returns null until a drawable is set, so the wait loop keeps going. Boolean.equals copes
        // with null.
        return picture == null ? null : picture.getIntrinsicHeight() > picture.getIntrinsicWidth();
    }
}
