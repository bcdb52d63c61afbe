/*
 * The picture brushes of the drawing tool: BUILT_IN_COUNT built-in ones under "draw/bitmap/<n>"
 * in the app's storage, then DOWNLOAD_COUNT more on the resource server as
 * "draw/bitmap/<n>.zip" with thumbnails "draw/bitmap/<n>.png", unzipped under the download
 * folder. The list is made once per process.
 */
package com.prisario.photoeditor.view.draw;

import android.content.Context;

import com.prisario.photoeditor.model.download.DownloadPaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrawBitmapProvider {
    static final int BUILT_IN_COUNT = 4;
    static final int DOWNLOAD_COUNT = 8;

    private static DrawBitmapProvider instance;
    private final List<BitmapPenStyle> styles;

    private DrawBitmapProvider() {
        List<BitmapPenStyle> list = new ArrayList<>();
        for (int i = 1; i <= BUILT_IN_COUNT; i++) {
            list.add(new BitmapPenStyle("draw/bitmap/" + i));
        }
        for (int i = BUILT_IN_COUNT + 1; i <= BUILT_IN_COUNT + DOWNLOAD_COUNT; i++) {
            String name = "draw/bitmap/" + i;
            list.add(new BitmapPenStyle(DownloadPaths.materialDir + name, name + ".zip",
                    DownloadPaths.materialDir + name + ".zip", name + ".png"));
        }
        styles = Collections.unmodifiableList(list);
    }

    public static synchronized DrawBitmapProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DrawBitmapProvider();
        }
        return instance;
    }

    public List<BitmapPenStyle> getStyles() {
        return styles;
    }

    public List<BitmapPenStyle> getBitmapStyles() {
        return getStyles();
    }
}
