/*
 * Opens one gallery image for effect editing and saving. The bitmap is loaded off the UI thread
 * with Glide and handed to a PhotoRenderer on the GLSurfaceView, which calls back here around
 * every frame. Before drawing, PlayerManager's current effect renders into the frame. After
 * drawing, the texture goes to mBaseTaken, which captures it when Save calls take(). An effect
 * that consumes byte frames is fed from a VideoPlayHelper that plays the chosen sticker's path. A
 * successful save opens ShareActivity, and onBitmapObtain sends the bitmap to the editor under
 * request 17.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.activity.camera.bottom.StickerBottomOverlay;
import com.prisario.camera.model.ui.FrameLayoutObserver;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.camera.utils.GoCameraHomeDelegate;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.lb.library.DataCache;
import com.lb.library.DebugConfig;
import com.lb.library.FileUtil;
import com.lb.library.ToastUtils;
import com.lb.library.UICustom;

import config.RenderConfig;

import effect.Effect2;

import event.PlaybackEvent;
import event.StickerEvent;

import frame.ByteFrameProcessor;

import frame.RenderFrame;
import frame.RenderResult;
import frame.TextureFrame;

import app.camera.util.FeatureGate;

import hd.photo.video.selfie.camera.R;

import java.util.ArrayList;

import app.beauty.PlayerManager;

import theme.BottomOption;

import org.greenrobot.eventbus.Subscribe;

import videoplay.VideoPlayHelper;

import render.RenderCallback;

import renderer.PhotoRenderer;

import statistics.CameraStatistics;

import taken.BaseTaken;
import taken.OnTakeListener;

public class FUEditActivity extends BaseActivity implements View.OnClickListener, OnTakeListener,
        TouchStateImageView.TouchStateListener, FrameLayoutObserver.OnSizeChangedListener, RenderCallback {

    /**
     * Request code that start() passes to startActivityForResult, so callers can match this
     * screen's result.
     */
    public static final int REQUEST_CODE = 32;

    /**
     * Built from the intent's image in interceptBeforeSetContentView. It receives rendered
     * textures in onRenderAfter and reports back through the OnTakeListener methods.
     */
    private BaseTaken mBaseTaken;
    private BottomOverlayManager mCameraBottomController;
    private FrameLayoutObserver mSurfaceContainer;
    private ImageEntity mImageEntity;
    /**
     * Set when a result for request 49 selects a sticker path different from the current one.
     * onDestroy then posts a PlaybackEvent.
     */
    private boolean isChanged;

    private static final String KEY_IMAGE = "KEY_IMAGE";

    private GLSurfaceView mGLSurfaceView;
    private PhotoRenderer mPhotoRenderer;
    private VideoPlayHelper mVideoPlayHelper;

    /**
     * The entity travels as a Parcelable extra under KEY_IMAGE and is read back in
     * interceptBeforeSetContentView.
     */
    public static void start(Activity activity, ImageEntity imageEntity) {
        Intent intent = new Intent(activity, FUEditActivity.class);
        intent.putExtra(KEY_IMAGE, imageEntity);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        UICustom.customUIForContainer(this, true);
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26, so older devices keep the
        // default navigation bar.
        if (Build.VERSION.SDK_INT >= 26) {
            // 底部虚拟导航栏字体为黑色
            getWindow().setNavigationBarColor(Color.WHITE);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        findViewById(R.id.fu_edit_back).setOnClickListener(this);
        findViewById(R.id.fu_edit_save).setOnClickListener(this);

        mSurfaceContainer = findViewById(R.id.fu_edit_gl_view_container);
        mGLSurfaceView = findViewById(R.id.fu_edit_gl_view);
        mGLSurfaceView.setOnClickListener(this);
        // Passing this as the RenderCallback routes the renderer's surface and per-frame callbacks
        // to the onSurface* and onRender* methods below.
        mPhotoRenderer = new PhotoRenderer(mGLSurfaceView, this);

        // While this view is pressed, onTouchStateChanged turns the effect off to show the
        // unedited image. bringToFront keeps it above the GL surface so it can receive touches.
        TouchStateImageView mCompareView = findViewById(R.id.fu_edit_compare);
        mCompareView.setVisibility(View.VISIBLE);
        mCompareView.bringToFront();
        mCompareView.setOnTouchStateChangedListener(this);

        findViewById(R.id.video_play_btn).setVisibility(View.GONE);
        FrameLayout mBottomLayout = findViewById(R.id.fu_edit_bottom);
        mCameraBottomController = new BottomOverlayManager(this, mBottomLayout, 7, null);
        // Paired with notifyActivityDestroyed in onDestroy.
        mCameraBottomController.notifyActivityCreated();
        mCameraBottomController.setTheme(BottomOption.create(2, false));
        mCameraBottomController.showEditOverlay(false, mBaseTaken);

        loadData();

        // Both callbacks do the same thing: they pass the decoded frame bytes to the current
        // effect only when it is a ByteFrameProcessor, and other effects never see them.
        mVideoPlayHelper = new VideoPlayHelper(new VideoPlayHelper.PlayFrameListener() {
            @Override
            public void onFrameAvailable(byte[] bytes, int w, int h) {
                Effect2 effect = PlayerManager.getInstance().getCurrentEffect();
                if (effect instanceof ByteFrameProcessor) {
                    ((ByteFrameProcessor) effect).updateFrame(bytes, w, h);
                }
            }

            @Override
            public void onFrameUpdated(byte[] bytes, int w, int h) {
                Effect2 effect = PlayerManager.getInstance().getCurrentEffect();
                if (effect instanceof ByteFrameProcessor) {
                    ((ByteFrameProcessor) effect).updateFrame(bytes, w, h);
                }
            }
        }, mGLSurfaceView, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_edit;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // If the extra is missing, the method returns true before PlayerManager or mBaseTaken are
        // set up. Otherwise it defers to the base class.
        mImageEntity = intent.getParcelableExtra(KEY_IMAGE);
        if (mImageEntity == null) {
            return true;
        }
        // PlayerManager is a process-wide singleton, so its effect state is shared with whatever
        // else uses it. It is reset for 2 again in onDestroy.
        PlayerManager.getInstance().init();
        mBaseTaken = BaseTaken.create(mImageEntity, this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected Bitmap loadDataInBackgroundThread(Object param) {
        Bitmap bitmap = null;
        try {
            // get() blocks until Glide finishes decoding, which is why this runs on the background
            // path. submit(720, 1280) requests a bitmap sized for that target, and DATA caches the
            // source bytes on disk.
            bitmap = Glide.with(this)
                    .asBitmap()
                    .load(mImageEntity.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .submit(720, 1280)
                    .get();

        } catch (Exception e) {
            // A failed load is logged and yields null, which onDataLoaded treats as a load
            // failure.
            DebugConfig.log(getClass().getSimpleName(), e);
        }
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 17 is the editor launched from onBitmapObtain. Effects and overlays are
            // reset before the edited bitmap, taken out of DataCache, is shown through
            // onDataLoaded.
            if (requestCode == 17) {
                PlayerManager.getInstance().reset(2);
                mCameraBottomController.resetOverlays();
                onDataLoaded(null, DataCache.get("key_editor_bitmap", true));
            } else if (requestCode == 49 && data != null) {
                String path = data.getStringExtra("select_path");
                // An empty path is ignored, and so is a path equal to the currently selected
                // item's path. Only a new path updates the sticker overlay and marks isChanged.
                if (!TextUtils.isEmpty(path) && !path.equals(PlayerManager.getInstance().getSelectedItem(2).getPath())) {
                    ((StickerBottomOverlay) (mCameraBottomController.findOverlay(2))).onPathSelected(path);
                    isChanged = true;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The bottom overlays get the first chance to consume Back, for example to close an open
        // panel, before the activity handles it.
        if (mCameraBottomController.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onBitmapObtain(final Bitmap bitmap) {
        FeatureGate.checkAndRun(this, false, new Runnable() {
            @Override
            public void run() {
                // Request code 17 makes the edited result come back through the requestCode == 17
                // branch of onActivityResult.
                FeatureFlags.openEditor(FUEditActivity.this, 17, new EditorParams().setBitmap(bitmap));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fu_edit_back) {
            onBackPressed();
        } else if (v.getId() == R.id.fu_edit_save) {
            mBaseTaken.take();
        } else if (v.getId() == R.id.fu_edit_gl_view) {
            // Tapping the preview pops the bottom overlay back stack.
            mCameraBottomController.popBackStack();
        }
    }

    @Override
    protected void onDataLoaded(Object param, Object result) {
        Bitmap bitmap = (Bitmap) result;
        // With no bitmap and an image file that still exists, the screen stays open and shows a
        // toast. If the entity is null or the file is gone, the activity finishes.
        if (bitmap == null) {
            if (mImageEntity != null && FileUtil.exists(mImageEntity.getPath())) {
                ToastUtils.showText(this, "Photo load failed :" + mImageEntity.getPath());
            } else {
                finish();
            }
        } else {
            mPhotoRenderer.setBitmap(bitmap);
        }
    }

    @Override
    protected void onDestroy() {
        // Overlays and the renderer are released first, then the shared PlayerManager state. The
        // video helper is released after super.onDestroy.
        if (null != mCameraBottomController) {
            mCameraBottomController.notifyActivityDestroyed();
        }
        if (mPhotoRenderer != null) {
            mPhotoRenderer.release();
        }
        CameraStatistics.reset();
        PlayerManager.getInstance().reset(2);
        super.onDestroy();
        if (mVideoPlayHelper != null) {
            mVideoPlayHelper.release();
        }
        if (isChanged) {
            // Tells EventBus subscribers that a sticker was changed from this screen.
            EventBus.getDefault().post(new PlaybackEvent(true));
        }
    }

    @Override
    public void onDrawFrameAfter() {

    }

    @Override
    protected void onPause() {
        // The renderer is paused before super.onPause and resumed after super.onResume. The size
        // listener is detached here and reattached in onResume.
        if (mPhotoRenderer != null) {
            mPhotoRenderer.onPause();
        }
        super.onPause();
        mSurfaceContainer.setOnSizeChangedListener(null);
        if (PlayerManager.getInstance().getCurrentEffect() instanceof ByteFrameProcessor) {
            mVideoPlayHelper.stop();
        }
    }

    @Override
    public void onRenderAfter(TextureFrame frame, RenderResult result) {
        TextureFrame.TextureInfo info = frame.getTextureInfo();
        // Only a real texture (id > 0) is forwarded, with the default matrix for both transforms,
        // so a frame without texture info is never captured.
        if (info != null && info.getTextureId() > 0) {
            mBaseTaken.onFrameRendered(info.getTextureId(),
                    RenderConfig.DEFAULT_MATRIX, RenderConfig.DEFAULT_MATRIX, info.getWidth(), info.getHeight());
        }
    }

    @Override
    public void onRenderBefore(RenderFrame frame) {
        // Every frame passes through PlayerManager's current effect before it is drawn.
        PlayerManager.getInstance().render(frame);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPhotoRenderer != null) {
            mPhotoRenderer.onResume();
        }
        mSurfaceContainer.setOnSizeChangedListener(this);
    }

    @Override
    public void onSizeChanged(int w, int h) {
    }

    /**
     * Delivered by EventBus because isBusNeeded returns true. If the current effect takes byte
     * frames, the sticker's path is played into it through the PlayFrameListener; for any other
     * effect, playback stops.
     */
    @Subscribe
    public void onStickerChanged(StickerEvent event) {
        if (PlayerManager.getInstance().getCurrentEffect() instanceof ByteFrameProcessor) {
            StickerItem sticker = event.getStickerItem();
            mVideoPlayHelper.play(sticker.getPath());
        } else {
            mVideoPlayHelper.stop();
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onSurfaceCreated() {
        // GL-backed effect setup for 2 is done only once a surface exists. onSurfaceDestroy undoes
        // it and also releases mBaseTaken, whose capture works on this surface's textures.
        PlayerManager.getInstance().setSurfaceAvailable(true);
        PlayerManager.getInstance().setup(2);
    }

    @Override
    public void onSurfaceDestroy() {
        PlayerManager.getInstance().setSurfaceAvailable(false);
        PlayerManager.getInstance().release();
        mBaseTaken.release();
    }

    @Override
    public void onTakeEnded(BaseTaken taken) {
        // On success, the saved file's single path is sent to ShareActivity with a delegate for
        // returning home. On failure, only an error toast is shown.
        if (taken.isSuccess()) {
            ToastUtils.show(this, R.string.save_photo_success);
            ImageEntity entity = taken.getImageEntity();
            ArrayList<String> paths = new ArrayList<>();
            paths.add(entity.getPath());
            ShareActivity.openActivity(this, new ShareParams().setPaths(paths).setHomeDelegate(new GoCameraHomeDelegate()));
        } else {
            ToastUtils.show(this, R.string.save_error_message);
        }
    }

    @Override
    public void onTakeProgress(BaseTaken taken, long progress) {

    }

    @Override
    public void onTakeStarted(BaseTaken taken) {

    }

    @Override
    public void onTouchStateChanged(boolean pressed) {
        // While the compare button is held the effect is off, and it comes back on when the button
        // is released.
        mPhotoRenderer.setEffectEnabled(!pressed);
    }

}
