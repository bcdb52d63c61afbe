/*
 * Shows a captured photo or video with a live filter preview so the user can compare it and save
 * the result. start() puts the media entity and the caller's preview-view geometry into the
 * intent. bindView builds the PhotoRenderer, then starts run() on a background executor, which
 * decodes the bitmap and hands it to the renderer. bindView then waits briefly on a one-count
 * latch that run() releases. Renderer callbacks pass each frame through PlayerManager and give the
 * output texture to mBaseTaken, whose save flow reports back through onTakeStarted and
 * onTakeEnded.
 */
package com.prisario.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.model.ui.CameraSurfaceView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.gallery.activity.OldVideoPlayActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.progress.CommenProgressDialog;
import com.lb.library.ToastUtils;
import com.lb.library.WindowUtil;

import app.beauty.PlayerManager;

import app.camera.util.AppPreferences;
import executor.BackgroundExecutor;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import hd.photo.video.selfie.camera.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import frame.RenderFrame;
import frame.RenderResult;
import frame.TextureFrame;

import taken.BaseTaken;
import taken.OnTakeListener;

import preview.HdPreviewHelper;
import preview.HdPreviewUtils;

import render.RenderCallback;

import config.RenderConfig;

import theme.BottomOption;

import renderer.PhotoRenderer;

public class FUSaveActivity extends BaseActivity implements View.OnClickListener, OnTakeListener, TouchStateImageView.TouchStateListener, RenderCallback, Runnable {

    /**
     * Intent extra keys. TOP, WIDTH and HEIGHT carry the caller's preview-view geometry, so this
     * screen's GL view can open at the same place and size.
     */
    private static final String KEY_WIDTH = "KEY_EXTRA_WIDTH";
    private static final String KEY_HEIGHT = "KEY_EXTRA_HEIGHT";
    private static final String KEY_TOP = "KEY_EXTRA_TOP";
    private static final String KEY_IMAGE = "KEY_IMAGE";

    private CameraSurfaceView mCameraSurfaceView;
    private ImageEntity mImageEntity;
    private BottomOverlayManager mCameraBottomController;
    private PhotoRenderer mPhotoRenderer;
    private BaseTaken mBaseTaken;
    private HdPreviewHelper hdPreviewHelper;
    private TouchStateImageView touchStateImageView;

    /**
     * Created with a count of one and released by run() once the bitmap load has finished, whether
     * it succeeded or failed; bindView waits on it for at most 200 ms.
     */
    private CountDownLatch countDownLatch;

    /**
     * Reads the caller's view geometry at call time, so that view must already be laid out; before
     * layout Android reports a width and height of 0.
     */
    public static void start(Context context, ImageEntity imageEntity, CameraSurfaceView cameraSurfaceView) {
        Intent intent = new Intent(context, FUSaveActivity.class);
        intent.putExtra(KEY_IMAGE, imageEntity);
        int top = cameraSurfaceView.getTop();
        int width = cameraSurfaceView.getWidth();
        int height = cameraSurfaceView.getHeight();
        intent.putExtra(KEY_TOP, top);
        intent.putExtra(KEY_WIDTH, width);
        intent.putExtra(KEY_HEIGHT, height);
        context.startActivity(intent);
    }

    /** This screen receives no event, and the bus refuses a subscriber without @Subscribe methods. */
    @Override
    protected boolean isBusNeeded() {
        return false;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Read before the content view is set because bindView and run() both dereference it
        // without a null check.
        mImageEntity = getIntent().getParcelableExtra(KEY_IMAGE);
        countDownLatch = new CountDownLatch(1);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_save;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        mCameraSurfaceView = findViewById(R.id.fu_save_gl_view);
        mPhotoRenderer = new PhotoRenderer(mCameraSurfaceView, this);
        // run() starts here, in parallel with the rest of bindView; mPhotoRenderer must be
        // assigned first because run() calls setBitmap on it.
        BackgroundExecutor.getInstance().execute(this);

        // Created before showSaveOverlay, which receives this instance.
        mBaseTaken = BaseTaken.create(mImageEntity, this);
        WindowUtil.setupWindow(this);
        HdPreviewUtils.init(this);
        mCameraSurfaceView.setOnClickListener(this);
        findViewById(R.id.fu_edit_back).setOnClickListener(this);
        findViewById(R.id.fu_edit_save).setOnClickListener(this);
        FrameLayout bottomLayout = findViewById(R.id.fu_edit_bottom);
        mCameraBottomController = new BottomOverlayManager(this, bottomLayout, 6, new TakenButton(this));
        mCameraBottomController.notifyActivityCreated();
        mCameraBottomController.showSaveOverlay(false, mBaseTaken);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCameraSurfaceView.getLayoutParams();
        // Each geometry extra falls back to 1 when it is absent.
        layoutParams.topMargin = getIntent().getIntExtra(KEY_TOP, 1);
        int imageWidth = mImageEntity.getWidth();
        int imageHeight = mImageEntity.getHeight();
        // The "resize" preference picks the layout: 0 follows the caller's geometry, 1 uses a 4:3
        // or 3:4 ratio, and any other value uses a square.
        int mode = AppPreferences.getInstance().getInt("resize", 0);
        if (mode == 0) {
            if (imageWidth <= imageHeight) {
                layoutParams.dimensionRatio = null;
                layoutParams.width = getIntent().getIntExtra(KEY_WIDTH, 1);
                layoutParams.height = getIntent().getIntExtra(KEY_HEIGHT, 1);
            } else {
                int height = getIntent().getIntExtra(KEY_HEIGHT, 1);
                layoutParams.dimensionRatio = null;
                layoutParams.width = getIntent().getIntExtra(KEY_WIDTH, 1);
                // Example: with a width of 1080 and a passed height of 1920, the new height is
                // 1080*1080/1920 = 607 in integer math, and the top margin is (1920-607)/2 = 656,
                // which centres the view vertically.
                layoutParams.height = layoutParams.width * layoutParams.width / height;
                layoutParams.topMargin = (height - layoutParams.height) / 2;
                HdPreviewUtils.setResized(this, true);
            }
        } else if (mode == 1) {
            if (imageWidth <= imageHeight) {
                // In ConstraintLayout, the "w," prefix makes the width the side derived from the
                // ratio.
                layoutParams.dimensionRatio = "w,4:3";
            } else {
                // A landscape image doubles the caller's top margin before it uses the 3:4 ratio.
                layoutParams.topMargin = layoutParams.topMargin * 2;
                layoutParams.dimensionRatio = "w,3:4";
            }
            HdPreviewUtils.setResized(this, true);
        } else {
            layoutParams.dimensionRatio = "w,1:1";
            HdPreviewUtils.setResized(this, true);
        }
        mCameraSurfaceView.setLayoutParams(layoutParams);

        // A square image counts as vertical here, which matches the portrait branch taken above
        // when the sides are equal.
        boolean vertical = imageHeight >= imageWidth;
        mCameraBottomController.setTheme(BottomOption.create(!vertical, mode));

        // Only photos get the hold-to-compare button; videos get a play button instead.
        if (mImageEntity.isImage()) {
            touchStateImageView = findViewById(R.id.fu_save_compare);
            touchStateImageView.bringToFront();
            touchStateImageView.setOnTouchStateChangedListener(this);
        } else {
            View btnVideoPlay = findViewById(R.id.camera_video_play);
            btnVideoPlay.setVisibility(View.VISIBLE);
            btnVideoPlay.setOnClickListener(this);
        }
        hdPreviewHelper = new HdPreviewHelper(this);

        // Give the background bitmap load a short head start before the first frame
        try {
            // Blocks the UI thread for up to 200 ms. If the load is slower, setup continues and
            // the bitmap reaches the renderer later through setBitmap. An interrupt is printed and
            // ignored.
            countDownLatch.await(200, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPhotoRenderer != null) {
            mPhotoRenderer.onResume();
        }
        // hdPreviewHelper is assigned at the end of bindView, which runs during creation, before
        // the first onResume.
        hdPreviewHelper.setResumed(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPhotoRenderer != null) {
            mPhotoRenderer.onPause();
        }
        hdPreviewHelper.setResumed(false);
    }

    @Override
    protected void onDestroy() {
        // The bottom controller and renderer are torn down first. Then PlayerManager is released
        // with the same id 1 that onSurfaceCreated passed to setup.
        if (mCameraBottomController != null) {
            mCameraBottomController.notifyActivityDestroyed();
        }
        if (mPhotoRenderer != null) {
            mPhotoRenderer.release();
        }
        PlayerManager.getInstance().onDestroy(1);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The bottom controller gets the first chance to consume back, and returning true stops
        // here. Otherwise the screen closes with no transition animation.
        if (mCameraBottomController.onBackPressed()) {
            return;
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fu_edit_back) {
            onBackPressed();
        } else if (v.getId() == R.id.fu_edit_save) {
            mBaseTaken.start();
        } else if (v.getId() == R.id.fu_save_gl_view) {
            // A tap on the preview only forwards back to the bottom controller and ignores its
            // result, so it never closes the screen.
            mCameraBottomController.onBackPressed();
        } else if (v.getId() == R.id.camera_video_play) {
            OldVideoPlayActivity.openVideo(this, mImageEntity);
        }
    }

    @Override
    public void onSurfaceCreated() {
        PlayerManager.getInstance().setup(1);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onSurfaceDestroy() {
        // Stops PlayerManager rendering and releases the save helper together with the GL surface
        // that feeds it textures.
        PlayerManager.getInstance().stopRender();
        mBaseTaken.release();
    }

    @Override
    public void onDrawFrameAfter() {

    }

    @Override
    public void onRenderBefore(RenderFrame renderFrame) {
        // Every frame is handed to PlayerManager before it is rendered.
        PlayerManager.getInstance().render(renderFrame);
    }

    public void selectFilter(String filterId) {
        if (touchStateImageView != null) {
            // The "origin" filter hides the compare button, because an unfiltered preview has
            // nothing to compare.
            if ("origin".equals(filterId)) {
                touchStateImageView.setVisibility(View.GONE);
            } else {
                touchStateImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRenderAfter(TextureFrame textureFrame, RenderResult renderResult) {
        TextureFrame.TextureInfo textureInfo = textureFrame.getTextureInfo();
        // Only a texture id above 0 is passed on, since 0 is not a valid GL texture name. The same
        // RenderConfig matrix is used for both matrix arguments.
        if (textureInfo != null && textureInfo.getTextureId() > 0) {
            mBaseTaken.onDrawFrame(textureInfo.getTextureId(), RenderConfig.MATRIX, RenderConfig.MATRIX, textureInfo.getWidth(), textureInfo.getHeight());
        }
    }

    @Override
    public void onTakeStarted(BaseTaken taking) {
        CommenProgressDialog.showProgressDialog(this, getString(R.string.common_waiting));
    }

    @Override
    public void onTakeProgress(BaseTaken taking, long progress) {

    }

    @Override
    public void onTakeEnded(BaseTaken taking) {
        // Dismisses every open dialog, including the progress dialog from onTakeStarted. Success
        // closes the screen; failure keeps it open so the user can save again.
        CommenBaseDialog.dismissAll();
        if (taking.isSuccess()) {
            ToastUtils.show(this, taking.isPhoto() ? R.string.save_photo_success : R.string.save_video_success);
            finish();
        } else {
            ToastUtils.show(this, R.string.save_error_message);
        }
    }

    @Override
    public void onTouchStateChanged(boolean hasTouched) {
        // While the compare button is held, the filter is off and the unfiltered image shows;
        // releasing it turns the filter back on.
        mPhotoRenderer.setFilterEnabled(!hasTouched);
    }

    @Override
    public void finish() {
        // Overridden so every close, including the one after a successful save, happens without a
        // transition animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void run() {
        // Round the dimensions down to even values
        int width = (mImageEntity.getWidth() >> 1 << 1);
        int height = (mImageEntity.getHeight() >> 1 << 1);
        try {
            // The call blocks this background thread until Glide decodes the image, for example a
            // 1081x1921 source requested as 1080x1920. DiskCacheStrategy.DATA caches the source
            // data rather than the resized result.
            final Bitmap bitmap = Glide.with(this).asBitmap().load(mImageEntity.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.DATA).submit(width, height).get();
            if (bitmap != null) {
                // The ImageView must be updated on the UI thread, whereas setBitmap below is
                // called directly from this background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ImageView) findViewById(R.id.bitmap_view)).setImageBitmap(bitmap);
                    }
                });
                mPhotoRenderer.setBitmap(bitmap);

            } else {
                ToastUtils.show(this, "Photo load failed :" + mImageEntity.getPath());
            }
        } catch (ExecutionException | InterruptedException e) {
            ToastUtils.show(this, "Photo load failed :" + mImageEntity.getPath());
        }
        // Reached after the success, null-bitmap and exception paths alike, so bindView stops
        // waiting as soon as the load attempt ends.
        countDownLatch.countDown();
    }

    @Override
    public void onBitmapObtain(Bitmap bitmap) {

    }

}
