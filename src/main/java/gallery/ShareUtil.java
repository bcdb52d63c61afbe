package gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prisario.camera.gallery.dialog.DeleteInfoDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.manager.params.CollageParams;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import data.AlbumManager;
import events.DataChangeEvent;
import uri.UriUtils;

/**
 * The gallery's actions on pictures and albums: share, delete, favourite, rename a picture or an
 * album, make a collage, set as wallpaper or contact photo. Favourites are kept by path in
 * preferences.
 */
public class ShareUtil {

    private static final String PREFS = "gallery_favorites";
    private static final String KEY_FAVORITES = "favorites";

    /** Told on the main thread whether a longer action succeeded. */
    public interface CompleteListener {
        void onComplete(boolean success);
    }

    /** Offers the file to the apps that can receive it. */
    public static void share(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(path != null && path.toLowerCase().endsWith(".mp4") ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.pathToUri(activity, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Renames the album's folder to a sibling folder with the new name; false when the album is
     * empty, the name is taken or the rename fails. Its files are scanned again under the new path.
     */
    public static boolean renameAlbum(GroupEntity group, String newName) {
        String cover = AlbumManager.getInstance().getCoverPath(group.getBucketId());
        if (cover == null) {
            return false;
        }
        File folder = new File(cover).getParentFile();
        File target = new File(folder.getParentFile(), newName);
        if (target.exists() || !folder.renameTo(target)) {
            return false;
        }
        group.setBucketName(newName);
        File[] files = target.listFiles();
        if (files != null) {
            List<String> paths = new ArrayList<>();
            for (File file : files) {
                paths.add(file.getAbsolutePath());
                paths.add(new File(folder, file.getName()).getAbsolutePath());
            }
            Context context = com.lb.library.AppContext.getInstance().getApplication();
            MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
        }
        return true;
    }

    /**
     * Renames the picture's file in its folder, keeping its extension; false when the name is
     * blank or taken or the rename fails. Both paths are scanned so the media store follows.
     */
    public static boolean renameImage(Context context, ImageEntity image, String newName) {
        File file = new File(image.getPath());
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(file.getParentFile(), newName.trim() + (dot > 0 ? name.substring(dot) : ""));
        if (newName.trim().isEmpty() || target.exists() || !file.renameTo(target)) {
            return false;
        }
        image.setPath(target.getAbsolutePath());
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath(), target.getAbsolutePath()}, null, null);
        EventBus.getDefault().post(new DataChangeEvent());
        return true;
    }

    /**
     * Asks first with the delete dialog; once confirmed, deletes the files and their media store
     * rows off the main thread, success when every file is gone. A cancelled dialog reports
     * nothing.
     */
    public static void deleteImages(final Activity activity, final List<ImageEntity> images, final CompleteListener listener) {
        new DeleteInfoDialog(activity, images, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(activity, images, listener);
            }
        }).show();
    }

    private static void delete(final Activity activity, final List<ImageEntity> images, final CompleteListener listener) {
        final ContentResolver resolver = activity.getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (ImageEntity image : images) {
                    File file = new File(image.getPath());
                    if (file.exists() && !file.delete()) {
                        success = false;
                        continue;
                    }
                    Uri uri = image.getUri();
                    if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                        try {
                            resolver.delete(uri, null, null);
                        } catch (RuntimeException e) {
                            // The row goes with the next media scan.
                        }
                    }
                }
                setFavorite(activity, images, false);
                final boolean result = success;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The timeline reloads without the deleted files.
                        EventBus.getDefault().post(new DataChangeEvent());
                        if (listener != null) {
                            listener.onComplete(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** Adds the pictures to the favourites, or removes them; true once stored. */
    public static boolean setFavorite(Context context, List<ImageEntity> images, boolean favorite) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> paths = new HashSet<>(prefs.getStringSet(KEY_FAVORITES, new HashSet<String>()));
        for (ImageEntity image : images) {
            if (favorite) {
                paths.add(image.getPath());
            } else {
                paths.remove(image.getPath());
            }
        }
        return prefs.edit().putStringSet(KEY_FAVORITES, paths).commit();
    }

    public static boolean isFavorite(Context context, ImageEntity image) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(KEY_FAVORITES, new HashSet<String>()).contains(image.getPath());
    }

    /** Opens the collage editor with the pictures. */
    public static void openCollage(Activity activity, List<ImageEntity> images) {
        List<Photo> photos = new ArrayList<>();
        for (ImageEntity image : images) {
            Photo photo = new Photo();
            photo.setId(image.getId());
            photo.setData(image.getPath());
            photo.setDateTaken(image.getDateTaken());
            photo.setLastModify(image.getDateModified());
            photo.setBucketId(image.getBucketId());
            photo.setBucketName(image.getBucketName());
            photo.setWidth(image.getWidth());
            photo.setHeight(image.getHeight());
            photos.add(photo);
        }
        FeatureFlags.openCollage(activity, 0, new CollageParams().setPhotos(photos));
    }

    /** Offers the picture to the apps that set wallpapers or contact photos. */
    public static void setAsPhoto(Activity activity, ImageEntity image) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(UriUtils.pathToUri(activity, image.getPath()), "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
