package com.prisario.photoeditor.model.history;

import operation.OperationStack;

/**
 * Records sticker edits on the editor's undo stack, so the text menu's undo and redo cover them.
 */
public class HistoryManager {

    private static final HistoryManager INSTANCE = new HistoryManager();

    public static HistoryManager getInstance() {
        return INSTANCE;
    }

    public void addRecord(StickerEditRecord record) {
        OperationStack.getInstance().push(record);
    }
}
