/*
 * Handles the result of loading a skin. On a null bitmap it loads the first built-in skin instead
 * and stores that path as the chosen skin. It does nothing if the failed path already was that
 * default, so a failing fallback does not trigger another fallback.
 */
package com.prisario.photoeditor.puzzle.editor.free;

import android.graphics.Bitmap;

import com.prisario.photoeditor.puzzle.image.ImageLoader;
import com.lb.library.image.ImageLoadCallback;

final class SkinFallbackCallback implements ImageLoadCallback {

    SkinFallbackCallback(PuzzleFreeController freeController, String path) {
        controller = freeController;
        skinPath = path;
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap) {
        if (bitmap != null)
            return;
        String str = FreeTemplateLoader.getIconPath(0);

        //皮肤加载失败时, 换回默认皮肤.
        if (str.equals(skinPath)) return;
        ImageLoader.loadBackground(controller.stickerView, str, null);
        controller.activity.getPuzzleSharedPreference().setFreeSkin(str);
    }

    final PuzzleFreeController controller;
    final String skinPath;
}
