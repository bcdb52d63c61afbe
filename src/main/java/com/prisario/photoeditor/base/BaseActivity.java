package com.prisario.photoeditor.base;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.prisario.base.activity.BActivity;
import com.prisario.photoeditor.entity.Photo;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the photo editor screens: optional full screen, app bus registration for the
 * activity's lifetime, a blocking progress indicator while work runs (processing) and taking a
 * new photo with the system camera (openCamera, answered through onCameraResult).
 */
public abstract class BaseActivity extends BActivity {

    /**
     * Request code of the system camera opened by openCamera.
     */
    public static final int REQUEST_CAMERA = 0x4C1;

    private View mProcessingView;
    private Uri mCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFeatureBeforeSuperOnCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraUri = savedInstanceState.getParcelable("camera_uri");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();
        if (isRegisterAppBus()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs before the activity's own onCreate work; full-screen screens hide the status bar here.
     */
    protected void setFeatureBeforeSuperOnCreate(Bundle savedInstanceState) {
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected boolean isFullScreen() {
        return false;
    }

    /**
     * True registers the activity on the app bus from onCreate to onDestroy; the value must not
     * change in between.
     */
    protected boolean isRegisterAppBus() {
        return false;
    }

    /**
     * Shows (true) or hides (false) a progress indicator over the whole screen that swallows
     * touches, so nothing is edited while a bitmap is being built or saved.
     */
    public void processing(boolean show) {
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (show) {
            if (mProcessingView == null) {
                FrameLayout layout = new FrameLayout(this);
                layout.setClickable(true);
                ProgressBar progressBar = new ProgressBar(this);
                layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                mProcessingView = layout;
            }
            if (mProcessingView.getParent() == null) {
                content.addView(mProcessingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else if (mProcessingView != null && mProcessingView.getParent() != null) {
            ((ViewGroup) mProcessingView.getParent()).removeView(mProcessingView);
        }
    }

    public boolean isProcessing() {
        return mProcessingView != null && mProcessingView.getParent() != null;
    }

    /**
     * Opens the system camera; the picture goes to a new media store entry, so it is in the
     * gallery at once. The result arrives in onCameraResult.
     */
    public void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            // No camera app or no writable media store: nothing to take a picture with.
            deleteCameraEntry();
        }
    }

    /**
     * The photo just taken with openCamera.
     */
    public void onCameraResult(Photo photo) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            Photo photo = resultCode == RESULT_OK ? queryCameraPhoto() : null;
            if (photo == null) {
                deleteCameraEntry();
            } else {
                onCameraResult(photo);
            }
            mCameraUri = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("camera_uri", mCameraUri);
    }

    @Override
    protected void onDestroy() {
        if (isRegisterAppBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private Photo queryCameraPhoto() {
        if (mCameraUri == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(mCameraUri, projection, null, null, null);
            if (cursor == null || !cursor.moveToFirst() || cursor.getString(1) == null) {
                return null;
            }
            Photo photo = new Photo();
            photo.setId(cursor.getLong(0));
            photo.setData(cursor.getString(1));
            photo.setBucketId(cursor.getLong(2));
            photo.setBucketName(cursor.getString(3));
            long now = System.currentTimeMillis();
            photo.setDateTaken(now);
            photo.setLastModify(now);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photo.getData(), options);
            // An empty file means the camera app wrote nothing.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            photo.setWidth(options.outWidth);
            photo.setHeight(options.outHeight);
            return photo;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void deleteCameraEntry() {
        if (mCameraUri != null) {
            try {
                getContentResolver().delete(mCameraUri, null, null);
            } catch (Exception ignored) {
            }
            mCameraUri = null;
        }
    }
}
