/*
 * Builds the home screen of a camera app and routes each tap to a screen. It shows a grid of
 * camera modes and editing tools and sizes and spaces them from the screen's real aspect ratio.
 * Each tap goes to a camera mode, photo picker, video picker, gallery or settings screen. Taps
 * pass a 600 ms debounce in onClick, and every entry except the camera tiles and the floating bar
 * first goes through FeatureGate.runWithGate. The gallery thumbnail is looked up on a background
 * executor and reloaded by the two @Subscribe handlers, with isBusNeeded returning true. A
 * language change reported by settings reapplies the locale and rebuilds the content view, and
 * paddingTop carries the top layout's padding into the next bindView.
 */
package com.prisario.camera.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.utils.PhotoSelectImp;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.update.UpdateManager;
import com.lb.library.AndroidUtil;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtil;
import com.lb.library.WindowUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import hd.photo.video.selfie.camera.R;

import org.greenrobot.eventbus.Subscribe;

import app.camera.util.AppPreferences;
import app.camera.util.FeatureGate;
import executor.BackgroundExecutor;
import data.AlbumManager;
import event.EventFactory;
import event.MediaChangeEvent;
import image.ModifiedSignature;
import language.LanguageHelper;
import language.LanguageManager;

import java.io.File;
import java.util.Locale;

public class MainActivity extends BaseActivity implements OnClickListener {
    /**
     * Time in ms of the last tap that onClick accepted. It starts at 0, so the first tap always
     * passes, and ignored taps leave it unchanged.
     */
    private long mLastClickTime;

    public static final int REQUEST_IMAGE_EDIT = 2;
    public static final int REQUEST_CODE_ENTER_SELECT = 3;
    /**
     * The only request code this class starts an activity with and handles in onActivityResult; it
     * is used for the settings screen.
     */
    public static final int REQUEST_SETTING = 5;
    /**
     * Gallery shortcut button, assigned in bindView and later given its image by loadGalleryThumb.
     */
    private AppCompatImageView mGalleryBtn;

    /**
     * Top padding of top_layout, recorded in onSaveInstanceState. bindView reapplies it only when
     * it is above zero.
     */
    private int paddingTop;

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Runs before the superclass hook, so the window is configured before any content view
        // exists.
        WindowUtil.setup(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // Only a fresh start initialises FeatureGate; a restore, or any other non-null bundle,
        // skips it.
        if (savedInstanceState == null) {
            FeatureGate.init(this);
        }
        changeNavigationBarColor(Color.WHITE, true);

        // Once the "enter_camera" preference is true, the update check is skipped.
        if (!AppPreferences.getInstance().getBoolean("enter_camera", false)) {
            UpdateManager.getInstance().checkUpdate(this, savedInstanceState);
        }
        
        WindowManager windowManager = getWindowManager();
        Point point = new Point();
        // getRealSize gives the full display size without subtracting system bars, so scale
        // reflects the physical aspect ratio.
        windowManager.getDefaultDisplay().getRealSize(point);

        // The width in px is taken from screenWidthDp. For example, a 1080x2340 display at density
        // 3 with 360 dp gives windowWidth 1080 and scale 2340/1080 ≈ 2.17.
        int windowWidth = DensityUtil.dp2px(this, getResources().getConfiguration().screenWidthDp);
        float scale = (float) point.y / windowWidth;
        // Threshold for showing the banner, 64% of the width; with 1080 px it is 691.2 px.
        final float topOffset = windowWidth * 0.64f;
        final ImageView mBannerView = findViewById(R.id.main_banner);
        View mainFunction = findViewById(R.id.main_function_layout);
        mainFunction.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The banner shows only when the function layout starts at or below the threshold,
                // which leaves room above it; otherwise it is removed from layout.
                if (top >= topOffset) {
                    mBannerView.setVisibility(View.VISIBLE);
                } else {
                    mBannerView.setVisibility(View.GONE);
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBannerView.getLayoutParams();
                // The banner is placed 82% of the width above the function layout's top, clamped
                // at 0. With width 1080, top 1000 gives 1000 - 885.6 = 114.4, cast to 114. Top 800
                // gives -85, which becomes 0.
                layoutParams.topMargin = (int) (top - windowWidth * 0.82f);
                if (layoutParams.topMargin < 0)
                    layoutParams.topMargin = 0;
                mBannerView.setLayoutParams(layoutParams);
            }
        });
        // Only screens taller than 1.9:1 get the enlarged margins, in three tiers: above 2.1,
        // above 2.0, and otherwise the smallest. Ratios up to 1.9 keep the layout's own margins.
        if (scale > 1.9) {
            View mBottomLayout = findViewById(R.id.main_bottom_layout);
            View mTextLayout = findViewById(R.id.main_text);
            ViewGroup.MarginLayoutParams bottomLp = (ViewGroup.MarginLayoutParams) mBottomLayout.getLayoutParams();
            ViewGroup.MarginLayoutParams textLp = (ViewGroup.MarginLayoutParams) mTextLayout.getLayoutParams();
            ViewGroup.MarginLayoutParams functionLp = (ViewGroup.MarginLayoutParams) mainFunction.getLayoutParams();
            if (scale > 2.1) {
                bottomLp.topMargin = DensityUtil.dp2px(this, 24f);
                bottomLp.bottomMargin = DensityUtil.dp2px(this, 24f);
                textLp.topMargin = DensityUtil.dp2px(this, 12f);
                textLp.bottomMargin = DensityUtil.dp2px(this, 12f);
                functionLp.bottomMargin = DensityUtil.dp2px(this, 24f);
            } else if (scale > 2) {
                bottomLp.topMargin = DensityUtil.dp2px(this, 20f);
                bottomLp.bottomMargin = DensityUtil.dp2px(this, 20f);
                textLp.topMargin = DensityUtil.dp2px(this, 10f);
                textLp.bottomMargin = DensityUtil.dp2px(this, 10f);
                functionLp.bottomMargin = DensityUtil.dp2px(this, 16f);
            } else if (scale > 1.9) {
                bottomLp.topMargin = DensityUtil.dp2px(this, 16f);
                bottomLp.bottomMargin = DensityUtil.dp2px(this, 16f);
                textLp.topMargin = DensityUtil.dp2px(this, 9f);
                textLp.bottomMargin = DensityUtil.dp2px(this, 9f);
                functionLp.bottomMargin = DensityUtil.dp2px(this, 8f);
            }
            // Margin changes on the params objects take effect only once they are set back on each
            // view.
            mBottomLayout.setLayoutParams(bottomLp);
            mTextLayout.setLayoutParams(textLp);
            mainFunction.setLayoutParams(functionLp);
        }
        
        // The banner is cached on disk only, bypassing Glide's memory cache.
        Glide.with(this).load(R.drawable.main_banner).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(mBannerView);
        // One 8 dp corner radius is shared by all seven camera tile backgrounds.
        int radius = DensityUtil.dp2px(this, 8f);
        View mCameraItem = findViewById(R.id.camera_beauty);
        mCameraItem.setOnClickListener(this);
        // Each camera tile gets this as its click listener and a rounded colored background with a
        // ripple from setItemBackground.
        setItemBackground(0xFFFA79A8, radius, mCameraItem);
        mCameraItem = findViewById(R.id.camera_filter);
        mCameraItem.setOnClickListener(this);
        setItemBackground(0xFF65B3FF, radius, mCameraItem);
        mCameraItem = findViewById(R.id.camera_stickers);
        mCameraItem.setOnClickListener(this);
        setItemBackground(0xFFA08BF0, radius, mCameraItem);
        mCameraItem = findViewById(R.id.camera_ar_mesh);
        mCameraItem.setOnClickListener(this);
        setItemBackground(0xFF7CE5CC, radius, mCameraItem);//天蓝绿色
        mCameraItem = findViewById(R.id.camera_background);
        mCameraItem.setOnClickListener(this);
        setItemBackground(0xFFFF9D71, radius, mCameraItem);//暖橙色
        mCameraItem = findViewById(R.id.camera_gesture);
        mCameraItem.setOnClickListener(this);
        setItemBackground(0xFFD190EC, radius, mCameraItem);//淡紫色
        mCameraItem = findViewById(R.id.camera_watermark);
        mCameraItem.setOnClickListener(this);
        setItemBackground(0xFF50D3E8, radius, mCameraItem);//冰蓝色

        mGalleryBtn = findViewById(R.id.main_item_gallery);
        mGalleryBtn.setOnClickListener(this);

        // Four items fit per row after 48 dp of total spacing. At density 3 with width 1080: (1080
        // - 144) / 4 = 234 px each.
        int itemWidth = (windowWidth - DensityUtil.dp2px(this, 48f)) / 4;
        // setViewWidth also registers this as the click listener, so these eight items reach
        // onClick through it.
        setViewWidth(R.id.main_item_beautify, itemWidth);
        setViewWidth(R.id.main_item_templates, itemWidth);
        setViewWidth(R.id.main_item_edit, itemWidth);
        setViewWidth(R.id.main_item_collage, itemWidth);
        setViewWidth(R.id.main_item_freestyle, itemWidth);
        setViewWidth(R.id.main_item_multi_fit, itemWidth);
        setViewWidth(R.id.main_item_pic_sew, itemWidth);
        setViewWidth(R.id.main_item_video_cut, itemWidth);
        findViewById(R.id.main_setting).setOnClickListener(this);

        findViewById(R.id.main_floating_action_bar).setOnClickListener(this);

        // First thumbnail load; later loads come from the event handlers.
        loadGalleryThumb();

        // A positive saved padding is reapplied to top_layout. Left and right padding are set to 0
        // here.
        if (paddingTop>0){
            ViewGroup topLayout = findViewById(R.id.top_layout);
            topLayout.setPadding(0,paddingTop,0,0);
        }
    }

    /**
     * The latest image path is looked up off the main thread, and the view is touched back on the
     * UI thread, unless the screen is finishing or destroyed by then. An empty or null path shows
     * the default album drawable.
     */
    private void loadGalleryThumb() {
        BackgroundExecutor.get().execute(() -> {
            String thumb = AlbumManager.getInstance().getLatestImagePath();
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (TextUtils.isEmpty(thumb)) {
                    mGalleryBtn.setImageResource(R.drawable.default_gallery_albums);
                } else {
                    File file = new File(thumb);
                    // The file's last-modified time is passed as the Glide signature, so the same
                    // path with a new timestamp loads anew. File.lastModified returns 0 when the
                    // file is missing.
                    Glide.with(this).load(thumb).placeholder(R.drawable.default_gallery_albums).error(R.drawable.default_gallery_albums).centerCrop().signature(new ModifiedSignature(file.lastModified())).into(mGalleryBtn);
                }
            });
        });
    }



    /**
     * Each event starts a new background lookup, so several events in a row queue several loads;
     * each still checks that the activity is alive before touching the view.
     */
    @Subscribe
    public void onDataChanged(EventFactory event) {
        loadGalleryThumb();
    }

    @Subscribe
    public void onDataChanged(MediaChangeEvent event) {
        loadGalleryThumb();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Logged only in debug builds.
        if (DebugConfig.DEBUG) Log.e("MainActivity", "onActivityResult:" + requestCode + " " + resultCode);
        switch (requestCode) {
            case REQUEST_SETTING:
                // A result with no intent data, for example when settings is closed without
                // setting one, changes nothing.
                if (intent != null) {
                    boolean isLanguageChanged = intent.getBooleanExtra("is_language_changed", false);
                    //如果语言改变，强行重启移动主页
                    if (isLanguageChanged) {
                        Locale locale;
                        // When "use_english_key" is set, the locale is English; otherwise the
                        // device default locale is used. The configuration is rewritten in place
                        // and applied before the view is rebuilt.
                        if (AppPreferences.getInstance().getBoolean("use_english_key", false)) {
                            locale = new Locale("en", "");
                        } else {
                            locale = LanguageHelper.getLocale();
                        }
                        // The resources' Configuration object is changed in place and then pushed
                        // back through onConfigurationChanged below.
                        Configuration configuration = getResources().getConfiguration();
                        configuration.setLocale(locale);
                        // From Android N the locale list is set as well, so it matches the single
                        // locale just chosen.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            configuration.setLocales(new LocaleList(locale));
                        }
                        // Called directly so that updateConfiguration writes the new locale into
                        // the resources before the layout is inflated again.
                        onConfigurationChanged(configuration);
                        LanguageManager.apply(this, null);
                        // The content view is rebuilt with the new locale. An empty but non-null
                        // Bundle is passed, so when it reaches bindView, FeatureGate.init is
                        // skipped.
                        prepareContentView(new Bundle());
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling is delegated to FeatureGate. AndroidUtil.end is passed as the runnable to
        // run when the screen should close.
        FeatureGate.handleBack(this, new Runnable() {
            @Override
            public void run() {
                AndroidUtil.end(MainActivity.this);
            }
        });

    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Debounce: with accepted taps at t = 1000, a tap at 1400 is dropped and one at 1650 is
        // accepted. A dropped tap does not push the window forward.
        if (currentTime - mLastClickTime < 600) {
            return;
        }
        mLastClickTime = currentTime;

        int id = v.getId();
        // The seven camera tiles open ActivityFuCamera directly with their mode, without going
        // through runWithGate.
        if (id == R.id.camera_beauty) {
            FeatureGate.setNavigating(true);
            ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_BEAUTY);
        } else if (id == R.id.camera_filter) {
            FeatureGate.setNavigating(true);
            ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_FILTER);
        } else if (id == R.id.camera_stickers) {
            FeatureGate.setNavigating(true);
            ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_STICKER);
        } else if (id == R.id.camera_ar_mesh) {
            FeatureGate.setNavigating(true);
            ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_AR_MESH);
        } else if (id == R.id.camera_background) {
            FeatureGate.setNavigating(true);
            ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_BACKGROUND);
        } else if (id == R.id.camera_gesture) {
            FeatureGate.setNavigating(true);
            ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_GESTURE);
        } else if (id == R.id.camera_watermark) {
            FeatureGate.setNavigating(true);
            ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_WATERMARK);
        } else if (id == R.id.main_item_gallery) {
            // For gated entries, setNavigating and the navigation run only when FeatureGate
            // invokes the runnable.
            FeatureGate.runWithGate(this, true, new Runnable() {
                @Override
                public void run() {
                    FeatureGate.setNavigating(true);
                    AndroidUtil.start(MainActivity.this, com.prisario.gallery.activity.MainActivity.class);
                }
            });
        } else if (id == R.id.main_item_beautify) {
            FeatureGate.runWithGate(this, true, new Runnable() {
                @Override
                public void run() {
                    FeatureGate.setNavigating(true);
                    // Beautify alone opens PhotoSelectActivity directly rather than through
                    // FeatureFlags, with type 10 and a single photo.
                    PhotoSelectActivity.openActivity(MainActivity.this, 1, new PhotoSelectParams()
                            .setType(10).setSelectListener(new PhotoSelectImp()).setMaxCount(1));
                }
            });
        } else if (id == R.id.main_item_templates) {
            FeatureGate.runWithGate(this, true, new Runnable() {
                @Override
                public void run() {
                    FeatureGate.setNavigating(true);
                    FeatureFlags.openPoster(MainActivity.this, 1, new PosterParams());
                }
            });
        } else if (id == R.id.main_item_edit) {
            FeatureGate.runWithGate(this, true, new Runnable() {
                @Override
                public void run() {
                    FeatureGate.setNavigating(true);
                    FeatureFlags.openPhotoSelect(MainActivity.this, 1, new PhotoSelectParams()
                            .setType(0).setSelectListener(new PhotoSelectImp()).setMaxCount(1));
                }
            });
        } else if (id == R.id.main_item_collage) {
            FeatureGate.runWithGate(this, true, new Runnable() {
                @Override
                public void run() {
                    FeatureGate.setNavigating(true);
                    // Picker limits differ by tool: edit takes 1 photo, collage up to 18, and
                    // freestyle, multi-fit and stitching up to 9.
                    FeatureFlags.openPhotoSelect(MainActivity.this, 1, new PhotoSelectParams()
                            .setType(1).setSelectListener(new PhotoSelectImp()).setMaxCount(18));
                }
            });
        } else if (id == R.id.main_item_freestyle) {
            FeatureGate.runWithGate(this, true, new Runnable() {
                @Override
                public void run() {
                    FeatureGate.setNavigating(true);
                    FeatureFlags.openPhotoSelect(MainActivity.this, 1, new PhotoSelectParams()
                            .setType(2).setSelectListener(new PhotoSelectImp()).setMaxCount(9));
                }
            });
        } else if (id == R.id.main_item_multi_fit) {
            FeatureGate.runWithGate(this, true, new Runnable() {
                @Override
                public void run() {
                    FeatureGate.setNavigating(true);
                    FeatureFlags.openPhotoSelect(MainActivity.this, 1, new PhotoSelectParams()
                            .setType(4).setSelectListener(new PhotoSelectImp()).setMaxCount(9));
                }
            });
        } else if (id == R.id.main_item_pic_sew) {
            FeatureGate.runWithGate(this, true, new Runnable() {
                @Override
                public void run() {
                    FeatureGate.setNavigating(true);
                    FeatureFlags.openPhotoSelect(MainActivity.this, 1, new PhotoSelectParams()
                            .setType(3).setSelectListener(new PhotoSelectImp()).setMaxCount(9));
                }
            });
        } else if (id == R.id.main_item_video_cut) {
            FeatureGate.runWithGate(this, true, new Runnable() {
                @Override
                public void run() {
                    FeatureGate.setNavigating(true);
                    VideoSelectActivity.open(MainActivity.this, 1);
                }
            });
        } else if (id == R.id.main_setting) {
            FeatureGate.runWithGate(this, true, new Runnable() {
                @Override
                public void run() {
                    FeatureGate.setNavigating(true);
                    // The only entry started for a result; its result arrives in onActivityResult
                    // under REQUEST_SETTING.
                    startActivityForResult(new Intent(MainActivity.this, FUSettingsActivity.class), REQUEST_SETTING);
                }
            });
        } else if (id == R.id.main_floating_action_bar) {
            FeatureGate.setNavigating(true);
            // The floating bar opens the camera without a preset mode.
            ActivityFuCamera.open(this, ActivityFuCamera.START_FOR_NONE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Writes the configuration into the activity's resources with the current display metrics,
        // so later resource lookups use its locale.
        getResources().updateConfiguration(newConfig, dm);
    }




    @Override
    protected void onResume() {
        super.onResume();
        // FeatureGate is told about every resume of this screen.
        FeatureGate.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ViewGroup topLayout = findViewById(R.id.top_layout);
        // Records the current top padding for a later bindView. It assumes top_layout is present
        // in the current content view.
        this.paddingTop = topLayout.getPaddingTop();
    }

    /**
     * 设置背景
     */
    public void setItemBackground(int color, int radius, View view) {
        // One shape serves as both the ripple's content and its mask, so the white ripple stays
        // inside the rounded corners. Before Lollipop only the plain shape is set.
        GradientDrawable orangeItemShape = new GradientDrawable();
        orangeItemShape.setCornerRadius(radius);
        orangeItemShape.setColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackground(new RippleDrawable(ColorStateList.valueOf(0xFFFFFFFF), orangeItemShape, orangeItemShape));
        } else {
            view.setBackground(orangeItemShape);
        }
    }

    /**
     * 设置宽度
     */
    public void setViewWidth(int viewID, int width) {
        // The view must exist and already have layout params, or this fails with a
        // NullPointerException. Only the width is changed, and the view also gets this activity as
        // its click listener.
        View view = findViewById(viewID);
        view.setOnClickListener(this);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }

}
