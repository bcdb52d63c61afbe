package com.prisario.camera.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen for the soft keyboard: when the visible part of the window shrinks by more
 * than a fifth of the screen the keyboard is taken as shown, and the listener gets its height.
 */
public final class l {

    /** a(height) when the keyboard shows, b(height) when it hides. */
    public interface a_2 {
        void a(int height);

        void b(int height);
    }

    private l() {
    }

    public static void a(Activity activity, final a_2 listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int keyboardHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                int height = screenHeight - visible.bottom;
                boolean shown = height > screenHeight / 5;
                if (shown && keyboardHeight == 0) {
                    keyboardHeight = height;
                    listener.a(height);
                } else if (!shown && keyboardHeight != 0) {
                    int last = keyboardHeight;
                    keyboardHeight = 0;
                    listener.b(last);
                }
            }
        });
    }
}
