/*
 * Turns changes in an activity's visible window height into keyboard show and hide calls. Both
 * public listener types are wrapped in one private Callback. Each activity has at most one layout
 * listener, kept in a static map so it can be detached later, and registering again replaces the
 * earlier one. Show is reported again whenever the keyboard height changes; hide is reported once
 * after a show.
 */
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells an activity when the soft keyboard opens or closes, by watching the visible height of its
 * window: a drop of more than 200 px means the keyboard opened, with that drop as its height.
 * The activity unregisters in onDestroy.
 */
public class SoftKeyBoardListener {

    private static final int MIN_KEYBOARD_HEIGHT = 200;
    /**
     * Keyed by activity so removeListener can find the layout listener to detach; an entry holds
     * its activity until it is removed.
     */
    private static final Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> LISTENERS = new HashMap<>();

    /** Keyboard events of the collage editor. */
    public interface KeyboardListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }

    /** Keyboard events of the freestyle editor. */
    public interface OnSoftKeyBoardChangeListener {
        void onKeyBoardShown(int height);

        void onKeyBoardHidden(int height);
    }

    public static void setListener(Activity activity, final KeyboardListener listener) {
        watch(activity, new Callback() {
            @Override
            public void onChanged(boolean shown, int height) {
                if (shown) {
                    listener.onKeyboardShow(height);
                } else {
                    listener.onKeyboardHide(height);
                }
            }
        });
    }

    public static void register(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        watch(activity, new Callback() {
            @Override
            public void onChanged(boolean shown, int height) {
                if (shown) {
                    listener.onKeyBoardShown(height);
                } else {
                    listener.onKeyBoardHidden(height);
                }
            }
        });
    }

    public static void removeListener(Activity activity) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = LISTENERS.remove(activity);
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public static void unregister(Activity activity) {
        removeListener(activity);
    }

    private interface Callback {
        void onChanged(boolean shown, int height);
    }

    private static void watch(Activity activity, final Callback callback) {
        // Drops any earlier listener first, so calling both setListener and register on one
        // activity leaves only the last one active.
        removeListener(activity);
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Tallest visible height seen so far, taken as the height without a keyboard; it
            // starts at 0 and is set on the first layout.
            private int fullHeight;
            // Last reported keyboard height, 0 while the keyboard is hidden.
            private int keyboardHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                fullHeight = Math.max(fullHeight, visible.height());
                // Example: a fullHeight of 2000 and a visible height of 1200 give a drop of 800,
                // which is above 200, so show is called with 800.
                int drop = fullHeight - visible.height();
                boolean shown = drop > MIN_KEYBOARD_HEIGHT;
                // A later drop of 850 fires show again with 850; the same drop of 800 fires
                // nothing.
                if (shown && drop != keyboardHeight) {
                    keyboardHeight = drop;
                    callback.onChanged(true, drop);
                } else if (!shown && keyboardHeight != 0) {
                    int height = keyboardHeight;
                    keyboardHeight = 0;
                    callback.onChanged(false, height);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        LISTENERS.put(activity, layoutListener);
    }
}
