/*
 * Maps a download URL to a file path in a named folder under the download directory; the loader
 * caches one per folder.
 */
package com.prisario.camera.watermarks;

import com.lb.library.FileUtil;

import d6.PathGenerator;

public class WatermarkPathResolver implements PathGenerator {
    private String dirName;

    public WatermarkPathResolver(String dirName) {
        this.dirName = dirName;
    }

    @Override
    public String getPath(String url) {
        return FileUtil.getDownloadDir() + dirName + "/" + FileUtil.getFileName(url, true);
    }
}
