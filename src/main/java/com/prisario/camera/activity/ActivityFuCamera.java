/*
 * Runs the camera screen: it ties a custom camera, a GL surface renderer and the effect player
 * together, and drives photo, burst and video takes. interceptBeforeSetContentView reads the start
 * mode before the layout exists. bindView then builds the camera, the sensors, the renderer and
 * the bottom overlays, and opens the camera once the camera permission is held. Each rendered
 * frame passes through TrackingRenderer, where the effect player renders it, the current BaseTaken
 * draws it, and any pending snapshot is copied from the same texture. A shutter press runs
 * startTaken, which goes through an optional countdown and an optional front screen flash delay
 * before startTakeCallback starts the take; OnTakeListener callbacks then move the shutter button
 * and overlays through their states. mBaseTaken is replaced whenever the mode or burst setting
 * changes, so every user reads the field fresh.
 */
package com.prisario.camera.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import app.camera.util.AppPreferences;
import helper.DialogFactory;
import display.NavigationBarUtils;

import app.beauty.PlayerManager;

import com.prisario.base.popup.PopupManager;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayListener;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.activity.camera.bottom.StickerBottomOverlay;
import com.prisario.camera.activity.camera.overlay.ExposureCompensationSeekView;
import com.prisario.camera.activity.camera.overlay.FlashAnimationView;
import com.prisario.camera.activity.camera.overlay.FloatingTakenButton;
import com.prisario.camera.activity.camera.popup.PopupCameraMore;
import com.prisario.camera.model.ui.AutoDismissTextView;
import com.prisario.camera.model.ui.CameraFocusView;
import com.prisario.camera.model.ui.CameraSurfaceView;
import com.prisario.camera.model.ui.CameraTopView;
import com.prisario.camera.model.ui.CountDownView;
import com.prisario.camera.model.ui.SwitchImageButton;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.rotate.RotationObserver;
import com.prisario.camera.watermarks.WaterMarkLayout;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.update.UpdateManager;
import com.lb.library.ActivityStarter;
import com.lb.library.AndroidUtil;
import com.lb.library.ClickUtils;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtil;
import com.lb.library.DataCache;
import com.lb.library.ViewUtil;
import com.lb.library.WindowUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;

import statistics.CameraStatistics;
import hd.photo.video.selfie.camera.R;
import cameracore.CameraActionHandler;
import cameracore.CameraEventListener;
import cameracore.CameraRenderer;
import cameracore.CameraSensorHelper;
import cameracore.CaptureCallback;
import cameracore.CustomCamera;
import event.StickerSelectEvent;
import org.greenrobot.eventbus.Subscribe;
import effect.Effect2;
import frame.ByteFrameProcessor;
import language.LanguageHelper;
import facetrack.FaceTracker;
import frame.RenderFrame;
import frame.RenderResult;
import frame.TextureFrame;
import taken.BaseTaken;
import taken.OnTakeListener;
import taken.TakeTask;
import taken.VideoTaken;
import render.RenderOptions;
import cameraconfig.CameraSource;
import cameraconfig.CameraType;
import preview.HdPreviewHelper;
import screen.StatusBarHelper;
import location.LocationHelper;
import render.RenderCallback;
import event.StickerEvent;
import videoplay.VideoPlayHelper;
import config.RenderConfig;
import refresh.RefreshEvent;
import theme.BottomOption;
import theme.BottomOverlay;
import theme.Theme;

import java.util.List;
import java.util.Locale;

/**
 * The activity is itself the listener for gestures, camera events, clicks, orientation,
 * switch-button index changes, theming and bottom overlay changes, so all of these callbacks share
 * the fields below.
 */
public class ActivityFuCamera extends BaseActivity implements CameraSurfaceView.CameraGestureListener, CameraEventListener, View.OnClickListener, CameraSensorHelper.OrientationListener, SwitchImageButton.OnImageIndexChangedListener, BottomOverlay, CameraActionHandler, BottomOverlayListener {

    /**
     * Permission request codes; results carrying them come back through onPermissionsGranted,
     * onPermissionsDenied and also onActivityResult, which checks the grant again.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 1;
    public static final int REQUEST_PERMISSION_RECORD = 2;
    public static final String[] PERMISSIONS_CAMERA = new String[]{Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_RECORD = new String[]{Manifest.permission.RECORD_AUDIO};
    public static final int REQUEST_PERMISSION_LOCATION = 246;

    /**
     * START_FOR values travel in the intent under KEY_START_FOR and pick the first bottom overlay
     * in bindView; START_FOR_NONE, or any value not listed there, shows the main overlay.
     */
    public static final int REQUEST_SETTING = 3;
    public static final int START_FOR_STICKER = 3;
    public static final int START_FOR_AR_MESH = 4;
    public static final int START_FOR_BACKGROUND = 6;
    public static final int START_FOR_GESTURE = 7;
    public static final int START_FOR_FACE_WRAP = 8;
    public static final int START_FOR_WATERMARK = 9;
    public static final int START_FOR_BEAUTY = 10;
    public static final int START_FOR_FILTER = 11;
    public static final int START_FOR_NONE = 0;
    public static final String IS_FIRST_ENTER_KEY = "IS_FIRST_ENTER_KEY";
    /**
     * DataCache key under which the three-argument open stores the starting effect.
     */
    public static final String KEY_START_FOR_EFFECT = "KEY_START_FOR_EFFECT";
    public static final String KEY_START_FOR = "KEY_START_FOR";
    private FlashAnimationView mFlashAnimationView;
    private CameraSensorHelper mCameraSensorHelper;
    private CameraFocusView mCameraFocusView;
    private CustomCamera mCustomCamera;
    private CameraSurfaceView mCameraSurfaceView;
    private ImageView mBlurImageView;
    private CountDownView mCountDownView;
    private ExposureCompensationSeekView mCompensationSeekView;
    private AutoDismissTextView mDescriptionView;
    private CameraTopView mTopLayout;
    private SwitchImageButton mResizeButton;
    private SwitchImageButton mFlashButton;
    private View mFlashView;
    private TextView mContinuousShootingCloseBtn;
    private SwitchImageButton mTorchButton;
    private View mGridLineView;
    private TakenButton mTakePicBtn;
    /**
     * elapsedRealtime of the last accepted shutter click; onClick ignores any click within 500 ms
     * of it.
     */
    private long recordVideoTime;
    /**
     * Current take; it is replaced on a mode change or a burst setting change, and the old
     * instance is stopped or released by whoever replaces or ends it.
     */
    private BaseTaken mBaseTaken;
    private BottomOverlayManager mCameraBottomController;
    private CameraRenderer mCameraRenderer;
    private VideoPlayHelper mVideoPlayHelper;
    private int mStartFor;
    /**
     * Render callback handed to CameraRenderer; it also takes snapshot requests for the ratio and
     * camera-switch transitions.
     */
    private TrackingRenderer mCameraRecordHelper;
    private FloatingTakenButton mFloatingTakenButton;
    /**
     * Cleared while the save screen is open and set again in onResume; startTaken refuses to start
     * while it is false.
     */
    private boolean mTakenEnable;
    /**
     * True from the moment startTaken accepts a press until startTakeCallback runs or stopTaken
     * clears it, so a second press, focus shot or volume key cannot queue another start.
     */
    private boolean isTakeCallbackHandler;
    private WaterMarkLayout waterMarkLayout;
    private HdPreviewHelper hdPreviewHelper;

    /**
     * Retries every 300 ms until the surface is fully visible, then shows the stored ratio on the
     * resize button with animation. It reads mMainHandler only when it runs, which is after
     * construction has assigned that field.
     */
    private final Runnable mChangePreviewRatioTask = new Runnable() {
        @Override
        public void run() {
            if (isSurfaceViewPrepared()) {
                int firstCameraRatio = AppPreferences.getInstance().getInt("resize", 0);
                mResizeButton.setDrawableIndex(firstCameraRatio, true);
            } else {
                mMainHandler.postDelayed(this, 300L);
            }
        }
    };
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps the take's life cycle onto the shutter button and bottom overlays. Button state 0 is
     * idle: onClick starts a take only in that state and stops otherwise.
     */
    private final OnTakeListener mOnTakeStateListener = new OnTakeListener() {
        @Override
        public void onTakeStarted(BaseTaken baseTaken) {
            // Burst photos show the continuous overlay with button state 1, a single photo plays
            // the flash animation, and video shows the record overlay starting from zero progress.
            if (baseTaken.isPhotoMode()) {
                if (baseTaken.isContinuous()) {
                    mCameraBottomController.showContinuousShootOverlay();
                    mTakePicBtn.setState(1);
                } else {
                    mTakePicBtn.setState(0);
                    mFlashAnimationView.startAnimation();
                }
            } else {
                mTakePicBtn.setState(2);
                mCameraBottomController.showRecordOverlay(true);
                mCameraBottomController.updateRecordProgress(0L, 0.0F);
            }
        }

        @Override
        public void onTakeProgress(BaseTaken baseTaken, long current) {
            if (baseTaken.isContinuous()) {
                mCameraBottomController.updateContinuousShoot(baseTaken, current);
            } else {
                // The non-burst branch treats the take as a VideoTaken. For example, current 3000
                // over a duration of 15000 gives progress 0.2.
                float progress = (float) current / ((VideoTaken) baseTaken).getDuration();
                mCameraBottomController.updateRecordProgress(current, progress);
            }
        }

        @Override
        public void onTakeEnded(BaseTaken baseTaken) {
            // A front screen flash left on for the shot is hidden here, and the HD preview is
            // reset with it.
            if (mFlashView.getVisibility() == View.VISIBLE) {
                mFlashView.setVisibility(View.GONE);
                hdPreviewHelper.reset();
            }
            mTakePicBtn.setState(0);
            mCameraBottomController.popBackStack();
            // Only a single, saveable take with auto_save off opens the save screen. mTakenEnable
            // then blocks new shots until onResume sets it again.
            if (baseTaken.isSaveAllowed() && !baseTaken.isContinuous() && !AppPreferences.getInstance().getBoolean("auto_save", false)) {
                ImageEntity entity = baseTaken.getEntity();
                if (entity != null) {
                    mTakenEnable = false;
                    hdPreviewHelper.setSaving(true);
                    FUSaveActivity.start(ActivityFuCamera.this, entity, mCameraSurfaceView);
                }
            }
            // The take is released on every path, after the save screen has been handed its
            // entity.
            baseTaken.release();
        }

        @Override
        public void onBitmapObtain(Bitmap originBitmap) {

        }
    };

    /**
     * Starts the camera only when ClickUtils.canClick() allows it, with the start mode in the
     * intent.
     */
    public static void open(Context context, int startFor) {
        if (ClickUtils.canClick()) {
            Intent intent = new Intent(context, ActivityFuCamera.class);
            intent.putExtra(KEY_START_FOR, startFor);
            ActivityStarter.start(context, intent);
        }
    }

    /**
     * The effect goes through DataCache, not the Intent, so it does not need to be parcelable.
     */
    public static void open(Context context, int startFor, Object effect) {
        // Nothing is started, and nothing is cached, when canClick refuses.
        if (ClickUtils.canClick()) {
            Intent intent = new Intent(context, ActivityFuCamera.class);
            intent.putExtra(KEY_START_FOR, startFor);
            DataCache.put(KEY_START_FOR_EFFECT, effect);
            ActivityStarter.start(context, intent);
        }
    }
    /**
     * Maps the timer setting 1, 2 or 3 to 3000, 5000 or 10000 ms; any other value, including the
     * default 0, means no countdown. startTaken calls it twice, and each call rereads the setting.
     */
    private int getCountDownTime() {
        int timer = AppPreferences.getInstance().getInt("timer", 0);
        if (timer == 3) {
            return 10000;
        } else if (timer == 2) {
            return 5000;
        } else if (timer == 1) {
            return 3000;
        } else {
            return 0;
        }
    }

    /**
     * The back camera shows the button only with flash support and always uses the torch images
     * with the "torch" index. The front camera in photo mode always shows it with the flash images
     * and the "flash" index, which defaults to 2. The front camera in any other mode hides it
     * without flash support, and otherwise uses the torch images.
     */
    private void setupFlash(boolean needAnim) {
        if (!mCustomCamera.isFrontCamera()) {
            mFlashButton.setVisibility(mCustomCamera.isFlashSupported() ? View.VISIBLE : View.GONE);
        } else if (mBaseTaken.isPhotoMode()) {
            mFlashButton.setVisibility(View.VISIBLE);
            mFlashButton.setDrawableResArray(R.array.flash_image_array);
            mFlashButton.setShadowDrawableResArray(R.array.flash_shadow_image_array);
            mFlashButton.setDrawableIndex(AppPreferences.getInstance().getInt("flash", 2), needAnim);
            return;
        } else if (!mCustomCamera.isFlashSupported()) {
            mFlashButton.setVisibility(View.GONE);
            return;
        } else
            mFlashButton.setVisibility(View.VISIBLE);

        mFlashButton.setDrawableResArray(R.array.torch_image_array);
        mFlashButton.setShadowDrawableResArray(R.array.torch_shadow_image_array);
        mFlashButton.setDrawableIndex(AppPreferences.getInstance().getInt("torch", 0), needAnim);
    }

    /**
     * The close button shows only when burst is on in photo mode. With hasChanged set in photo
     * mode, the take is recreated so it picks up the new burst setting.
     */
    private void onContinuousShootingPreferenceChanged(boolean hasChanged) {
        if (mBaseTaken == null) {
            return;
        }
        // The preference defaults to false, so clearing it, as the close button does, turns burst
        // off.
        boolean enabled = AppPreferences.getInstance().getBoolean("continuous_shooting", false);
        if (mContinuousShootingCloseBtn != null) {
            ViewUtil.setVisible(mContinuousShootingCloseBtn, enabled && mBaseTaken.isPhotoMode());
        }
        if (hasChanged && mBaseTaken.isPhotoMode()) {
            // create(true) builds a photo take, which matches the photo-mode check just above.
            mBaseTaken = BaseTaken.create(true, mOnTakeStateListener);
        }
    }

    /**
     * Recomputes the burst close button's top margin and the bottom and status-bar look for a
     * theme returned by the surface resize.
     */
    private void onThemeChanged(Theme theme) {
        // Posting defers the read of the top bar's height to a later pass of the UI thread. With a
        // shadow theme, a 16 dp margin at density 3 (48 px) and a 150 px top bar give topMargin
        // 198; otherwise it is 48.
        mTopLayout.post(() -> {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContinuousShootingCloseBtn.getLayoutParams();
            int margin = DensityUtil.dp2px(this, 16.0F);
            if (!theme.isShadow()) {
                params.topMargin = margin;
            } else {
                params.topMargin = mTopLayout.getHeight() + margin;
            }
            mContinuousShootingCloseBtn.setLayoutParams(params);
        });
        BottomOption.apply(mContentView, theme, this);
        if (mCameraBottomController != null) {
            mCameraBottomController.setTheme(theme);
        }
        // A light theme gets the drawable background on the top bar, and any other theme gets a
        // transparent one. setLightStatusBar is passed the opposite flag in each branch.
        if (theme.isLight()) {
            StatusBarHelper.setLightStatusBar(this, false);
            mTopLayout.setBackgroundResource(R.drawable.camera_top_layout_bg);
        } else {
            StatusBarHelper.setLightStatusBar(this, true);
            mTopLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Reached from bindView when the permission is already held, and from onActivityResult and
     * onPermissionsGranted after it is granted.
     */
    private void onCameraPermissionReady() {
        mCustomCamera.open(true);
    }

    /**
     * The order of steps matters here. mBaseTaken must exist before
     * onContinuousShootingPreferenceChanged, which returns early on null, and mCameraRecordHelper
     * must exist before the CameraRenderer that takes it.
     */
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {

        // The update check runs only once the enter_camera preference is set.
        if (AppPreferences.getInstance().getBoolean("enter_camera", false)) {
            UpdateManager.getInstance().checkUpdate(ActivityFuCamera.this,savedInstanceState);
        }

        mCustomCamera = new CustomCamera();
        mCustomCamera.init(this);

        mCameraSensorHelper = new CameraSensorHelper(this);
        mCameraSensorHelper.setOrientationListener(this);
        mCameraRecordHelper = new TrackingRenderer();
        mBaseTaken = BaseTaken.create(true, mOnTakeStateListener);

        View spaceView = findViewById(R.id.space_view);
        ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
        // Reserves room for the bottom panel above the navigation bar. For example, 204 dp at
        // density 2 is 408 px, which with a 96 px navigation bar gives 504.
        layoutParams.height = DensityUtil.dp2px(this, 204.0F) + NavigationBarUtils.getNavigationBarHeight(this);
        spaceView.setLayoutParams(layoutParams);

        mBlurImageView = findViewById(R.id.blur_image_view);
        mFlashView = findViewById(R.id.front_flash_view);
        mTopLayout = findViewById(R.id.camera_top_view);
        findViewById(R.id.camera_home).setOnClickListener(this);
        findViewById(R.id.camera_switch).setOnClickListener(this);
        findViewById(R.id.camera_more).setOnClickListener(this);
        mContinuousShootingCloseBtn = findViewById(R.id.continuous_shooting_close_btn);
        mContinuousShootingCloseBtn.setOnClickListener(this);
        onContinuousShootingPreferenceChanged(false);

        mCameraSurfaceView = findViewById(R.id.fu_base_gl_surface);
        mCameraSurfaceView.setOnCameraGestureListener(this);
        // Keeps the watermark layer the same size as the preview after every layout.
        // waterMarkLayout is assigned later in this method, which is still before any layout pass
        // can call this listener.
        mCameraSurfaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                waterMarkLayout.setLayoutParams(mCameraSurfaceView.getWidth(), mCameraSurfaceView.getHeight());
            }
        });

        mCountDownView = findViewById(R.id.camera_count_down);
        mTorchButton = findViewById(R.id.camera_torch);
        mTorchButton.setOnImageIndexChangedListener(this);
        mFlashButton = findViewById(R.id.camera_flash);
        mFlashButton.setOnImageIndexChangedListener(this);
        mResizeButton = findViewById(R.id.camera_resize);
        mResizeButton.setOnImageIndexChangedListener(this);
        mResizeButton.setDrawableIndex(AppPreferences.getInstance().getInt("resize", 0), false);
        // Ratio clicks are ignored while the surface is faded out, that is during a ratio or
        // camera-switch transition, when its alpha is below 1.
        mResizeButton.setOnClickListener(view -> {
            if (isSurfaceViewPrepared()) {
                mResizeButton.onClick(view);
            }
        });
        mGridLineView = findViewById(R.id.fu_base_grid_line);
        mDescriptionView = findViewById(R.id.fu_base_description);
        mTakePicBtn = findViewById(R.id.fu_base_take_pic);
        mTakePicBtn.setOnClickListener(this);
        mFloatingTakenButton = findViewById(R.id.floating_shutter_button);
        mFloatingTakenButton.bindTakeButton(mTakePicBtn);
        mFlashAnimationView = findViewById(R.id.flash_anim_view);
        mCameraFocusView = findViewById(R.id.photograph_focus);
        mCompensationSeekView = findViewById(R.id.exposure_compensation_seek);
        mCompensationSeekView.setCameraFocusView(mCameraFocusView);
        waterMarkLayout = findViewById(R.id.water_mark_layout);

        FrameLayout bottomView = findViewById(R.id.fu_base_bottom);
        mCameraBottomController = new BottomOverlayManager(this, bottomView, 0, mTakePicBtn);
        mCameraBottomController.notifyActivityCreated();
        mCameraBottomController.setListener(this);

        RenderOptions renderOptions = new RenderOptions();
        renderOptions.setCameraType(CameraType.CAMERA_FRONT);
        renderOptions.setCameraSource(CameraSource.CUSTOM);
        // The renderer asks for its camera through this provider. The same CustomCamera is handed
        // back each time with the renderer's context, so the activity and the renderer share one
        // camera.
        renderOptions.cameraProvider = renderContext -> {
            mCustomCamera.setRenderContext(renderContext);
            return mCustomCamera;
        };
        mCameraRenderer = new CameraRenderer(mCameraSurfaceView, renderOptions, mCameraRecordHelper);

        // Without the permission, a request backed by an explanatory dialog is sent, and the
        // camera opens from the permission callbacks instead.
        String[] permission = PERMISSIONS_CAMERA;
        if (!PermissionHelper.hasPermissions(this, permission)) {
            CommenMaterialDialog.MaterialDialogBuilder builder = DialogFactory.createBuilder(this);
            builder.message = getString(R.string.m_permissions_camera_ask);
            PermissionRequest request = new PermissionRequest.Builder(this, REQUEST_PERMISSION_CAMERA, permission).setDialogBuilder(builder).build();
            PermissionHelper.request(request);
        } else {
            onCameraPermissionReady();
        }

        // mStartFor was read in interceptBeforeSetContentView, so it is already set here. Every
        // overlay is shown with false passed as its flag.
        if (mStartFor == START_FOR_BEAUTY) {
            mCameraBottomController.showBeautyOverlay(false);
        } else if (mStartFor == START_FOR_FILTER) {
            mCameraBottomController.showStickerOverlay(false);
        } else if (mStartFor == START_FOR_STICKER) {
            mCameraBottomController.showStickerOverlayOfViewType("sticker", false);
        } else if (mStartFor == START_FOR_AR_MESH) {
            mCameraBottomController.showStickerOverlayOfViewType("mesh", false);
        } else if (mStartFor == START_FOR_BACKGROUND) {
            mCameraBottomController.showStickerOverlayOfViewType("background", false);
        } else if (mStartFor == START_FOR_GESTURE) {
            mCameraBottomController.showStickerOverlayOfViewType("gesture", false);
        } else if (mStartFor == START_FOR_FACE_WRAP) {
            mCameraBottomController.showStickerOverlayOfViewType("facewarp", false);
        } else if (mStartFor == START_FOR_WATERMARK) {
            mCameraBottomController.showOverlayTypeTen(false);
        } else {
            mCameraBottomController.showMainOverlay(false);
        }

        // Decoded frames of a sticker video are passed to the current effect only when it is a
        // ByteFrameProcessor. The YUV and RGB paths are identical and carry the frame type
        // through.
        mVideoPlayHelper = new VideoPlayHelper(new VideoPlayHelper.PlayFrameListener() {
            @Override
            public void onYuvFrame(byte[] data, int length, int type) {
                Effect2 effect = PlayerManager.getInstance().getEffect();
                if (effect instanceof ByteFrameProcessor) {
                    ((ByteFrameProcessor) effect).process(data, length, type);
                }
            }

            @Override
            public void onRgbFrame(byte[] data, int length, int type) {
                Effect2 effect = PlayerManager.getInstance().getEffect();
                if (effect instanceof ByteFrameProcessor) {
                    ((ByteFrameProcessor) effect).process(data, length, type);
                }
            }
        }, mCameraSurfaceView, false);
        // Set up here and released in onDestroy.
        FaceTracker.getInstance().init(getApplicationContext());
        hdPreviewHelper = new HdPreviewHelper(this);
    }

    /**
     * Runs before the layout is set, so the effect player, status bar, keep-screen-on flag and
     * start mode are ready for bindView.
     */
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        PlayerManager.getInstance().init();
        StatusBarHelper.init(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowUtil.setup(this);
        mStartFor = getIntent().getIntExtra(KEY_START_FOR, START_FOR_NONE);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    /**
     * Restyles views by tag for a theme. Under "topImage", the home, switch and more buttons swap
     * between shadow and plain icons. Flash, resize and torch use their selected state for the
     * shadow look. Any other top image is tinted with the theme's icon color.
     */
    @Override
    public void explainTag(Theme theme, Object tag, View view) {
        if ("topImage".equals(tag)) {
            int id = view.getId();
            if (R.id.camera_home == id) {
                ((ImageView) view).setImageResource(theme.isShadow() ? R.drawable.vector_home_shadow : R.drawable.vector_home);
            } else if (R.id.camera_flash == id
                    || R.id.camera_resize == id) {
                view.setSelected(theme.isShadow());
            } else if (R.id.camera_switch == id) {
                ((ImageView) view).setImageResource(theme.isShadow() ? R.drawable.vector_switch_front_shadow : R.drawable.vector_switch_front);
            } else if (R.id.camera_more == id) {
                ((ImageView) view).setImageResource(theme.isShadow() ? R.drawable.vector_more_shadow : R.drawable.vector_more);
            } else if (R.id.camera_torch != id) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getIconColor(!theme.isShadow())));
            } else {
                view.setSelected(theme.isShadow());
            }
        } else if ("shutButton".equals(tag)) {
            ((TakenButton) view).setWhiteTheme(!theme.isDark());
        } else if ("floatShutButton".equals(tag)) {
            ((FloatingTakenButton) view).setWhiteTheme(!theme.isDark());
        }
    }

    /**
     * Permission codes also arrive here, so the grant is checked again rather than trusted from
     * the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (PermissionHelper.hasPermissions(this, PERMISSIONS_CAMERA)) {
                onCameraPermissionReady();
            } else {
                // Without the camera permission, the screen closes.
                finish();
            }
        } else if (requestCode == REQUEST_PERMISSION_RECORD) {
            boolean hasPermissions = PermissionHelper.hasPermissions(this, PERMISSIONS_RECORD);
            // The record mode follows whether the audio permission is now held.
            mCameraBottomController.getMainOverlay().setRecordModel(hasPermissions);
        } else if (requestCode == REQUEST_SETTING) {
            // Each flag from the settings screen refreshes only its own part, and
            // hdPreviewHelper.refresh runs for any settings result that has data.
            if (data != null) {
                if (data.getBooleanExtra("is_language_changed", false)) {
                    // use_english_key chooses plain English when on, and the device default locale
                    // otherwise. The configuration is applied to the resources, then every piece
                    // of text the activity holds is refreshed.
                    Locale locale = LanguageHelper.getLocale();
                    Configuration config = getResources().getConfiguration();
                    config.setLocale(locale);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        config.setLocales(new LocaleList(locale));
                    }
                    // Pushes the new locale into the activity's resources through
                    // updateConfiguration before the texts are reloaded below.
                    onConfigurationChanged(config);
                    LanguageHelper.notifyChanged(ActivityFuCamera.this, null);
                    mCameraBottomController.updateStrings();
                    mCameraRecordHelper.refreshTrackingText();
                    mContinuousShootingCloseBtn.setText(R.string.setting_timed_burst_primary_text);
                }

                if (data.getBooleanExtra("is_floating_button_changed", false)) {
                    mFloatingTakenButton.onPreferenceChanged();
                }

                if (data.getBooleanExtra("is_vibration_feedback_changed", false)) {
                    mTakePicBtn.setVibrationFeedback(AppPreferences.getInstance().getBoolean("vibration_feedback", false));
                }
                if (data.getBooleanExtra("is_continuous_shooting_changed", false)) {
                    onContinuousShootingPreferenceChanged(true);
                }
                if (data.getBooleanExtra("is_path_changed", false)) {
                    mCameraBottomController.getMainOverlay().onDataChanged((RefreshEvent) null);
                }
                hdPreviewHelper.refresh();
            }
        } else if (requestCode == 49 && resultCode == RESULT_OK) {
            // a sticker file was picked for the sticker overlay
            String path = data.getStringExtra("select_path");
            // The path is applied to the overlay looked up as type 2 only when it is non-empty and
            // differs from the sticker in slot 0.
            if (!TextUtils.isEmpty(path) && !path.equals(PlayerManager.getInstance().getSticker(0).getPath())) {
                StickerBottomOverlay overlay = (StickerBottomOverlay) mCameraBottomController.findOverlay(2);
                overlay.onPathSelected(path);
            }
        }
    }

    /**
     * The overlay manager gets the back press first. Only when it does not consume it does the
     * screen return to MainActivity.
     */
    @Override
    public void onBackPressed() {
        if (!mCameraBottomController.onBackPressed()) {
            AndroidUtil.start(this, MainActivity.class);
            AndroidUtil.end(this);
        }
    }

    /**
     * Overlay types 4, 5, 6 and 9 hide the top bar, and every other type shows it and refreshes
     * the burst close button. The local flag reads isTorchSupported, and the torch button changes
     * only when that is true.
     */
    @Override
    public void onBottomOverlayChanged(int type) {
        boolean isFlashSupported = mCustomCamera.isTorchSupported();
        if (type != 6
                && type != 5
                && type != 4
                && type != 9) {
            mTopLayout.setVisibility(View.VISIBLE);
            if (isFlashSupported) {
                mTorchButton.setVisibility(View.INVISIBLE);
            }

            onContinuousShootingPreferenceChanged(false);
        } else {
            mTopLayout.setVisibility(View.INVISIBLE);
            if (type == 5) {
                if (isFlashSupported) {
                    mTorchButton.setVisibility(View.VISIBLE);
                    // The torch button mirrors the flash button: flash index 1 gives torch 1, and
                    // any other index gives 0. It is pinned to the top bar's padding, since the
                    // bar itself is hidden.
                    mTorchButton.setDrawableIndex(mFlashButton.getDrawableIndex() == 1 ? 1 : 0, false);
                    ViewGroup.MarginLayoutParams topImageParams = (ConstraintLayout.LayoutParams) mTorchButton.getLayoutParams();
                    topImageParams.topMargin = mTopLayout.getPaddingTop();
                    mTorchButton.setLayoutParams(topImageParams);
                } else {
                    mTorchButton.setVisibility(View.INVISIBLE);
                }
            } else if (type == 9) {
                mContinuousShootingCloseBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCameraChanged(CameraType cameraType, int currentCameraId) {
        // runOnUiThread keeps the view update on the UI thread; 0.5 puts the exposure slider back
        // in its middle.
        runOnUiThread(() -> mCompensationSeekView.setExposureCompensation(0.5F));
    }

    @Override
    public void onCameraFocus(boolean isClick, boolean needSmoothFocus) {
        // The face tracker is reset on every focus event.
        FaceTracker.getInstance().reset();
        // With focus_shoot on in photo mode, no More popup showing and a non-smooth focus, a shot
        // follows 300 ms later. startTaken still applies all of its own guards.
        if (mBaseTaken.isPhotoMode()
                && AppPreferences.getInstance().getBoolean("focus_shoot", false)
                && PopupCameraMore.getShowingPopup() == null
                && !needSmoothFocus) {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTaken();
                }
            }, 300L);
        }
    }

    @Override
    public void onCameraOpened() {
        // The flash button is redone once the camera reports its capabilities.
        runOnUiThread(() -> setupFlash(false));
    }

    /**
     * Index 0 selects photo mode, and any other index selects video. The old take is stopped and
     * loses its listener, so its late callbacks do not touch the UI. setupFlash runs after the new
     * take exists because it reads its mode.
     */
    public void onCenterIndexChanged(int index, boolean isArItem) {
        if (DebugConfig.DEBUG) {
            Log.e("FUCameraActivity", "onCenterIndexChanged: index:" + index);
        }
        if (mBaseTaken != null) {
            mBaseTaken.stop();
            mBaseTaken.setTakeListener(null);
        }
        boolean isPhotoMode = index == 0;
        mFloatingTakenButton.setVisibility(isPhotoMode ? View.VISIBLE : View.INVISIBLE);
        mBaseTaken = BaseTaken.create(isPhotoMode, mOnTakeStateListener);
        onContinuousShootingPreferenceChanged(false);
        setupFlash(true);
        waterMarkLayout.setVisibility(index != 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.camera_home) {
            AndroidUtil.start(this, MainActivity.class);
            AndroidUtil.end(this);
        } else if (view.getId() == R.id.camera_switch) {
            requestCameraSwitch();
        } else if (view.getId() == R.id.camera_more) {
            PopupCameraMore.show(this, view);
        } else if (view.getId() == R.id.continuous_shooting_close_btn) {
            // Removing the key makes the preference read false, and the take is then recreated as
            // a single-shot photo take.
            AppPreferences.getInstance().remove("continuous_shooting");
            onContinuousShootingPreferenceChanged(true);
        } else if (view.getId() == R.id.fu_base_take_pic) {
            int state = mTakePicBtn.getState();
            long current = SystemClock.elapsedRealtime();
            // Debounce: with a click accepted at 10000 ms, a click at 10300 is ignored and one at
            // 10600 is accepted.
            if (current - recordVideoTime > 500) {
                recordVideoTime = current;
                if (state == 0) {
                    startTaken();
                } else {
                    stopTaken();
                }
            }
        }
    }

    /**
     * Applies the new configuration to the resources with the current display metrics. The
     * language change path in onActivityResult relies on this.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        resources.updateConfiguration(newConfig, displayMetrics);
    }

    @Override
    public void onDestroy() {
        // Pending ratio retries and delayed starts are removed first, so neither can run against
        // released objects.
        mMainHandler.removeCallbacks(mChangePreviewRatioTask);
        mMainHandler.removeCallbacks(startTakeCallback);
        if (mCameraRenderer != null) {
            mCameraRenderer.release();
        }
        LocationHelper.getInstance().stop(this);
        FaceTracker.getInstance().release();
        if (mCameraBottomController != null) {
            mCameraBottomController.notifyActivityDestroyed();
        }
        CameraStatistics.flush();
        PopupManager.releasePopupWindow();
        super.onDestroy();
        RotationObserver.getInstance().stop();
        if (mVideoPlayHelper != null) {
            mVideoPlayHelper.release();
        }
    }

    public void onGridLinePreferenceChanged() {
        // The grid stays laid out and only its alpha toggles, 1 with reference_line on and 0 off.
        mGridLineView.setAlpha(AppPreferences.getInstance().getBoolean("reference_line", false) ? 1.0F : 0.0F);
    }

    /**
     * Flash changes are saved under "flash" for the front camera and under "torch" for the back
     * camera, the same keys setupFlash reads. The torch is switched only on user changes and only
     * with flash support, lit for index 1.
     */
    @Override
    public void onImageIndexChanged(SwitchImageButton button, int index, boolean changedByUser) {
        if (mFlashButton == button) {
            boolean isFrontCamera = mCustomCamera.isFrontCamera();
            if (isFrontCamera) {
                // On the front camera, the sensor helper's flash flag is on only for index 0.
                mCameraSensorHelper.setFlashEnabled(index == 0);
            }
            if (!changedByUser) {
                return;
            }

            AppPreferences.getInstance().putInt(isFrontCamera ? "flash" : "torch", index);
            if (!mCustomCamera.isFlashSupported()) {
                return;
            }
            mCustomCamera.setTorchOn(index == 1);
        } else if (mResizeButton == button) {
            // Screens no taller than 4:3 may not use ratio 0, which is moved to 1. For example,
            // 1440x1080 gives 1.333, so index 0 becomes 1, while 2400x1080 gives 2.22 and keeps 0.
            if (((float) App.screenHeight / (float) App.screenWidth) <= 1.3333334F && index == 0) {
                index = 1;
                mResizeButton.setDrawable(index);
            }
            if (changedByUser) {
                final int ratioIndex = index;
                // A user change first snapshots the current frame into the blur view and hides the
                // surface. It then stores and applies the ratio, resizes the surface, restyles for
                // the returned theme, and fades the surface back in after 1200 ms.
                mCameraRecordHelper.requestCapture(new CaptureCallback() {
                    @Override
                    public void onCaptured(Bitmap bitmap) {
                        if (mCameraSurfaceView.getAlpha() > 0F) {
                            mCameraSurfaceView.setAlpha(0F);
                            mBlurImageView.setImageBitmap(bitmap);
                        }
                        AppPreferences.getInstance().putInt("resize", ratioIndex);
                        mCustomCamera.setPreviewRatio(ratioIndex);
                        Theme theme = mCameraSurfaceView.setSurfaceViewSize(ratioIndex);
                        onThemeChanged(theme);
                        mCameraSurfaceView.setAlphaDelay(1.0F, 1200);
                        PlayerManager.getInstance().changeRatio(ActivityFuCamera.this, 0, ratioIndex);
                    }
                });
            } else {
                // A change not made by the user applies the ratio directly, with no snapshot, no
                // saved preference and no change to the effect player's ratio.
                mCustomCamera.setPreviewRatio(index);
                Theme theme = mCameraSurfaceView.setSurfaceViewSize(index);
                onThemeChanged(theme);
            }
        } else if (mTorchButton == button && changedByUser) {
            // The torch button keeps the flash button and the "torch" preference in step.
            mFlashButton.setDrawableIndex(index, false);
            AppPreferences.getInstance().putInt("torch", index);
            mCustomCamera.setTorchOn(index == 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With volume_pick on, the volume keys act as the shutter through onClick, so the 500 ms
        // debounce applies, and the key is consumed so the volume does not change.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && AppPreferences.getInstance().getBoolean("volume_pick", false)) {
            mTakePicBtn.callOnClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onOrientationSensorChanged(int orientation, int lastOrientation) {
        // An orientation of -1 is not passed on to the renderer.
        if (orientation != -1) {
            mCameraRenderer.setOrientation(orientation);
        }
    }

    /**
     * Pausing stops rendering and the sensors and cancels any countdown, pending start or running
     * take through stopTaken. Sticker video playback pauses only for a byte-frame effect.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mCameraRenderer != null) {
            mCameraRenderer.pause();
        }

        if (mCameraSensorHelper != null) {
            mCameraSensorHelper.disable();
        }
        hdPreviewHelper.setActive(false);
        stopTaken();
        if (PlayerManager.getInstance().getEffect() instanceof ByteFrameProcessor) {
            mVideoPlayHelper.pause();
        }
    }

    /**
     * Each known code gets its own ask-again message, and any other code keeps the builder's
     * default message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        CommenMaterialDialog.MaterialDialogBuilder builder = DialogFactory.createBuilder(this);
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            builder.message = getString(R.string.m_permissions_camera_ask_again);
        } else if (requestCode == REQUEST_PERMISSION_RECORD) {
            builder.message = getString(R.string.m_permissions_audio_ask_again);
        } else if (requestCode == REQUEST_PERMISSION_LOCATION) {
            builder.message = getString(R.string.m_permissions_location_ask_again);
        }
        PermissionDialog dialog = new PermissionDialog.Builder(this).setDialogBuilder(builder).setRequestCode(requestCode).build();
        dialog.show();
    }

    /**
     * The grant is checked again: if the permission is still missing, control falls through to
     * onPermissionsDenied. Location counts as granted only when ensurePermission returns true, and
     * any other code returns quietly.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (PermissionHelper.hasPermissions(this, PERMISSIONS_CAMERA)) {
                onCameraPermissionReady();
                return;
            }
        } else if (requestCode == REQUEST_PERMISSION_RECORD) {
            if (PermissionHelper.hasPermissions(this, PERMISSIONS_RECORD)) {
                mCameraBottomController.getMainOverlay().setRecordModel(true);
                return;
            }
        } else if (requestCode != REQUEST_PERMISSION_LOCATION || LocationHelper.getInstance().ensurePermission(this)) {
            return;
        }
        onPermissionsDenied(requestCode, list);
    }

    /**
     * When the surface is ready, the button animates to the new ratio at once. Otherwise the retry
     * task is rescheduled, after removing any pending copy so only one retry chain runs.
     */
    @Subscribe
    public void onPreviewRatioChanged(StickerSelectEvent event) {
        if (event.getIndex() != mResizeButton.getDrawableIndex()) {
            AppPreferences.getInstance().putInt("resize", event.getIndex());
            if (isSurfaceViewPrepared()) {
                mResizeButton.setDrawableIndex(event.getIndex(), true);
            } else {
                mMainHandler.removeCallbacks(mChangePreviewRatioTask);
                mMainHandler.postDelayed(mChangePreviewRatioTask, 300L);
            }
        }
    }

    /**
     * Undoes onPause. It also hides a leftover front flash and allows shots again after the save
     * screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCameraRenderer != null) {
            mCameraRenderer.resume();
        }
        if (mCameraSensorHelper != null) {
            mCameraSensorHelper.enable();
        }
        hdPreviewHelper.setActive(true);
        LocationHelper.getInstance().start(this, false);
        onGridLinePreferenceChanged();
        mFlashView.setVisibility(View.GONE);
        mTakenEnable = true;
    }

    @Subscribe
    public void onStickerChanged(StickerEvent event) {
        // A byte-frame effect plays the sticker's file as video, and any other effect pauses
        // playback.
        if (PlayerManager.getInstance().getEffect() instanceof ByteFrameProcessor) {
            StickerItem item = event.getStickerItem();
            mVideoPlayHelper.play(item.getPath());
        } else {
            mVideoPlayHelper.pause();
        }
    }

    @Override
    public void requestCameraFocus(float x1, float x2) {
        // Tap focus is off while the top overlay is type 6. The overlay manager's back handling
        // runs first, and its result is passed on to focusAt.
        if (mCameraBottomController.getTopOverlayType() == 6) {
            return;
        }
        boolean backPressed = mCameraBottomController.onBackPressed();
        int surfaceWidth = mCameraSurfaceView.getWidth();
        int surfaceHeight = mCameraSurfaceView.getHeight();
        int focusWidth = mCameraFocusView.getFocusWidth();
        mCustomCamera.focusAt(x1, x2, surfaceWidth, surfaceHeight, focusWidth, backPressed, this);
        mCameraFocusView.showCameraFocus(x1, x2);
        mCompensationSeekView.show();
        // Every tap focus also shows the exposure slider and resets it to the middle.
        mCompensationSeekView.setExposureCompensation(0.5F);
    }

    @Override
    public void requestCameraSwitch() {
        // Switching happens only while the shutter is idle. The current frame is frozen in the
        // blur view during the switch, and the surface fades back in after 1200 ms.
        if (mTakePicBtn.getState() == 0) {
            mCameraRecordHelper.requestCapture(new CaptureCallback() {
                @Override
                public void onCaptured(Bitmap bitmapCapture) {
                    if (mCameraSurfaceView.getAlpha() > 0F) {
                        mCameraSurfaceView.setAlpha(0F);
                        mBlurImageView.setImageBitmap(bitmapCapture);
                    }
                    mCameraRenderer.switchCamera();
                    mCameraSurfaceView.setAlphaDelay(1.0F, 1200);
                }
            });
        }
    }

    @Override
    public void requestCameraZoom(float scaleFactor) {
        if (mCustomCamera.isZoomSupported()) {
            mCustomCamera.setZoom(scaleFactor);
        }
    }

    @Override
    public void showDescription(String str) {
        mDescriptionView.setTextAndShow(str, 0);
    }

    public BottomOverlayManager getCameraBottomController() {
        return mCameraBottomController;
    }

    public CameraRenderer getCameraRenderer() {
        return mCameraRenderer;
    }

    public CameraSurfaceView getCameraSurfaceView() {
        return mCameraSurfaceView;
    }

    public CountDownView getCountDownView() {
        return mCountDownView;
    }

    public WaterMarkLayout getWaterMarkLayout() {
        return waterMarkLayout;
    }

    public boolean isRecordModel() {
        return mTakePicBtn.isRecordModel();
    }

    public boolean isSurfaceViewPrepared() {
        // Ready means fully opaque. Ratio and switch transitions set the alpha to 0 and restore it
        // to 1 only after their delay.
        return mCameraSurfaceView != null && mCameraSurfaceView.getAlpha() == 1.0F;
    }

    /**
     * Final step of a start, run directly or after the front flash delay. It copies the camera
     * side, location, orientation and watermark into the take before starting it.
     */
    private final Runnable startTakeCallback = new Runnable() {
        @Override
        public void run() {
            if (DebugConfig.DEBUG) {
                Log.e("lebing", "startTaken :333");
            }
            mBaseTaken.setFrontCamera(mCustomCamera.isFrontCamera());
            // The shot carries the location only with "location on photo" set.
            boolean located = AppPreferences.getInstance().getBoolean("location_photo", false);
            // With location_photo off, the take gets 0, 0 in place of coordinates.
            mBaseTaken.setLocation(located ? LocationHelper.getInstance().getLatitude() : 0,
                    located ? LocationHelper.getInstance().getLongitude() : 0);
            mBaseTaken.setOrientation(mCameraSensorHelper.getOrientation());
            mBaseTaken.setWatermark(waterMarkLayout.getBitmap());
            mBaseTaken.start();
            // Clearing the flag lets the next press through, and the running take is then guarded
            // by isTaking.
            isTakeCallbackHandler = false;
        }
    };

    public void startTaken() {
        if (DebugConfig.DEBUG) {
            Log.e("lebing", "startTaken mCountDownView.isRunning():" + mCountDownView.isRunning());
            Log.e("lebing", "startTaken mBaseTaken.isTaking():" + mBaseTaken.isTaking());
            Log.e("lebing", "startTaken !mCameraRenderer.isCameraPreviewFrame():" + !mCameraRenderer.isCameraPreviewFrame());
            Log.e("lebing", "startTaken !mTakenEnable:" + !mTakenEnable);
            Log.e("lebing", "startTaken isTakeCallbackHandler:" + isTakeCallbackHandler);
        }
        // A start needs no running countdown, no running take, a live camera preview frame, taking
        // enabled, and no pending start.
        if (!mCountDownView.isRunning()
                && !mBaseTaken.isTaking()
                && mCameraRenderer.isCameraPreviewFrame()
                && mTakenEnable
                && !isTakeCallbackHandler) {
            if (DebugConfig.DEBUG) {
                Log.e("lebing", "startTaken :222");
            }
            // Set before the countdown so that focus shots or volume keys arriving meanwhile are
            // refused.
            isTakeCallbackHandler = true;
            // With a countdown, the button goes to state 1 and the countdown overlay is shown;
            // stopTaken rolls both back.
            if (getCountDownTime() > 0) {
                mTakePicBtn.setState(1);
                mCameraBottomController.showCountDownOverlay(false);
            }
            mCountDownView.countDown(getCountDownTime(), () -> {
                // A front camera without burst waits 500 ms before taking when flash index 1 is
                // set on a device without flash support, or when index 0 is set and the sensor
                // reports low light. Only photos light the screen flash view; video just waits.
                if (mCustomCamera.isFrontCamera() && !AppPreferences.getInstance().getBoolean("continuous_shooting", false)) {
                    int flashIndex = mFlashButton.getDrawableIndex();
                    if (flashIndex == 1 && !mCustomCamera.isFlashSupported() || flashIndex == 0 && mCameraSensorHelper.isLowLight()) {
                        // light up the screen as a front flash and give it time before taking
                        if (!mTakePicBtn.isRecordModel()) {
                            hdPreviewHelper.prepare();
                            mFlashView.setVisibility(View.VISIBLE);
                        }
                        mMainHandler.postDelayed(startTakeCallback, 500L);
                        return;
                    }
                }
                startTakeCallback.run();
            });
        }
    }

    /**
     * Cancelling during a countdown only rolls the UI back; the take itself was never started. The
     * pending flag is cleared in every branch so a new start is possible.
     */
    public void stopTaken() {
        if (mCountDownView.isRunning()) {
            mCameraBottomController.popBackStack();
            mCountDownView.cancel();
            mTakePicBtn.setState(0);
        } else if (isTakeCallbackHandler) {
            // The start still waits for the front screen flash: it is dropped, and the flash and
            // the button are rolled back as at the end of a take.
            mMainHandler.removeCallbacks(startTakeCallback);
            mFlashView.setVisibility(View.GONE);
            hdPreviewHelper.reset();
            mTakePicBtn.setState(0);
            mCameraBottomController.popBackStack();
        } else {
            // With nothing pending, the stop goes to the take itself, and its onTakeEnded callback
            // resets the UI.
            mBaseTaken.stop();
        }
        isTakeCallbackHandler = false;
    }

    /**
     * Render callback that feeds each frame through the effect player, draws it into the current
     * take, serves snapshot requests and reports face tracking. Hint updates are posted to
     * mMainHandler, so all view work stays on the main thread.
     */
    private final class TrackingRenderer implements RenderCallback {
        /**
         * -1 means no state has been reported yet, 0 means no face was found in the last frame,
         * and 1 means at least one face was found.
         */
        private int lastTrackingState;
        private int frameWidth;
        private int frameHeight;
        private int surfaceWidth;
        private int surfaceHeight;

        /**
         * Written by requestCapture and read in onRenderAfter; volatile makes the flag seen across
         * threads.
         */
        private volatile boolean capturePending;
        /**
         * Cached surface-to-frame transform, rebuilt when the frame size changes and dropped when
         * the surface size changes.
         */
        private float[] transformMatrix;

        private final PlayerManager renderManager;
        private CaptureCallback captureCallback;
        private String trackingText;

        public TrackingRenderer() {
            lastTrackingState = -1;
            renderManager = PlayerManager.getInstance();
            trackingText = getString(R.string.fu_base_is_tracking_text);
        }

        /**
         * Finding a face dismisses the hint, and losing it shows the hint for 2000 ms.
         */
        private void showTrackingHint(int state) {
            if (state == 1) {
                mDescriptionView.dismissByText(trackingText);
            } else {
                mDescriptionView.setTextAndShow(trackingText, 2000);
            }
        }

        /**
         * Only one callback is kept, so a second request before the next frame replaces the first.
         * The callback is written before the volatile flag, so a reader that sees the flag also
         * sees the callback.
         */
        public void requestCapture(CaptureCallback callback) {
            this.captureCallback = callback;
            this.capturePending = true;
        }

        public void refreshTrackingText() {
            trackingText = getString(R.string.fu_base_is_tracking_text);
        }

        @Override
        public void onDrawFrameAfter() {
            // A hint is posted only on a change of state. From -1, a frame without a face changes
            // nothing, while the first frame with a face posts a dismiss. After that, 1 to 0 shows
            // the hint and 0 to 1 hides it.
            int state = renderManager.getFaceCount() > 0 ? 1 : 0;
            if (lastTrackingState != state) {
                if (lastTrackingState != -1 || state != 0) {
                    lastTrackingState = state;
                    TrackingRenderer tracker = this;
                    int hint = state;
                    mMainHandler.post(() -> tracker.showTrackingHint(hint));
                }
            }
        }

        @Override
        public void onRenderAfter(TextureFrame frame, RenderResult result) {
            TextureFrame.TextureInfo info = frame.getTextureInfo();
            // Frames without a valid texture, or arriving before the surface size is known, are
            // skipped entirely.
            if (info != null
                    && info.getId() > 0
                    && surfaceWidth != 0
                    && surfaceHeight != 0) {
                if (transformMatrix == null
                        || frameWidth != info.getWidth()
                        || frameHeight != info.getHeight()) {
                    frameWidth = info.getWidth();
                    frameHeight = info.getHeight();
                    transformMatrix = RenderConfig.createTransformMatrix(surfaceWidth, surfaceHeight, frameWidth, frameHeight);
                }

                // Every valid frame is drawn into the current take, which records or captures from
                // it.
                mBaseTaken.drawFrame(info.getId(), transformMatrix, RenderConfig.DEFAULT_MATRIX, surfaceWidth, surfaceHeight);
                // The flag is cleared before the task is built, so each request yields one
                // mirrored snapshot of the surface size.
                if (capturePending) {
                    capturePending = false;
                    TakeTask.Builder builder = new TakeTask.Builder()
                            .setTextureId(info.getId())
                            .setTransform(transformMatrix)
                            .setVertices(RenderConfig.DEFAULT_MATRIX)
                            .setMirror(true)
                            .setWidth(surfaceWidth)
                            .setHeight(surfaceHeight)
                            .setCallback(captureCallback);
                    TakeTask.start(builder);
                }
            }
        }

        @Override
        public void onRenderBefore(RenderFrame frame) {
            // The effect player renders each camera frame before it is drawn.
            renderManager.render(frame);
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            surfaceWidth = width;
            surfaceHeight = height;
            // A null matrix forces a rebuild on the next valid frame with the new surface size.
            transformMatrix = null;
        }

        @Override
        public void onSurfaceCreated() {
            // Starting from 1 makes a first frame without a face show the tracking hint.
            lastTrackingState = 1;
            renderManager.setup(0);
        }

        @Override
        public void onSurfaceDestroy() {
            // A snapshot still pending when the surface goes away is dropped, and its callback is
            // never called.
            capturePending = false;
            renderManager.stopRender();
        }
    }
}
