package com.prisario.photoeditor.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;
import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import hd.photo.video.selfie.camera.R;

/** Two picked photos go from the picker to the template editor, which saves the puzzle as a PNG. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleFlowTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String photo(String name) throws Exception {
        File file = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    @Test
    public void pickedPhotosAreSavedAsOnePuzzle() throws Exception {
        ArrayList<String> images = new ArrayList<>();
        images.add(photo("a.png"));
        images.add(photo("b.png"));
        File saveDir = folder.newFolder("out");
        Intent pick = new Intent().putStringArrayListExtra("images", images)
                .putExtra("save_dir", saveDir.getAbsolutePath() + File.separator);
        PuzzleSelectActivity select = Robolectric.buildActivity(PuzzleSelectActivity.class, pick).setup().get();
        select.findViewById(R.id.select_start).performClick();
        Intent edit = Shadows.shadowOf(select).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getParcelableArrayListExtra("images").size());

        PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class, edit).setup().get();
        View board = puzzle.findViewById(R.id.template_table);
        board.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 400, 400);
        puzzle.findViewById(R.id.puzzle_save).performClick();

        // The picture is written on a worker thread; wait up to five seconds for it.
        File[] saved = null;
        for (int i = 0; i < 50 && (saved == null || saved.length == 0); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            saved = saveDir.listFiles((dir, name) -> name.startsWith("IMG_") && name.endsWith(".png"));
        }
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
