package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.params.StitchParams;

import java.util.List;

/**
 * Entry point of the photo editor library for the host app: switches, the host's callbacks, the
 * screens it can open and the device photo lists its menus show.
 *
 * <p>The editor screens are started by class name with their parameters under EXTRA_PARAMS, so
 * the host links only this class and the parameter types.
 */
public class FeatureFlags {

    /** Set by the host app once the editor is set up. */
    public static boolean enabled;
    /** Show the download dialog (with its ad slot) while a shop group downloads. */
    public static boolean showDialog = true;
    /** Show the download dialog while a frame or template downloads. */
    public static boolean showDownloadDialog = true;
    public static boolean frameDownloadDialogEnabled = true;
    public static boolean templateDialogEnabled = true;

    private static final String PACKAGE = "com.prisario.photoeditor.activity.";

    private static FeatureFlags sInstance;

    private Object callback;
    private Object listener;

    public static synchronized FeatureFlags getInstance() {
        if (sInstance == null) {
            sInstance = new FeatureFlags();
        }
        return sInstance;
    }

    /**
     * Keeps the host's editor callback and listener for the screens.
     */
    public static void init(Context context, Object callback, Object listener) {
        FeatureFlags flags = getInstance();
        flags.callback = callback;
        flags.listener = listener;
    }

    public Object getCallback() {
        return callback;
    }

    public Object getListener() {
        return listener;
    }

    public static void openPhotoSelect(Activity activity, int requestCode, PhotoSelectParams params) {
        PhotoSelectActivity.openActivity(activity, requestCode, params);
    }

    public static void startPhotoSelect(Activity activity, int requestCode, PhotoSelectParams params) {
        PhotoSelectActivity.openActivity(activity, requestCode, params);
    }

    public static void openEditor(Activity activity, int requestCode, EditorParams params) {
        start(activity, "PhotoEditorActivity", requestCode, EditorParams.EXTRA_PARAMS, params);
    }

    public static void openCollage(Activity activity, int requestCode, CollageParams params) {
        start(activity, "CollageActivity", requestCode, CollageParams.EXTRA_PARAMS, params);
    }

    public static void openFreestyle(Activity activity, int requestCode, FreestyleParams params) {
        start(activity, "FreestyleActivity", requestCode, FreestyleParams.EXTRA_PARAMS, params);
    }

    public static void openStitch(Activity activity, int requestCode, StitchParams params) {
        start(activity, "StitchActivity", requestCode, StitchParams.EXTRA_PARAMS, params);
    }

    public static void openMultiFit(Activity activity, int requestCode, MultiFitParams params) {
        start(activity, "MultiFitActivity", requestCode, MultiFitParams.EXTRA_PARAMS, params);
    }

    public static void openPoster(Activity activity, int requestCode, PosterParams params) {
        start(activity, "TemplateActivity", requestCode, PosterParams.EXTRA_PARAMS, params);
    }

    private static void start(Activity activity, String screen, int requestCode, String key, Parcelable params) {
        Intent intent = new Intent();
        intent.setClassName(activity, PACKAGE + screen);
        intent.putExtra(key, params);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    public List<Photo> getAllPhotos() {
        return PhotoDataManager.getInstance().getAllPhotos();
    }

    public List<Album> getAllAlbums() {
        return PhotoDataManager.getInstance().getAllAlbums();
    }

    public List<Album> getAlbums() {
        return getAllAlbums();
    }

    public List<Photo> getAlbumPhotos(Album album) {
        return PhotoDataManager.getInstance().getAlbumPhotos(album);
    }
}
