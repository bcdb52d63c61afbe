/*
 * Whether a sticker group from the shop has been downloaded: its folder under the sticker
 * directory exists and holds files.
 */
package com.prisario.photoeditor.view.sticker;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadPaths;

import java.io.File;

public final class StickerGroupUtils {

    private StickerGroupUtils() {
    }

    public static boolean isDownloaded(ResourceBean.GroupBean group) {
        String[] files = new File(DownloadPaths.STICKER_DIR + group.getGroup_name()).list();
        return files != null && files.length > 0;
    }
}
