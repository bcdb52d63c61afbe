/*
 * Tests the sticker and text tools on a solid blue 120x90 bitmap handed over in memory. Each test
 * adds one decoration through the tool's lists or its text dialog, and checks that the decoration
 * is on the sticker view. It then presses Done and waits for the editor to hold a new bitmap with
 * the tool closed. A centre pixel that is no longer blue shows the decoration was drawn into the
 * picture.
 */
package com.prisario.photoeditor.fragment;

import static com.prisario.photoeditor.fragment.EditorTools.idle;
import static com.prisario.photoeditor.fragment.EditorTools.openTool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hd.photo.video.selfie.camera.R;

/**
 * The editor's sticker and text tools: a decoration downloaded and picked in the sticker menu,
 * or a typed text coloured and put in a bubble on the text menu, is drawn into the photo on done.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorateFragmentTest {

    /**
     * Opaque blue fills the photo, so any decoration drawn over the centre changes the pixel
     * compared at the end.
     */
    private static final int BLUE = 0xff336699;

    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BLUE);
        return photo;
    }

    /** Done on the tool; the editor's picture afterwards, the tool closed. */
    private static Bitmap done(PhotoEditorActivity activity, View root, Bitmap photo) throws Exception {
        root.findViewById(R.id.decorate_done).performClick();
        // Waits up to about two seconds for the rendered bitmap. If the tool is still open after
        // that, the assertion below fails.
        for (int i = 0; i < 100 && activity.getCurrentBitmap() == photo; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container));
        return activity.getCurrentBitmap();
    }

    @Test
    public void pickedDecorationIsDrawnIntoThePhoto() throws Exception {
        Bitmap photo = photo();
        PhotoEditorActivity activity = openTool(photo, DecorateFragment.class);
        idle();
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();
        // The shipped catalogue's "Dots" group: download it, then tap its first decoration.
        RecyclerView pages = (RecyclerView) ((ViewPager2) root.findViewById(R.id.view_pager)).getChildAt(0);
        View page = pages.findViewHolderForAdapterPosition(0).itemView;
        page.findViewById(R.id.sticker_download).performClick();
        RecyclerView grid = page.findViewById(R.id.sticker_grid);
        // The grid fills only after the download finishes, so this waits for its first holder.
        for (int i = 0; i < 250 && grid.findViewHolderForAdapterPosition(0) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        StickerView stickers = root.findViewById(R.id.decorate_sticker_view);
        // The sticker is added asynchronously after the tap.
        for (int i = 0; i < 100 && stickers.getStickerCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, stickers.getStickerCount());

        Bitmap result = done(activity, root, photo);
        assertEquals(120, result.getWidth());
        // The point (60, 45) is the centre of the 120x90 photo.
        assertNotEquals(BLUE, result.getPixel(60, 45));
    }

    @Test
    public void typedTextIsColouredInABubbleAndDrawn() throws Exception {
        Bitmap photo = photo();
        PhotoEditorActivity activity = openTool(photo, StickerTextMenuView.class);
        idle();
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();
        StickerView stickers = root.findViewById(R.id.decorate_sticker_view);
        // An empty text adds nothing; the tool asks again from the text menu's edit button later.
        Dialog dialog = ShadowDialog.getLatestDialog();
        confirm(dialog, "");
        assertEquals(0, stickers.getStickerCount());

        // showEditLayout opens the dialog afresh, so the latest dialog is fetched again.
        activity.showEditLayout();
        confirm(ShadowDialog.getLatestDialog(), "Hello");
        idle();
        TextSticker text = stickers.getCurrentTextSticker();
        assertEquals("Hello", text.getText());
        // Red, the fifth plain colour after "no colour", then the first bubble of the style page.
        View panel = root.findViewById(R.id.function_view_group);
        panel.findViewById(R.id.textColorButton).performClick();
        idle();
        ((RecyclerView) panel.findViewById(R.id.recycler_view1)).findViewHolderForAdapterPosition(5).itemView.performClick();
        panel.findViewById(R.id.textStyleButton).performClick();
        idle();
        ((RecyclerView) panel.findViewById(R.id.text_bubble_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(0xFFF44336, text.getTextColor().getColor());
        // A non-zero background resource means a bubble is set behind the text.
        assertNotEquals(0, text.getBackgroundRes());

        Bitmap result = done(activity, root, photo);
        assertNotEquals(BLUE, result.getPixel(60, 45));
    }

    /** Types the text into the text dialog and confirms it. */
    private static void confirm(Dialog dialog, String text) {
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(text);
        // The first Button in depth-first order is taken as the dialog's confirm button.
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first instance of
     * type, or null if the tree has none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        // The instanceof test keeps the cast safe: a plain view has no children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
