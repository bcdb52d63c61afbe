/*
 * Told by one sticker when it is tapped or deleted.
 */
package com.prisario.photoeditor.view.sticker;

public interface OnStickerListener {
    void onStickerClicked();

    void onStickerDeleted();
}
