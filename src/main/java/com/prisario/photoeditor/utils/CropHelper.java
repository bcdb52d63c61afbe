package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.prisario.photoeditor.manager.params.EditorParams;

/**
 * Opens the screens an editor uses on one of its photos and gets the new picture back by request
 * code:
 * <ul>
 * <li>crop: the crop screen, path in and out under "CROP_PATH";</li>
 * <li>edit: the single-photo editor (EditorParams), which returns "MOSAIC_PATH";</li>
 * <li>cutout: the single-photo editor opened on a tool (mode 1 is the cutout tool), which returns
 * "CUTOUT_PATH";</li>
 * <li>gallery: the system or Google Photos picker (request 52), which returns a ClipData.</li>
 * </ul>
 * Screens are started by class name so the editors do not link each other.
 */
public class CropHelper {

    public static final String CROP_PATH = "CROP_PATH";
    /** Extra of the single-photo editor: the tool to open at start (1 cutout). */
    public static final String EXTRA_EDITOR_MODE = "key_editor_mode";
    public static final int REQUEST_GALLERY = 52;

    private static final String CROP_SCREEN = "com.prisario.camera.activity.CropActivity";
    private static final String EDITOR_SCREEN = "com.prisario.photoeditor.activity.PhotoEditorActivity";
    private static final String GOOGLE_PHOTOS = "com.google.android.apps.photos";

    private static Intent cropIntent(Context context, String path) {
        return new Intent().setClassName(context, CROP_SCREEN).putExtra(CROP_PATH, path);
    }

    private static Intent editorIntent(Context context, String path) {
        return new Intent().setClassName(context, EDITOR_SCREEN)
                .putExtra(EditorParams.EXTRA_PARAMS, new EditorParams().setPhotoPath(path));
    }

    public static void startCrop(Activity activity, String path, int requestCode) {
        activity.startActivityForResult(cropIntent(activity, path), requestCode);
    }

    public static void startCrop(Fragment fragment, String path, int requestCode) {
        fragment.startActivityForResult(cropIntent(fragment.requireContext(), path), requestCode);
    }

    public static void openCrop(Activity activity, String path, int requestCode) {
        startCrop(activity, path, requestCode);
    }

    public static void openCropper(Activity activity, String path, int requestCode) {
        startCrop(activity, path, requestCode);
    }

    public static void startEditor(Activity activity, String path, int requestCode) {
        activity.startActivityForResult(editorIntent(activity, path), requestCode);
    }

    public static void openEditor(Activity activity, String path, int requestCode) {
        startEditor(activity, path, requestCode);
    }

    public static void openEdit(Activity activity, String path, int requestCode) {
        startEditor(activity, path, requestCode);
    }

    public static void startImageEdit(Activity activity, String path, int requestCode) {
        startEditor(activity, path, requestCode);
    }

    /** Opens the single-photo editor directly on a tool (mode 1: cutout). */
    public static void openCutout(Activity activity, String path, int mode, int requestCode) {
        activity.startActivityForResult(editorIntent(activity, path).putExtra(EXTRA_EDITOR_MODE, mode), requestCode);
    }

    public static void startCrop(Activity activity, String path, int mode, int requestCode) {
        openCutout(activity, path, mode, requestCode);
    }

    /** Picks pictures in Google Photos when installed, else in any picker. */
    public static void openGoogleGallery(Activity activity) {
        Intent intent = galleryIntent().setPackage(GOOGLE_PHOTOS);
        try {
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            openSystemGallery(activity);
        }
    }

    public static void openSystemGallery(Activity activity) {
        try {
            activity.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                .addCategory(Intent.CATEGORY_OPENABLE);
    }
}
