/*
 * Runs on the main thread once FontUseTask has loaded the fonts. It installs the new list in the
 * pager. If a text sticker is selected and a font was requested, it applies that font through the
 * pager's setOperation, using ScrollToFontRunnable.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import com.prisario.photoeditor.view.sticker.TextSticker;

class ApplyFontRunnable implements Runnable {
    final FontUseTask fontUseTask;

    ApplyFontRunnable(FontUseTask fontUseTask) {
        this.fontUseTask = fontUseTask;
    }

    @Override
    public void run() {
        // The list is replaced and the adapter notified together, before the font is applied.
        fontUseTask.pagerItem.fontEntities = fontUseTask.fontEntities;
        fontUseTask.pagerItem.fontAdapter.notifyDataSetChanged();
        TextSticker sticker = fontUseTask.pagerItem.mStickerView.getCurrentTextSticker();
        // With no current sticker or no requested font, only the list refresh happens.
        if (sticker != null && fontUseTask.fontEntity != null) {
            fontUseTask.pagerItem.setOperation(sticker, new ScrollToFontRunnable(this));
        }
    }
}
