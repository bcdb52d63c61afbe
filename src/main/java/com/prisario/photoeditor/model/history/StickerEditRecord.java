package com.prisario.photoeditor.model.history;

import com.prisario.photoeditor.view.sticker.TextSticker;

import operation.StickerOperation;

/**
 * An undoable edit of a text sticker's bubble, recorded around the change: saveBefore() before it,
 * saveAfter() once it is drawn.
 */
public class StickerEditRecord extends StickerOperation {

    public StickerEditRecord(TextSticker sticker) {
        super(sticker);
    }

    public void saveBefore() {
        begin();
    }

    public void saveAfter() {
        end();
    }
}
