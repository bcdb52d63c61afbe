/*
 * Lists every file in the bundled assets folder "sticker" as a path such as "sticker/name" and
 * marks the page as type 1, so the grid loads each path through the asset prefix; if the folder
 * cannot be read, the page stays empty.
 */
package com.prisario.photoeditor.fragment.pager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sticker page of the stickers bundled with the app, the pictures in the assets folder
 * "sticker".
 */
public class DefaultStickerFragment extends StickerGridFragment {

    private static final String FOLDER = "sticker";

    @Override
    protected int getStickerType() {
        return TYPE_ASSET;
    }

    @Override
    protected List<String> loadPaths() {
        List<String> paths = new ArrayList<>();
        try {
            String[] names = mActivity.getAssets().list(FOLDER);
            if (names != null) {
                for (String name : names) {
                    paths.add(FOLDER + "/" + name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }
}
