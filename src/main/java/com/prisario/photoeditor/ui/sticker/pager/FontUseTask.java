package com.prisario.photoeditor.ui.sticker.pager;

import android.os.Handler;
import android.os.Looper;

import com.prisario.photoeditor.entity.FontEntity;

import java.util.List;

import font.FontManager;

/**
 * Background step of applying a font: reloads the list, then continues on the UI thread.
 */
class FontUseTask implements Runnable {
    final TextFontPagerItem pagerItem;
    final FontEntity fontEntity;
    List<FontEntity> fontEntities;

    FontUseTask(TextFontPagerItem textFontPagerItem, FontEntity fontEntity) {
        this.pagerItem = textFontPagerItem;
        this.fontEntity = fontEntity;
    }

    @Override
    public void run() {
        // Loads the list on this worker thread; ApplyFontRunnable hands it to the pager on the UI
        // thread.
        fontEntities = FontManager.getInstance().loadFontEntities();
        new Handler(Looper.getMainLooper()).post(new ApplyFontRunnable(this));
    }
}
