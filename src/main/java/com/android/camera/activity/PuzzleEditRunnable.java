/*
 * Opens the puzzle picker for the gallery item currently shown. It reads the entity at the
 * activity's currentItem, wraps its path in a one-element list, and starts PuzzleSelectActivity
 * with that list and the image directory plus a trailing slash as the save directory.
 */
package com.android.camera.activity;

import android.content.Intent;

import com.android.camera.StoragePaths;
import com.android.camera.entity.ParentEntity;
import com.prisario.photoeditor.puzzle.select.PuzzleSelectActivity;

import java.util.ArrayList;

final class PuzzleEditRunnable implements Runnable {
    final GalleryActivity activity;
    final ArrayList entities;

    PuzzleEditRunnable(GalleryActivity galleryActivity, ArrayList list) {
        this.activity = galleryActivity;
        this.entities = list;
    }

    @Override
    public final void run() {
        // currentItem must be a valid index into entities at the moment this runs, not when the
        // runnable was built.
        ParentEntity entity = (ParentEntity)this.entities.get(this.activity.currentItem);
        ArrayList<String> list = new ArrayList<>();
        list.add(entity.getPath());
        GalleryActivity galleryActivity = this.activity;
        String str = StoragePaths.imageDir + "/";
        Intent intent = new Intent(galleryActivity, PuzzleSelectActivity.class);
        intent.putStringArrayListExtra("images", list);
        intent.putExtra("save_dir", str);
        // Request code 18 is how the activity's result handling identifies the puzzle result.
        galleryActivity.startActivityForResult(intent, 18);
    }
}
