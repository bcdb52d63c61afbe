package com.prisario.photoeditor.ui.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.FileUtils;
import com.prisario.camera.activity.ActivityFuCameraTest;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import hd.photo.video.selfie.camera.R;
import operation.OperationStack;

/**
 * The text menu in an editor: a text on the editor's sticker view takes the colour and the font
 * picked on the menu's pages; each pick is one undo step; the panel covers the editor's tool bar
 * until back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTextMenuViewTest {

    private EditorHost host;
    private StickerView stickerView;
    private TextSticker text;
    private StickerTextMenuView menu;

    @Before
    public void setUp() {
        OperationStack.getInstance().clear();
        host = new EditorHost();
        stickerView = host.stickerView;
        text = new TextSticker(host.activity, 0).setText("Hello");
        text.update();
        stickerView.addSticker(text);
    }

    private View openMenu() {
        menu = new StickerTextMenuView(host.activity, stickerView);
        menu.show(false, true);
        host.settle();
        return host.group.getChildAt(0);
    }

    private void tapColor(View panel, int position) {
        panel.findViewById(R.id.textColorButton).performClick();
        host.layout();
        RecyclerView colors = panel.findViewById(R.id.recycler_view1);
        colors.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * With no font library on the device yet, the font page lists the one the stand-in server
     * serves once it is fetched, and so does the font shop opened from the page.
     */
    @Test
    public void textTakesTheChosenColourAndAServedFont() throws Exception {
        host.activity.getDatabasePath("font_lib.db").delete();
        new File(FileUtils.getRootPath() + "config/font_lib_version.txt").delete();

        View panel = openMenu();
        // Red is the fifth plain colour, after "no colour" at the head of the list.
        tapColor(panel, 5);
        panel.findViewById(R.id.textFontButton).performClick();
        RecyclerView fonts = panel.findViewById(R.id.font_list);
        // The library loads on a worker thread, which then posts the list's refresh: wait until
        // the laid-out list shows its second row. The system font comes first, the library's after it.
        for (int i = 0; i < 500 && fonts.findViewHolderForAdapterPosition(1) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            host.layout();
        }
        assertNotNull("no served font in the list", fonts.findViewHolderForAdapterPosition(1));
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The font is also applied from a worker thread.
        ActivityFuCameraTest.waitForBackgroundWork();

        assertEquals(1, stickerView.getStickerCount());
        TextSticker shown = stickerView.getCurrentTextSticker();
        assertEquals("Hello", shown.getText());
        assertEquals(0xFFF44336, shown.getTextColor().getColor());
        assertEquals("DejaVu Sans Mono Oblique", shown.getFontEntity().getName());

        panel.findViewById(R.id.font_shop).performClick();
        Intent open = shadowOf(host.activity).getNextStartedActivity();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, open).setup().get();
        assertEquals(1, ((RecyclerView) shop.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void eachPickIsOneUndoStep() {
        View panel = openMenu();
        tapColor(panel, 5);
        // The bubble of the style page.
        panel.findViewById(R.id.textStyleButton).performClick();
        host.layout();
        RecyclerView bubbles = panel.findViewById(R.id.text_bubble_list);
        bubbles.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the bubble the text already has changes nothing and records nothing.
        bubbles.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(text.getBackgroundRes() != 0);

        OperationStack.getInstance().undo();
        assertEquals(0, text.getBackgroundRes());
        assertEquals(0xFFF44336, text.getTextColor().getColor());
        OperationStack.getInstance().undo();
        assertEquals(0xFFFFFFFF, text.getTextColor().getColor());
        assertFalse(OperationStack.getInstance().canUndo());
    }

    @Test
    public void whiteCanBePickedForANewText() {
        View panel = openMenu();
        // White heads the plain colours; a new text is drawn white before any colour is picked.
        tapColor(panel, 1);
        assertTrue(text.isTextColorApplied());
        assertTrue(OperationStack.getInstance().canUndo());
    }

    @Test
    public void outlineShowsAtHalfStrengthUntilNoColour() {
        View panel = openMenu();
        panel.findViewById(R.id.textColorButton).performClick();
        panel.findViewById(R.id.text_border_color_btn).performClick();
        host.layout();
        RecyclerView colors = panel.findViewById(R.id.recycler_view1);
        colors.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals(0xFFF44336, text.getBorderColor().getColor());
        assertEquals(50, text.getBorderRatio());

        // "No colour" heads the list: the outline goes and its strength bar is disabled.
        host.layout();
        colors.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, text.getBorderRatio());
        assertFalse(panel.findViewById(R.id.ratio_seek_bar).isEnabled());
    }

    @Test
    public void panelCoversTheToolBarUntilBack() {
        View panel = openMenu();
        panel.findViewById(R.id.textColorButton).performClick();
        View toolBar = host.activity.findViewById(R.id.operation_bar);
        assertEquals(View.GONE, toolBar.getVisibility());

        // The editors hand back presses to the open panel first.
        assertTrue(menu.onBackPressed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, toolBar.getVisibility());
        assertEquals(View.GONE, host.group.getVisibility());
        assertFalse(menu.onBackPressed());
    }
}
