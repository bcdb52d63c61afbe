package com.prisario.camera.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen for the soft keyboard: when the visible part of the window shrinks by more
 * than a fifth of the screen the keyboard is taken as shown, and the listener gets its height.
 */
public final class KeyboardWatcher {

    /** onKeyboardShown(height) when the keyboard shows, onKeyboardHidden(height) when it hides. */
    public interface Listener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    private KeyboardWatcher() {
    }

    public static void watch(Activity activity, final Listener listener) {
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
                    listener.onKeyboardShown(height);
                } else if (!shown && keyboardHeight != 0) {
                    int last = keyboardHeight;
                    keyboardHeight = 0;
                    listener.onKeyboardHidden(last);
                }
            }
        });
    }
}
