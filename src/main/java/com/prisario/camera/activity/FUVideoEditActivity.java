/*
 * Plays a gallery video through a GL renderer whose frames pass through the effect held by
 * PlayerManager, and on save re-records the rendered frames into a new MP4 that is registered with
 * the media store and the album. The launch extras are read in interceptBeforeSetContentView, and
 * bindView then builds the renderer, the recorder and the byte-frame play helper around the same
 * GLSurfaceView. During rendering, onRenderBefore hands each frame to PlayerManager, and
 * onRenderAfter records the output size and, while recording is active, forwards the output
 * texture to the recorder. Saving runs from the save click to recorder start, then onPrepared,
 * then the render-complete listener, then onStopRecord(true), and finally onRecordFinished, which
 * copies the file on a background thread. The play-state flags and mIsFinishStop are shared
 * between UI callbacks and recorder callbacks.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.activity.camera.bottom.StickerBottomOverlay;
import com.prisario.camera.model.ui.FrameLayoutObserver;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.camera.utils.GoCameraHomeDelegate;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.cut.ProgressDialog;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.lb.library.StorageUtils;
import com.lb.library.SystemBarUtils;
import com.lb.library.ToastUtils;

import hd.photo.video.selfie.camera.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.beauty.PlayerManager;
import app.camera.util.VideoFormatChecker;
import executor.BackgroundExecutor;
import statistics.CameraStatistics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import effect.Effect2;
import frame.ByteFrameProcessor;
import render.VideoRenderer;
import uri.UriUtils;
import frame.RenderFrame;
import frame.RenderResult;
import frame.TextureFrame;
import taken.BaseTaken;
import taken.OnTakeListener;
import render.RenderCallback;
import callback.VideoPlayListener;
import event.PlaybackEvent;
import event.StickerEvent;
import data.AlbumManager;
import gallery.FileHelper;
import videoplay.VideoPlayHelper;
import recorder.VideoRecordHelper;
import recorder.VideoRecordListener;
import config.RenderConfig;
import com.prisario.photoeditor.utils.FileUtils;
import event.EventFactory;
import theme.BottomOption;

public class FUVideoEditActivity extends BaseActivity implements View.OnClickListener, OnTakeListener, TouchStateImageView.TouchStateListener,
        FrameLayoutObserver.OnSizeChangedListener, RenderCallback {
    /**
     * Extra key for the boolean that isEditFromSave later returns; each start overload sets it to
     * a fixed value.
     */
    private static final String KEY_FROM = "KEY_FROM";
    private static final String KEY_VIDEO = "KEY_VIDEO";
    /**
     * Request code used by the two-argument start overload; the three-argument overload lets the
     * caller choose one instead.
     */
    public static final int REQUEST_CODE = 32;
    /** 编辑对象 */
    private ImageEntity mImageEntity;
    /** 相机下方操作控制 */
    private BottomOverlayManager mCameraBottomController;
    /** 渲染View的容器 */
    private FrameLayoutObserver mSurfaceContainer;
    /** 渲染View */
    private GLSurfaceView mGLSurfaceView;
    /** 渲染器 */
    protected VideoRenderer mVideoRenderer;
    /** 播放View */
    private AppCompatImageView mPlayBtn;
    /** 人脸渲染视频播放辅助类 */
    private VideoPlayHelper mVideoPlayHelper;
    /** 人脸渲染录制辅助类 */
    private VideoRecordHelper mVideoRecordHelper;
    /**
     * Built from the launch entity with this activity as listener, so its result arrives in
     * onTakeEnded.
     */
    private BaseTaken mBaseTaken;
    /**
     * Gates onRenderAfter: textures go to the recorder only between onPrepared and
     * onRecordFinished.
     */
    private volatile Boolean isSendRecordingData = false;
    /** 录制完成后点击停止(true是，false否) */
    private volatile boolean mIsFinishStop = false;
    /**
     * Temporary recorder output; it is deleted after a save or after a cancelled recording.
     */
    private File recordFile;
    private String srcVideoPath;
    /**
     * True when launched through the two-argument start, false through the three-argument one.
     */
    private boolean isFromSave;

    /**
     * Launches with REQUEST_CODE 32 and marks the launch with KEY_FROM = true.
     */
    public static void start(Activity from, ImageEntity imageEntity) {
        Intent starter = new Intent(from, FUVideoEditActivity.class);
        starter.putExtra(KEY_VIDEO, imageEntity);
        starter.putExtra(KEY_FROM, true);
        from.startActivityForResult(starter, REQUEST_CODE);
    }

    public static void start(Activity from, ImageEntity imageEntity, int request) {
        Intent starter = new Intent(from, FUVideoEditActivity.class);
        starter.putExtra(KEY_VIDEO, imageEntity);
        starter.putExtra(KEY_FROM, false);
        from.startActivityForResult(starter, request);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_edit;
    }

    @Override
    protected boolean interceptBeforeSetContentView(@Nullable Bundle savedInstanceState) {
        // Without a video entity the method returns true before resetting PlayerManager or
        // creating mBaseTaken, so nothing that depends on them is prepared.
        mImageEntity = getIntent().getParcelableExtra(KEY_VIDEO);
        isFromSave = getIntent().getBooleanExtra(KEY_FROM, false);
        if (mImageEntity == null)
            return true;
        // The shared player state is reset before this screen builds its own renderer and effect
        // pipeline.
        PlayerManager.getInstance().reset();
        mBaseTaken = BaseTaken.create(mImageEntity, this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void bindView(View rootView, @Nullable Bundle savedInstanceState) {
        SystemBarUtils.setup(this, true);
        changeNavigationBarColor(Color.BLACK, false);
        findViewById(R.id.fu_edit_back).setOnClickListener(this);
        findViewById(R.id.fu_edit_save).setOnClickListener(this);
        mPlayBtn = findViewById(R.id.video_play_btn);
        mPlayBtn.setOnClickListener(this);
        // 渲染View的容器
        mSurfaceContainer = findViewById(R.id.fu_edit_gl_view_container);
        mGLSurfaceView = findViewById(R.id.fu_edit_gl_view);
        mGLSurfaceView.setOnClickListener(this);
        srcVideoPath = mImageEntity.getPath();
        // The renderer reports surface and frame events back through this activity's
        // RenderCallback methods.
        mVideoRenderer = new VideoRenderer(mGLSurfaceView, srcVideoPath, this, true, true);
        TouchStateImageView compareView = findViewById(R.id.fu_edit_compare);
        compareView.setVisibility(View.VISIBLE);
        compareView.bringToFront();
        compareView.setOnTouchStateChangedListener(this);
        // The bottom manager drives the edit overlays, and its onBackPressed is consulted first by
        // both the back key and taps on the video.
        FrameLayout mBottomOverlay = findViewById(R.id.fu_edit_bottom);
        mCameraBottomController = new BottomOverlayManager(this, mBottomOverlay, 7, null);
        mCameraBottomController.notifyActivityCreated();
        mCameraBottomController.setTheme(BottomOption.create(2, false));
        mCameraBottomController.showEditOverlay(false, mBaseTaken);
        // 录制进度条UI
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Dismissing the dialog, whether by the user or by dismissAndShowPlayButton, restores
        // preview and the play button and calls onStopRecord(false). A recording still in progress
        // is therefore stopped and its output discarded in onRecordFinished.
        progressDialog.setOnDismissListener(dialog -> {
            mVideoRenderer.resumePreview();
            mPlayBtn.setVisibility(View.VISIBLE);
            isVideoPause = false;
            onStopRecord(false);
        });
        mVideoRecordHelper = new VideoRecordHelper(FUVideoEditActivity.this, new VideoRecordListener() {
            @Override
            public void onPrepared() {
                // The dialog is shown only once the recorder is ready, and from then on rendered
                // textures start flowing to it.
                runOnUiThread(progressDialog::show);
                isSendRecordingData = true;
                // When the renderer finishes drawing the whole source video, this listener ends
                // the recording as a completed one.
                mVideoRenderer.setUnDrawTextureListener(mRenderVideoUnDrawTextureListener);
            }

            @Override
            public void onProgress(Long timestamp) {
                runOnUiThread(() -> updateProgress(progressDialog, timestamp));
            }

            @Override
            public void onRecordFinished(File recorderFile) {
                // Recording stops feeding frames regardless of whether the result is kept.
                isSendRecordingData = false;
                recordFile = recorderFile;
                // Only a stop triggered by render completion keeps the file; a dialog dismissal
                // has set the flag to false, so the partial file is deleted here.
                if (!mIsFinishStop) {
                    if (recordFile.exists()) {
                        recordFile.delete();
                        recordFile = null;
                    }
                    return;
                }
                // The dialog is closed from the UI thread; this also runs its dismiss listener,
                // but the flag has already been read above.
                runOnUiThread(() -> dismissAndShowPlayButton(progressDialog));
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        long timestamp = System.currentTimeMillis();
                        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(timestamp);
                        // The base name is the save directory plus a second-resolution timestamp,
                        // so two saves in the same second rely on the suffix loop below.
                        String basePath = FileUtils.getSaveDirectory().concat(File.separator).concat(date);
                        int number = 1;
                        String tempName = basePath;
                        // Picks the first free name: basePath, then basePath_1, and so on up to
                        // basePath_999. If all are taken, the last candidate is used anyway. The
                        // existence check runs on the name with ".mp4", so an existing
                        // "20240101_120000.mp4" counts as a clash.
                        while (number < 1000) {
                            File file = new File(tempName + ".mp4");
                            if (file.exists() == false)
                                break;
                            tempName = basePath + "_" + number;
                            number++;
                        }
                        String videoPath = tempName + ".mp4";
                        // The recording is copied, not moved, into the save directory; the
                        // temporary file is removed further down whatever the copy result.
                        boolean copied = FileUtils.copyFile(recordFile.getPath(), videoPath, false);
                        if (copied) {
                            long duration = mVideoRenderer.getDuration();
                            int orientation = mImageEntity.getOrientation();
                            // Width and height are the last values captured in onRenderAfter, and
                            // the location is carried over from the source entity.
                            ImageEntity imageEntity = FileHelper.createImageEntity(videoPath, orientation, mVideoWidth, mVideoHeight, duration);
                            imageEntity.setLatitude(mImageEntity.getLatitude());
                            imageEntity.setLongitude(mImageEntity.getLongitude());
                            Application mContext = com.lb.library.AppContext.getInstance().getApplication();

                            // Either the system scanner registers the file, or a row is inserted
                            // directly with all eight columns, which matches the ContentValues
                            // capacity. If the insert returns null, the entity keeps whatever id
                            // createImageEntity gave it.
                            if (StorageUtils.useMediaScanner()) {
                                imageEntity.setId(UriUtils.getUri(mContext, videoPath));
                                MediaScannerConnection.scanFile(com.lb.library.AppContext.getInstance().getApplication(), new String[]{videoPath}, null, null);
                            } else {
                                ContentValues values = new ContentValues(8);
                                values.put(MediaStore.Video.VideoColumns.TITLE, date);
                                values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, date);
                                values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, timestamp);
                                values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                                values.put(MediaStore.Video.VideoColumns.DATA, videoPath);
                                values.put(MediaStore.Video.VideoColumns.WIDTH, mVideoWidth);
                                values.put(MediaStore.Video.VideoColumns.HEIGHT, mVideoHeight);
                                values.put(MediaStore.Video.VideoColumns.DURATION, duration);
                                Uri uri = mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                if (uri != null) {
                                    imageEntity.setId(ContentUris.parseId(uri));
                                }
                            }
                            List<ImageEntity> items = new ArrayList<>(1);
                            items.add(imageEntity);
                            // The new entity is added to the in-app album and an event is posted,
                            // so album views can refresh without a rescan.
                            AlbumManager.getInstance().addImages(items, false, true);
                            EventBus.getDefault().post(EventFactory.create(0));
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoPath)));
                            com.lb.library.AppContext.getInstance().getApplication().sendBroadcast(intent);
                        }
                        if (recordFile.exists()) {
                            recordFile.delete();
                            recordFile = null;
                        }
                        // The success message is shown only when copyFile succeeded.
                        ToastUtils.show(FUVideoEditActivity.this, copied ? R.string.save_video_success : R.string.save_error_message);
                    }
                });
            }

            private void updateProgress(ProgressDialog progressDialog, Long timestamp) {
                // Progress is the fraction of the renderer's duration already recorded; for
                // example, a timestamp of 2500 against a duration of 10000 gives 0.25.
                progressDialog.setProgress((float) timestamp / mVideoRenderer.getDuration());
            }

            private void dismissAndShowPlayButton(ProgressDialog progressDialog) {
                mPlayBtn.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });
        mVideoPlayHelper = new VideoPlayHelper(new VideoPlayHelper.PlayFrameListener() {
            @Override
            public void onFrame(byte[] data, int width, int height) {
                // Both frame callbacks pass the raw bytes to the current effect only when it can
                // process byte frames; other effects ignore them.
                Effect2 effect2 = PlayerManager.getInstance().getEffect();
                if (effect2 instanceof ByteFrameProcessor)
                    ((ByteFrameProcessor) effect2).process(data, width, height);
            }

            @Override
            public void onFrameAfter(byte[] data, int width, int height) {
                Effect2 effect2 = PlayerManager.getInstance().getEffect();
                if (effect2 instanceof ByteFrameProcessor)
                    ((ByteFrameProcessor) effect2).process(data, width, height);
            }
        }, mGLSurfaceView, false);
    }

    /**
     * 监听视频渲染完毕，完成后停止录制
     */
    private final VideoPlayListener mRenderVideoUnDrawTextureListener = new VideoPlayListener() {

        @Override
        public void onComplete() {
            // Passing true marks the stop as a finished recording, which makes onRecordFinished
            // keep and save the file.
            onStopRecord(true);
        }

        @Override
        public void onError(String message) {
        }
    };

    /**
     * Filled from each valid rendered texture and used as the recording size and the saved
     * entity's dimensions; both stay 0 until a frame has been rendered.
     */
    protected int mVideoWidth;
    protected int mVideoHeight;

    /** 视频是否暂停 */
    private boolean isVideoPause;
    /** 视频的播放监听 */
    private final VideoPlayListener mOnVideoPlayListener = new VideoPlayListener() {
        @Override
        public void onComplete() {
            runOnUiThread(this::showPlayButton);
        }

        @Override
        public void onError(String message) {
        }

        private void showPlayButton() {
            mPlayBtn.setVisibility(View.VISIBLE);
        }
    };

    /** 是否需要重新加载贴纸 */
    private boolean isChanged;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fu_edit_back) {
            onBackPressed();
        } else if (id == R.id.fu_edit_save) {
            // Unsupported formats never start the recorder, so no frames are sent and no dialog
            // appears.
            if (VideoFormatChecker.isSupported(mImageEntity.getPath())) {
                mPlayBtn.setVisibility(View.GONE);
                mVideoRecordHelper.start(mGLSurfaceView, mVideoWidth, mVideoHeight, srcVideoPath);
            } else {
                ToastUtils.show(this, R.string.video_edit_format_tips);
            }
        } else if (id == R.id.fu_edit_gl_view) {
            // A tap on the video first closes an open bottom overlay; only when none consumed it
            // does playback pause.
            if (mCameraBottomController.onBackPressed()) {
                return;
            }
            mPlayBtn.setVisibility(View.VISIBLE);
            mVideoRenderer.pause();
            isVideoPause = true;
        } else if (id == R.id.video_play_btn) {
            v.setVisibility(View.GONE);
            // isVideoPause selects resume from the paused position over a fresh play; onPause
            // clears it, so after leaving the app playback starts again through play.
            if (isVideoPause) {
                mVideoRenderer.resume();
            } else {
                mVideoRenderer.play(mOnVideoPlayListener);
            }
            isVideoPause = false;
        }
    }

    @Override
    public void onBackPressed() {
        // An open bottom overlay takes the back key before the activity finishes.
        if (mCameraBottomController.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (mCameraBottomController != null) {
            mCameraBottomController.notifyActivityDestroyed();
        }
        if (mVideoRenderer != null) {
            mVideoRenderer.release();
        }
        CameraStatistics.release();
        // Releases the player resources for render slot 2, the same slot that onSurfaceCreated
        // starts.
        PlayerManager.getInstance().release(2);
        super.onDestroy();
        if (mVideoPlayHelper != null) {
            mVideoPlayHelper.release();
        }
        // Listeners are told about the playback change only if a different sticker was picked
        // during this session.
        if (isChanged)
            EventBus.getDefault().post(new PlaybackEvent(true));
    }

    /** 界面是否已暂停 */
    private boolean isActivityPause = false;

    @Override
    protected void onPause() {
        //for onresume
        isActivityPause = true;
        if (mVideoRenderer != null) {
            mVideoRenderer.pausePlayback();
            // Cleared so the next play tap calls play, not resume, after the app returns.
            isVideoPause = false;
        }
        super.onPause();
        // The size listener is attached only while resumed: it is removed here and restored in
        // onResume.
        mSurfaceContainer.setOnSizeChangedListener(null);
        // The byte-frame play helper runs only with a byte-frame effect, so only then does it need
        // pausing.
        Effect2 effect2 = PlayerManager.getInstance().getEffect();
        if (effect2 instanceof ByteFrameProcessor) {
            mVideoPlayHelper.pause();
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {

    }

    @Override
    public void onTakeProgress(BaseTaken baseTaken, long p) {

    }

    @Override
    public void onTakeStarted(BaseTaken baseTaken) {

    }

    @Override
    public void onBitmapObtain(Bitmap bitmap) {
    }

    @Override
    public void onTakeEnded(BaseTaken baseTaken) {
        // A successful take opens the share screen with the saved file's path; a failed one only
        // shows an error toast.
        if (baseTaken.isSuccess()) {
            ToastUtils.show(this, R.string.save_photo_success);
            ImageEntity imageEntity = baseTaken.getImageEntity();
            ArrayList<String> value = new ArrayList<>();
            value.add(imageEntity.getDataPath());
            ShareActivity.openActivity(this, new ShareParams()
                    .setPaths(value)
                    .setHomeDelegate(new GoCameraHomeDelegate()));
        } else {
            ToastUtils.show(this, R.string.save_error_message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoRenderer != null) {
            mVideoRenderer.resumePlayback();
        }
        //由后台返回APP时显示Icon
        if (isActivityPause) {
            mPlayBtn.setVisibility(View.VISIBLE);
        }
        isActivityPause = false;
        mSurfaceContainer.setOnSizeChangedListener(this);
    }

    /**
     * @param v 点击对比按钮的状态变化
     */
    @Override
    public void onTouchStateChanged(boolean v) {
        // While the compare button is held (v true) the effect preview is hidden, and it shows
        // again on release.
        mVideoRenderer.setPreviewVisible(!v);
    }

    /**
     * Posted through EventBus, which this screen joins because isBusNeeded returns true. A
     * byte-frame effect plays the sticker's media, and any other effect pauses the helper.
     */
    @Subscribe
    public void onStickerChanged(StickerEvent event) {
        Effect2 effect2 = PlayerManager.getInstance().getEffect();
        if (effect2 instanceof ByteFrameProcessor) {
            StickerItem item = event.getStickerItem();
            mVideoPlayHelper.play(item.getPath());
        } else {
            mVideoPlayHelper.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 49 carrying a non-empty select_path are handled, and a path
        // equal to the current slot-2 sticker is ignored as a duplicate.
        if (data != null && resultCode == RESULT_OK && requestCode == 49) {
            String path = data.getStringExtra("select_path");
            if (!TextUtils.isEmpty(path)) {
                StickerItem lastItem = PlayerManager.getInstance().getStickerItem(2);
                if (!path.equals(lastItem.getPath())) {
                    StickerBottomOverlay stickerBottomOverlay = (StickerBottomOverlay) mCameraBottomController.findOverlay(2);
                    stickerBottomOverlay.onPathSelected(path);
                    isChanged = true;
                }
            }
        }
    }

    @Override
    public void onSurfaceCreated() {
        // Starts PlayerManager rendering for slot 2 once the GL surface exists; onSurfaceDestroy
        // stops it.
        PlayerManager.getInstance().startRender(2);
    }

    /**
     * Surface大小发生变化的回调
     */
    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onSurfaceDestroy() {
        PlayerManager.getInstance().stopRender();
    }

    @Override
    public void onRenderBefore(RenderFrame renderFrame) {
        PlayerManager.getInstance().render(renderFrame);
    }

    @Override
    public void onDrawFrameAfter() {
    }

    @Override
    public void onRenderAfter(TextureFrame textureFrame, RenderResult renderResult) {
        TextureFrame.TextureInfo textureInfo = textureFrame.getTextureInfo();
        // Frames without a texture, or with id 0 or below, leave the stored size unchanged and are
        // not recorded.
        if (textureInfo != null && textureInfo.getTextureId() > 0) {
            mVideoWidth = textureFrame.getTextureInfo().getWidth();
            mVideoHeight = textureFrame.getTextureInfo().getHeight();
            if (isSendRecordingData) {
                // Each effect-processed texture is appended to the recording with the renderer's
                // transform matrix.
                mVideoRecordHelper.recordFrame(textureInfo.getTextureId(), renderResult.getMatrix(), RenderConfig.DEFAULT);
            }
        }
    }

    protected void onStopRecord(boolean isFinishStop) {
        // The flag must be set before stop, because the recorder's finish callback reads it to
        // decide whether to keep the file; it is volatile so that callback, which is not assumed
        // to run on the UI thread, sees the write.
        mIsFinishStop = isFinishStop;
        mVideoRecordHelper.stop();
    }

    /**
     * Tells callers which start overload launched this screen.
     */
    public boolean isEditFromSave() {
        return isFromSave;
    }
}
