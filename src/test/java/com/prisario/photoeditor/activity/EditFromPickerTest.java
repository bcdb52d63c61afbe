/*
 * Drives the home screen's edit flow under Robolectric. A one-photo MediaStore provider feeds the
 * picker, and a tap on the photo starts the editor. A 2:3 crop and a save finish the editor with a
 * result path, and that result, handed back to the picker, starts the share screen. Each stage
 * polls the main looper between short sleeps, since the work it waits for is not done when the
 * triggering call returns.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.utils.PhotoSelectImp;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.CropFragment;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.utils.EditorListUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import hd.photo.video.selfie.camera.R;

/**
 * The home screen's "edit": a photo picked from MediaStore opens the editor on it, a tool changes
 * it, save writes the changed picture and the picker hands it on to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EditFromPickerTest {

    /**
     * Runs every main-looper task due within the next 500 ms of virtual time, so posted delays up
     * to that length complete before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }


    @Test
    public void pickedPhotoIsEditedAndSaved() throws Exception {
        MultiFitActivityTest.storage();
        // The provider reads this static path, so it must be set before the provider is registered
        // and the picker queries it.
        PhotoSelectActivityTest.OnePhotoProvider.path = MultiFitActivityTest.photo("sea.png", 120, 90, Color.BLUE).getData();
        Robolectric.setupContentProvider(PhotoSelectActivityTest.OnePhotoProvider.class, MediaStore.AUTHORITY);

        // The picker as the home screen opens it for "edit".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity.class)
                .putExtra(PhotoSelectParams.EXTRA_PARAMS, new PhotoSelectParams()
                        .setType(0).setSelectListener(new PhotoSelectImp()).setMaxCount(1));
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rvPhoto);
        // Waits for two items, the camera cell and the photo, giving up after 100 rounds.
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            idle();
        }
        // Plain ints act as measure specs whose mode is UNSPECIFIED; the layout then gives the
        // grid a real box, so view holders exist for the lookup below.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // Position 0 is the camera cell; the photo follows it.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric only records the started intent, so the test builds the editor from it by
        // hand.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), next.getComponent().getClassName());

        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, next).setup().get();
        // Waits for the editor to decode the photo before any tool is used.
        for (int i = 0; i < 250 && editor.getCurrentBitmap() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // Cut to 2:3: the largest 2:3 window of the 120x90 photo is 60x90.
        editor.findViewById(R.id.editor_tools).findViewWithTag(CropFragment.class.getName()).performClick();
        idle();
        // The crop tool's view is whatever fragment now sits in the editor's container.
        View crop = editor.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();
        List<RatioEntity> ratios = EditorListUtils.getRatiosWithoutFreeOrOrigin(editor);
        int index = 0;
        while (ratios.get(index).getWidth() != 2f || ratios.get(index).getHeight() != 3f) index++;
        RecyclerView ratioList = crop.findViewById(R.id.ratio_list);
        // Scrolling and idling binds the view holder at that index before it is clicked.
        ratioList.scrollToPosition(index);
        idle();
        ratioList.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
        crop.findViewById(R.id.save).performClick();
        // A width other than 120 means the crop has been applied; 2:3 of a 90-high photo is 90 * 2
        // / 3 = 60 wide.
        for (int i = 0; i < 250 && editor.getCurrentBitmap().getWidth() == 120; i++) {
            Thread.sleep(20);
            idle();
        }

        editor.findViewById(R.id.editor_save).performClick();
        // Saving ends the editor, so its finishing state marks the result as ready.
        for (int i = 0; i < 250 && !editor.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the header is read; outWidth and outHeight are filled and
        // no pixels are decoded.
        BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getStringExtra(PhotoEditorActivity.MOSAIC_PATH), bounds);
        assertEquals(60, bounds.outWidth);
        assertEquals(90, bounds.outHeight);
        // Back in the picker, the saved picture goes on to the share screen, and the picker takes
        // a new pick again.
        String saved = shadowOf(editor).getResultIntent().getStringExtra(PhotoEditorActivity.MOSAIC_PATH);
        shadowOf(picker).receiveResult(next, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        Intent share = shadowOf(picker).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareParams shared = share.getParcelableExtra(ShareParams.EXTRA_PARAMS);
        assertEquals(Collections.singletonList(saved), shared.getPaths());
        // Zero of one selected: the picker has cleared the pick it handed on.
        assertEquals("0/1", ((TextView) picker.findViewById(R.id.tvSelectCount)).getText().toString());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(PhotoEditorActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}
