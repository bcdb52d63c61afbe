/*
 * Runs inside TextFontPagerItem.setOperation, so the font change can be recorded for undo. It sets
 * the requested font on the current sticker, then scrolls the list to that font's index in the
 * freshly loaded list.
 */
package com.prisario.photoeditor.ui.sticker.pager;

class ScrollToFontRunnable implements Runnable {
    final ApplyFontRunnable applyFontRunnable;

    ScrollToFontRunnable(ApplyFontRunnable applyFontRunnable) {
        this.applyFontRunnable = applyFontRunnable;
    }

    @Override
    public void run() {
        applyFontRunnable.fontUseTask.pagerItem.setFontEntity(applyFontRunnable.fontUseTask.fontEntity);
        applyFontRunnable.fontUseTask.pagerItem.rvFont.scrollToPosition(applyFontRunnable.fontUseTask.pagerItem.fontEntities.indexOf(applyFontRunnable.fontUseTask.fontEntity));
    }
}
