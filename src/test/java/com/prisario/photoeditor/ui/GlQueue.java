package com.prisario.photoeditor.ui;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.prisario.photoeditor.view.PhotoView;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Queue;
import java.util.function.BooleanSupplier;

/**
 * Plays the GL thread's part for PhotoView under Robolectric, where no GL thread draws: the
 * work queued on the view runs on the test thread, and the main looper is idled in between.
 */
final class GlQueue {

    private GlQueue() {
    }

    /**
     * Runs the view's queued work and the main thread's posts until done holds, waiting for the
     * background loads and saves on the way (at most 10 s).
     */
    @SuppressWarnings("unchecked")
    static void runUntil(PhotoView view, BooleanSupplier done) throws Exception {
        Field field = PhotoView.class.getDeclaredField("queue");
        field.setAccessible(true);
        Queue<Runnable> queue = (Queue<Runnable>) field.get(view);
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            Runnable runnable;
            while (true) {
                synchronized (queue) {
                    runnable = queue.poll();
                }
                if (runnable == null) {
                    break;
                }
                runnable.run();
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the photo view's work");
            }
            Thread.sleep(10);
        }
    }

    /** Tells the view's renderer its surface size, as the GL thread does once the surface exists. */
    static void surfaceChanged(PhotoView view) throws Exception {
        Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        ((GLSurfaceView.Renderer) field.get(view)).onSurfaceChanged(null, view.getWidth(), view.getHeight());
    }
}
