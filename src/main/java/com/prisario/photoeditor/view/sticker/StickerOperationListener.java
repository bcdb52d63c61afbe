/*
 * Told by StickerView about its stickers and about touches on the empty area. Every method does
 * nothing here, so a screen overrides only the events it needs.
 */
package com.prisario.photoeditor.view.sticker;

import android.view.MotionEvent;

public abstract class StickerOperationListener {
    public void onStickerAdded(Sticker sticker) {
    }

    public void onStickerDeleted(Sticker sticker) {
    }

    public void onStickerDoubleTapped(Sticker sticker) {
    }

    public void onStickerClicked(Sticker sticker) {
    }

    public void onBlankTouch(MotionEvent motionEvent) {
    }
}
