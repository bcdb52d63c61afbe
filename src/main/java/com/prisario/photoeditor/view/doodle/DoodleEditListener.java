package com.prisario.photoeditor.view.doodle;

import android.graphics.Bitmap;

import doodle.DoodleContext;

/**
 * Told by the doodle view when it is laid out and can take a pen size (onReady), and when
 * save() has rendered the photo with its strokes (onSaved). The listener runs the callback once it
 * is done with the result; until then the view makes no other save.
 */
public interface DoodleEditListener {

    void onReady(DoodleContext context);

    void onSaved(DoodleContext context, Bitmap bitmap, Runnable callback);
}
