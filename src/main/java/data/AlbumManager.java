package data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import album.AlbumUtils;

/**
 * The gallery's view of the device's photos and videos, read from the media store on each call
 * (callers run it off the main thread). Files the app has just written are added with
 * {@link #addImages} and shown until the media store lists them itself. Albums the user hid (by
 * folder path, kept in preferences) are left out of the albums and the timeline.
 */
public class AlbumManager {

    private static final String PREFS = "album_manager";
    private static final String KEY_HIDDEN = "hidden_albums";

    private static AlbumManager sInstance;

    /** Files written by the app that the media store may not list yet, newest first. */
    private final List<ImageEntity> pending = new ArrayList<>();

    public static synchronized AlbumManager getInstance() {
        if (sInstance == null) {
            sInstance = new AlbumManager();
        }
        return sInstance;
    }

    private Context context() {
        return AppContext.getInstance().getApplication();
    }

    /**
     * Adds files the app has written. With replace the earlier additions are dropped first; with
     * sort the additions are kept newest first.
     */
    public synchronized void addImages(List<ImageEntity> images, boolean replace, boolean sort) {
        if (replace) {
            pending.clear();
        }
        pending.addAll(0, images);
        if (sort) {
            Collections.sort(pending, NEWEST_FIRST);
        }
    }

    /** All photos and videos, newest first. */
    public List<ImageEntity> getAllImages() {
        List<ImageEntity> images = query(null, null);
        Set<String> known = new HashSet<>();
        for (ImageEntity image : images) {
            known.add(image.getPath());
        }
        synchronized (this) {
            for (int i = pending.size() - 1; i >= 0; i--) {
                ImageEntity image = pending.get(i);
                if (known.contains(image.getPath()) || !new File(image.getPath()).exists()) {
                    // Listed by the media store now, or gone: no longer needed here.
                    pending.remove(i);
                } else {
                    images.add(image);
                }
            }
        }
        Collections.sort(images, NEWEST_FIRST);
        return images;
    }

    /** The photos and videos of one album (media store bucket), newest first. */
    public List<ImageEntity> getImages(int bucketId) {
        List<ImageEntity> result = new ArrayList<>();
        for (ImageEntity image : getAllImages()) {
            if (image.getBucketId() == bucketId) {
                result.add(image);
            }
        }
        return result;
    }

    /** The newest picture of an album, or null when it is empty. */
    public String getCoverPath(int bucketId) {
        List<ImageEntity> images = getImages(bucketId);
        return images.isEmpty() ? null : images.get(0).getPath();
    }

    /** The newest picture of all, or null when there is none. */
    public String getLatestImagePath() {
        List<ImageEntity> images = getAllImages();
        return images.isEmpty() ? null : images.get(0).getPath();
    }

    /** The albums, the camera album (type 1) first; hidden ones only when asked for. */
    public List<GroupEntity> getAlbums(boolean includeHidden) {
        Set<String> hidden = getHiddenAlbums();
        Map<Long, GroupEntity> albums = new LinkedHashMap<>();
        List<GroupEntity> result = new ArrayList<>();
        for (ImageEntity image : getAllImages()) {
            String folder = new File(image.getPath()).getParent();
            if (albums.containsKey(image.getBucketId()) || (!includeHidden && folder != null && hidden.contains(folder))) {
                continue;
            }
            boolean camera = image.getBucketId() == AlbumUtils.CAMERA_BUCKET;
            GroupEntity group = new GroupEntity(camera ? 1 : 0, image.getBucketName(), (int) image.getBucketId());
            albums.put(image.getBucketId(), group);
            if (camera) {
                result.add(0, group);
            } else {
                result.add(group);
            }
        }
        return result;
    }

    /** The timeline: the visible pictures by day, newest day first, each titled with its date. */
    public List<ImageGroupEntity> getImageGroups() {
        Set<String> hidden = getHiddenAlbums();
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        Map<String, ImageGroupEntity> groups = new LinkedHashMap<>();
        for (ImageEntity image : getAllImages()) {
            if (hidden.contains(new File(image.getPath()).getParent())) {
                continue;
            }
            String title = format.format(new Date(image.getDateTaken()));
            ImageGroupEntity group = groups.get(title);
            if (group == null) {
                group = new ImageGroupEntity(title);
                groups.put(title, group);
            }
            group.getImages().add(image);
        }
        return new ArrayList<>(groups.values());
    }

    /** Hides (or shows again) the album in the given folder. */
    public void updateHiddenAlbum(String folderPath, boolean hidden) {
        Set<String> albums = new HashSet<>(getHiddenAlbums());
        String path = new File(folderPath).getAbsolutePath();
        if (hidden) {
            albums.add(path);
        } else {
            albums.remove(path);
        }
        prefs().edit().putStringSet(KEY_HIDDEN, albums).apply();
    }

    private Set<String> getHiddenAlbums() {
        return prefs().getStringSet(KEY_HIDDEN, Collections.<String>emptySet());
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private List<ImageEntity> query(String selection, String[] args) {
        List<ImageEntity> images = new ArrayList<>();
        ContentResolver resolver = context().getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String media = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + "," + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_MODIFIED, "datetaken", "bucket_id", "bucket_display_name", "duration", "orientation"};
        try (Cursor cursor = resolver.query(uri, columns, selection == null ? media : media + " AND " + selection, args,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageEntity image = new ImageEntity();
                image.setId(cursor.getLong(0));
                image.setPath(cursor.getString(1));
                image.setMediaType(cursor.getInt(2));
                image.setWidth(cursor.getInt(3));
                image.setHeight(cursor.getInt(4));
                image.setSize(cursor.getLong(5));
                image.setDateModified(cursor.getLong(6) * 1000L);
                long taken = cursor.getLong(7);
                image.setDateTaken(taken > 0 ? taken : cursor.getLong(6) * 1000L);
                image.setBucketId(cursor.getLong(8));
                image.setBucketName(cursor.getString(9));
                image.setDuration(cursor.getLong(10));
                image.setOrientation(cursor.getInt(11));
                image.setUri(Uri.withAppendedPath(uri, String.valueOf(image.getId())));
                images.add(image);
            }
        } catch (RuntimeException e) {
            // A provider that refuses the query (no storage permission) gives an empty list.
        }
        return images;
    }

    private static final Comparator<ImageEntity> NEWEST_FIRST = new Comparator<ImageEntity>() {
        @Override
        public int compare(ImageEntity a, ImageEntity b) {
            return Long.compare(b.getDateTaken(), a.getDateTaken());
        }
    };
}
