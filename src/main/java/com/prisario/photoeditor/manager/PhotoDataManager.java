/*
 * Lists device images from MediaStore as Photo objects, either all of them or one album's, and
 * groups them into albums. getAllPhotos and getAlbumPhotos both go through query and differ only
 * in the bucket filter. getAllAlbums builds on getAllPhotos, so it costs a full scan. The single
 * instance holds no state besides itself.
 */
package com.prisario.photoeditor.manager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lb.library.AppContext;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device photos from MediaStore, newest first. Rows whose file is gone or has no size
 * are skipped, since the editors cannot open them. Calls query the provider each time and block,
 * so callers run them off the main thread.
 */
public class PhotoDataManager {

    private static PhotoDataManager sInstance;

    /**
     * Column order here fixes the indexes read in query: 0 id, 1 path, 2 date taken, 3 date
     * modified, 4 bucket id, 5 bucket name, 6 width, 7 height. Adding or reordering a column means
     * updating those reads.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
    };

    public static synchronized PhotoDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new PhotoDataManager();
        }
        return sInstance;
    }

    public List<Photo> getAllPhotos() {
        return query(null, null);
    }

    public List<Photo> getAlbumPhotos(Album album) {
        // The bucket id is passed as a selection argument rather than joined into the string, so
        // the provider binds it as a value.
        return query(MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{String.valueOf(album.getBucketId())});
    }

    public List<Album> getAllAlbums() {
        return Album.group(getAllPhotos());
    }

    private List<Photo> query(String selection, String[] args) {
        List<Photo> photos = new ArrayList<>();
        ContentResolver resolver = AppContext.getInstance().getApplication().getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection, args,
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // The provider may return null, and the caller then gets an empty list rather than null.
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                String data = cursor.getString(1);
                // A missing file reports length 0, so this one check drops both deleted and empty
                // files.
                if (data == null || new File(data).length() <= 0) {
                    continue;
                }
                Photo photo = new Photo();
                photo.setId(cursor.getInt(0));
                photo.setData(data);
                photo.setDateTaken(cursor.getLong(2));
                // DATE_MODIFIED is in seconds, the other times in milliseconds.
                photo.setLastModify(cursor.getLong(3) * 1000);
                photo.setBucketId(cursor.getInt(4));
                photo.setBucketName(cursor.getString(5));
                photo.setWidth(cursor.getInt(6));
                photo.setHeight(cursor.getInt(7));
                photos.add(photo);
            }
        } finally {
            cursor.close();
        }
        return photos;
    }
}
