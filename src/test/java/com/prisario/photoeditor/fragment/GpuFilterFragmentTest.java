package com.prisario.photoeditor.fragment;

import static com.prisario.photoeditor.fragment.EditorTools.idle;
import static com.prisario.photoeditor.fragment.EditorTools.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.manager.params.EditorParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import glitch.GlitchFilter;
import hd.photo.video.selfie.camera.R;

/**
 * The filter tool of the single-photo editor: a colour filter, a tone curve or a glitch effect
 * chosen on its pages goes into the filter chain, and Save hands the rendered photo to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class GpuFilterFragmentTest {

    /** Opens the editor on a grey 40x30 photo. */
    static PhotoEditorActivity openEditor() {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(128, 128, 128));
        new EditorParams().setBitmap(photo);
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Waits for the background save to hand a new photo to the editor. */
    static Bitmap awaitResult(PhotoEditorActivity activity, Bitmap before) throws Exception {
        for (int i = 0; i < 250 && activity.getCurrentBitmap() == before; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotSame(before, activity.getCurrentBitmap());
        return activity.getCurrentBitmap();
    }

    /** Taps the filter tool in the editor's tool bar, then the tab of the given page. */
    private static GpuFilterFragment open(PhotoEditorActivity activity, int page) {
        activity.findViewById(R.id.editor_tools).findViewWithTag(GpuFilterFragment.class.getName()).performClick();
        idle();
        GpuFilterFragment fragment = (GpuFilterFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.editor_fragment_container);
        ((TabLayout) fragment.getRootView().findViewById(R.id.tab_layout)).getTabAt(page).select();
        idle();
        return fragment;
    }

    private static void clickItem(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void chosenFilterIsSavedIntoThePhoto() throws Exception {
        PhotoEditorActivity activity = openEditor();
        Bitmap before = activity.getCurrentBitmap();
        GpuFilterFragment fragment = open(activity, GpuFilterFragment.TYPE_FILTER);

        clickItem(fragment.getRootView(), R.id.rv_filter, 1);
        // The chosen filter takes the filter slot of the chain, at full strength.
        assertEquals("filter slot", 100, fragment.getGpuImageFilters().get(14).getIntensity());
        fragment.getRootView().findViewById(R.id.btn_save).performClick();

        Bitmap result = awaitResult(activity, before);
        assertEquals(40, result.getWidth());
        assertEquals(30, result.getHeight());
    }

    @Test
    public void raisedToneCurveBrightensThePhoto() throws Exception {
        PhotoEditorActivity activity = openEditor();
        Bitmap before = activity.getCurrentBitmap();
        GpuFilterFragment fragment = open(activity, GpuFilterFragment.TYPE_ADJUST);

        // The first adjustment opens the curve editor; the middle of the curve is dragged up.
        clickItem(fragment.getRootView(), R.id.rv_adjust, 0);
        View curve = fragment.getRootView().findViewById(R.id.curve_view);
        float x = curve.getWidth() / 2f;
        touch(curve, MotionEvent.ACTION_DOWN, x, curve.getHeight() / 2f);
        touch(curve, MotionEvent.ACTION_MOVE, x, curve.getHeight() / 4f);
        touch(curve, MotionEvent.ACTION_UP, x, curve.getHeight() / 4f);
        fragment.getRootView().findViewById(R.id.btn_save).performClick();

        int pixel = awaitResult(activity, before).getPixel(20, 15);
        assertTrue("brighter than 128: " + Color.red(pixel), Color.red(pixel) > 160);
    }

    @Test
    public void chosenGlitchIsSavedIntoThePhoto() throws Exception {
        PhotoEditorActivity activity = openEditor();
        Bitmap before = activity.getCurrentBitmap();
        GpuFilterFragment fragment = open(activity, 2);
        clickItem(fragment.getRootView(), R.id.adjust_list, 1);
        // The effect takes the glitch slot at its default strength, and its slider shows.
        GlitchFilter glitch = (GlitchFilter) fragment.getGpuImageFilters().get(15);
        assertEquals(glitch.getDefaultProgress(), glitch.getProgress());
        assertEquals(View.VISIBLE, fragment.getRootView().findViewById(R.id.filter_seekbar_layout).getVisibility());
        fragment.getRootView().findViewById(R.id.btn_save).performClick();

        Bitmap result = awaitResult(activity, before);
        assertEquals(40, result.getWidth());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }
}
