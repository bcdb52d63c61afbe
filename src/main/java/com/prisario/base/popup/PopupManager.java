package com.prisario.base.popup;

import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The popups open on screen. A screen that closes calls releasePopupWindow so no popup outlives
 * the window it was anchored in.
 */
public final class PopupManager {

    private static final List<WeakReference<PopupWindow>> POPUPS = new ArrayList<>();

    private PopupManager() {
    }

    public static synchronized void add(PopupWindow popupWindow) {
        POPUPS.add(new WeakReference<>(popupWindow));
    }

    /** Dismisses every popup still showing and forgets them all. */
    public static synchronized void releasePopupWindow() {
        for (WeakReference<PopupWindow> ref : POPUPS) {
            PopupWindow popup = ref.get();
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
        POPUPS.clear();
    }
}
