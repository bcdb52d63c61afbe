package com.prisario.camera.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.adapter.VideoAdapter;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import hd.photo.video.selfie.camera.R;

/**
 * Picks a photo or video from the device. Opened for the custom AR background (from 0: photos
 * and videos; the path goes back as "select_path") or to cut a video (from 1: videos only; the
 * video editor opens with its cut tool, which it shows only when not started from a save).
 */
public class VideoSelectActivity extends AppCompatActivity {

    public static final int REQUEST_SELECT = 49;
    private static final String KEY_FROM = "KEY_FROM";
    private int mFrom;
    private VideoAdapter mAdapter;

    public static void open(Activity activity, int from) {
        Intent intent = new Intent(activity, VideoSelectActivity.class);
        intent.putExtra(KEY_FROM, from);
        activity.startActivityForResult(intent, REQUEST_SELECT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);
        mFrom = getIntent().getIntExtra(KEY_FROM, 0);
        RecyclerView recyclerView = findViewById(R.id.video_select_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new VideoAdapter(this);
        recyclerView.setAdapter(mAdapter);
        final boolean videosOnly = mFrom == 1;
        new Thread(() -> {
            List<ImageEntity> items = queryMedia(videosOnly);
            runOnUiThread(() -> {
                if (!isFinishing()) {
                    mAdapter.setItems(items);
                }
            });
        }, "VideoSelect").start();
    }

    /** The picked entry: back to the caller as a path, or on to the video editor. */
    public void notifyAddPath(ImageEntity entity) {
        if (mFrom == 1) {
            if (!entity.isImage()) {
                FUVideoEditActivity.start(this, entity, REQUEST_SELECT);
                finish();
            }
            return;
        }
        Intent data = new Intent();
        data.putExtra("select_path", entity.getPath());
        setResult(RESULT_OK, data);
        finish();
    }

    /** Newest first: videos, and photos too unless videosOnly. */
    private List<ImageEntity> queryMedia(boolean videosOnly) {
        List<ImageEntity> items = new ArrayList<>();
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection = videosOnly
                ? MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                : MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?,?)";
        String[] args = videosOnly
                ? new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)}
                : new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Video.VideoColumns.DURATION};
        try (Cursor cursor = getContentResolver().query(uri, projection, selection, args,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageEntity entity = new ImageEntity();
                long id = cursor.getLong(0);
                int type = cursor.getInt(2);
                entity.setId(id);
                entity.setPath(cursor.getString(1));
                entity.setMediaType(type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                        ? ImageEntity.MEDIA_TYPE_VIDEO : ImageEntity.MEDIA_TYPE_IMAGE);
                entity.setDuration(cursor.getLong(3));
                entity.setUri(ContentUris.withAppendedId(uri, id));
                items.add(entity);
            }
        } catch (RuntimeException e) {
            // No media permission or no media store: the grid stays empty.
        }
        return items;
    }
}
