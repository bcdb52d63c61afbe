package com.prisario.photoeditor.ui.sticker.pager;

import android.os.Handler;
import android.os.Looper;

import com.prisario.photoeditor.entity.FontEntity;

import font.FontManager;

/**
 * Background step of applying a font: reloads the list, then continues on the UI thread.
 */
class FontUseTask implements Runnable {
    final TextFontPagerItem pagerItem;
    final FontEntity fontEntity;

    FontUseTask(TextFontPagerItem textFontPagerItem, FontEntity fontEntity) {
        this.pagerItem = textFontPagerItem;
        this.fontEntity = fontEntity;
    }

    @Override
    public void run() {
        // Replaces the pager's list from this worker thread before the UI thread is notified.
        pagerItem.fontEntities = FontManager.getInstance().loadFontEntities();
        new Handler(Looper.getMainLooper()).post(new ApplyFontRunnable(this));
    }
}
