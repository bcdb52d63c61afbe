package com.android.camera;

import android.os.Environment;

import java.io.File;

/**
 * Where the gallery keeps its files on shared storage: new albums are folders under the album
 * root (Pictures/), and edited pictures (puzzles) are saved to the image folder (DCIM/Camera).
 */
public class StoragePaths {

    public static final String imageDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").getAbsolutePath();

    /** The album root, ending with a separator so an album name can be appended. */
    public static String getAlbumRootPath() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;
    }
}
