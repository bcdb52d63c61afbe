/*
 * Opens the photo editor for the gallery item at the activity's currentItem. It builds a content
 * URI from the entity's id and starts PhotoEditorActivity with that URI, expecting a result.
 */
package com.android.camera.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.camera.entity.ParentEntity;
import com.prisario.photoeditor.ui.PhotoEditorActivity;

import java.util.ArrayList;

final class PhotoEditRunnable implements Runnable {
    final GalleryActivity activity;
    final ArrayList entities;

    PhotoEditRunnable(GalleryActivity galleryActivity, ArrayList list) {
        this.activity = galleryActivity;
        this.entities = list;
    }

    @Override
    public final void run() {
        ParentEntity entity = (ParentEntity)this.entities.get(this.activity.currentItem);
        // The id is appended to the external images URI. For example, id 42 gives that base URI
        // followed by /42.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, entity.getId());
        GalleryActivity galleryActivity = this.activity;
        Intent intent = new Intent(galleryActivity, PhotoEditorActivity.class);
        intent.setData(uri);
        // Request code 17 marks the editor result, as distinct from code 18 for the puzzle.
        galleryActivity.startActivityForResult(intent, 17);
    }
}
