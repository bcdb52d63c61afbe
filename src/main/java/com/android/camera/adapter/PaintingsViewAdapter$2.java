/*
 * The play button of a video page: plays the video with the app that handles it.
 */
package com.android.camera.adapter;

import android.content.Intent;
import android.view.View;

import com.android.camera.entity.ParentEntity;

import uri.UriUtils;

final class PaintingsViewAdapter$2 implements View.OnClickListener {
    final PaintingsViewAdapter owner;
    final ParentEntity entity;

    PaintingsViewAdapter$2(PaintingsViewAdapter owner, ParentEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtils.pathToUri(owner.activity, entity.getPath()), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        owner.activity.startActivity(intent);
    }
}
