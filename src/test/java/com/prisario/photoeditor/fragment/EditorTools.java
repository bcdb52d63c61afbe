package com.prisario.photoeditor.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.activity.PhotoEditorActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

import hd.photo.video.selfie.camera.R;

/** What the editor tool tests share: the editor opened on a photo with a tool chosen, touches, the main looper. */
final class EditorTools {

    private EditorTools() {
    }

    /** The single-photo editor on the photo handed over in memory, with the tool's button tapped. */
    static PhotoEditorActivity openTool(Bitmap photo, Class<?> tool) {
        new EditorParams().setBitmap(photo);
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        activity.findViewById(R.id.editor_tools).findViewWithTag(tool.getName()).performClick();
        return activity;
    }

    /** Runs the main looper, frames included, so new views are laid out. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
