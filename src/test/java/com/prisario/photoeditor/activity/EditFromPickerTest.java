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

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.utils.PhotoSelectImp;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.CropFragment;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.EditorListUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import hd.photo.video.selfie.camera.R;

/**
 * The home screen's "edit": a photo picked from MediaStore opens the editor on it, a tool changes
 * it and save writes the changed picture.
 */
@RunWith(RobolectricTestRunner.class)
public class EditFromPickerTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }


    @Test
    public void pickedPhotoIsEditedAndSaved() throws Exception {
        MultiFitActivityTest.storage();
        PhotoSelectActivityTest.OnePhotoProvider.path = MultiFitActivityTest.photo("sea.png", 120, 90, Color.BLUE).getData();
        Robolectric.setupContentProvider(PhotoSelectActivityTest.OnePhotoProvider.class, MediaStore.AUTHORITY);

        // The picker as the home screen opens it for "edit".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity.class)
                .putExtra(PhotoSelectParams.EXTRA_PARAMS, new PhotoSelectParams()
                        .setType(0).setSelectListener(new PhotoSelectImp()).setMaxCount(1));
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rvPhoto);
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            idle();
        }
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // Position 0 is the camera cell; the photo follows it.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), next.getComponent().getClassName());

        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, next).setup().get();
        for (int i = 0; i < 250 && editor.getCurrentBitmap() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // Cut to 2:3: the largest 2:3 window of the 120x90 photo is 60x90.
        editor.findViewById(R.id.editor_tools).findViewWithTag(CropFragment.class.getName()).performClick();
        idle();
        View crop = editor.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();
        List<RatioEntity> ratios = EditorListUtils.getRatiosWithoutFreeOrOrigin(editor);
        int index = 0;
        while (ratios.get(index).getWidth() != 2f || ratios.get(index).getHeight() != 3f) index++;
        RecyclerView ratioList = crop.findViewById(R.id.ratio_list);
        ratioList.scrollToPosition(index);
        idle();
        ratioList.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
        crop.findViewById(R.id.save).performClick();
        for (int i = 0; i < 250 && editor.getCurrentBitmap().getWidth() == 120; i++) {
            Thread.sleep(20);
            idle();
        }

        editor.findViewById(R.id.editor_save).performClick();
        for (int i = 0; i < 250 && !editor.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getStringExtra(PhotoEditorActivity.MOSAIC_PATH), bounds);
        assertEquals(60, bounds.outWidth);
        assertEquals(90, bounds.outHeight);
    }
}
