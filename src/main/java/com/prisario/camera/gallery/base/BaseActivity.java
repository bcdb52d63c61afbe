/*
 * Base activity for gallery screens whose onCreate runs a fixed template: language setup,
 * attaching AppState, an optional early exit, optional AppBus registration, inflating getLayoutId,
 * status bar fitting and tinting, one-time app initialisation, theme listener registration,
 * setContentView, bindView, and finally applying the current theme. Subclasses shape this template
 * by overriding the boolean hooks, not onCreate itself. onDestroy undoes the bus and theme
 * registrations by asking the same hooks again, so each hook should return the same value for the
 * whole life of the activity. Permission results are forwarded to PermissionHelper, with this
 * activity passed as its callback.
 */
package com.prisario.camera.gallery.base;

import android.Manifest;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prisario.appwall.model.ActivityFilter;
import com.prisario.b.AppBus;
import com.prisario.base.App;
import com.prisario.base.AppWallHelper;
import com.prisario.base.a.ColorTheme;
import com.prisario.base.a.ColorThemeManager;
import com.prisario.base.a.OnThemeChangedListener;
import com.prisario.c.LanguageDelegate;
import com.prisario.camera.gallery.b.GalleryMenuEntry;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.camera.gallery.module.b.GalleryConfigChangeEvent;
import com.prisario.camera.gallery.util.GallerySettings;
import com.prisario.camera.gallery.util.c.HideListSaveListener;
import com.lb.library.StatusBarUtil;
import com.lb.library.AppState;
import com.lb.library.DensityUtil;
import com.lb.library.permission.PermissionHelper;

import hd.photo.video.selfie.camera.R;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements OnThemeChangedListener, PermissionHelper.Callback {
    public static final String GROUP_ENTITY = "group_entity";
    public static final String DATA_TYPE = "data_type";
    public static final int REQUEST_PREMISSION = 2000;
    public static final String[] STORAGE_PERMISSIONS = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Root view inflated in onCreate; stays null when interceptBeforeSetContentView returns true,
     * because onCreate returns before inflating.
     */
    protected View mContentView;
    /**
     * Set false in onCreate only after the intercept check, and set true as the first step of
     * onDestroy.
     */
    public boolean isDestory;

    static {
        // Runs once, when the class is first loaded, before any subclass instance exists.
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Identity comparison with the activity AppState reports as topmost; a different instance of
     * the same class does not count.
     */
    protected boolean isTopActivity() {
        return AppState.getInstance().getTopActivity() == this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Posted before the language override below, so bus listeners receive the system
        // configuration rather than the replacement.
        AppBus.getInstance().post(GalleryConfigChangeEvent.create(newConfig));
        // When the condition holds, the incoming configuration is replaced by a fresh one filled
        // by LanguageDelegate.fillConfiguration, so the superclass sees that one instead of the
        // system's.
        if (GallerySettings.getInstance().isUseEnglish()) {
            newConfig = new Configuration();
            LanguageDelegate.fillConfiguration(this, newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before the intercept check, so it also applies to
        // activities that intercept.
        LanguageDelegate.onCreate(this, savedInstanceState);
        AppState.getInstance().attach(getApplication());
        // Returning true skips everything below, including inflation and the listener
        // registrations; onDestroy still runs its unregister steps in that case.
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        if (needRegisterAppBus()) {
            AppBus.getInstance().register(this);
        }
        isDestory = false;
        mContentView = getLayoutInflater().inflate(getLayoutId(), null);
        // Only layouts that contain this id get a spacer sized to the status bar height.
        View marginTop = mContentView.findViewById(R.id.action_bar_margin_top);
        if (marginTop != null)
            StatusBarUtil.fitStatusBarHeight(marginTop);
        // Tints the status bar from the current theme; onThemeChanged at the end of onCreate
        // repeats this.
        changeStateBar();
        // One-time process setup: the first activity created runs this block, and later ones see
        // the flag already set and skip it.
        if (!AppState.getInstance().isInitialized()) {
            AppState.getInstance().setInitialized(true);
            if (App.measureScreenWidth) {
                // Stores the configuration's screenWidthDp after conversion through
                // DensityUtil.dp2px.
                App.screenWidth = DensityUtil.dp2px(this, getResources().getConfiguration().screenWidthDp);
            }
            AppWallHelper.loadOnResume(getApplication(), new ActivityFilter() {
                @Override
                public boolean matches(Activity activity) {
                    // Matches by simple class name only, so any activity class with that exact
                    // simple name passes the filter.
                    return "FUCameraActivity".equals(activity.getClass().getSimpleName());
                }
            });
            AppWallHelper.init(getApplication());
            FirebaseAnalytics.getInstance(this);
        }
        if (needColorListener()) {
            // Registered before the content view is set; onDestroy removes it only if this hook
            // still returns true.
            ColorThemeManager.getInstance().addListener(this);
        }
        if (mContentView != null) {
            setContentView(mContentView);
        }
        // Called even when the layout did not inflate, so overrides must accept the view that was
        // given.
        bindView(mContentView, savedInstanceState);
        // Applies the current theme once immediately, so the status bar is tinted without waiting
        // for a change event.
        onThemeChanged(ColorThemeManager.getInstance().getTheme());
    }

    protected boolean needColorListener() {
        return true;
    }

    public void changeStateBar() {
        // Subclasses returning false keep the status bar colour untouched, both here and on every
        // theme change.
        if (isTranslucentStatusStyle()) {
            StatusBarUtil.setStatusBarColor(this, ColorThemeManager.getInstance().getTheme().getStatusBarColor());
        }
    }

    protected boolean isShowNavigationIcon() {
        return true;
    }

    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    protected boolean needRegisterAppBus() {
        return false;
    }

    /**
     * Hook checked after language setup and before any view work; override to finish or redirect
     * early.
     */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    protected abstract int getLayoutId();

    /**
     * Called once per onCreate after setContentView; the default does nothing.
     */
    protected void bindView(View contentView, Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        isDestory = true;
        LanguageDelegate.onDestroy(this);
        if (needRegisterAppBus()) {
            // Exceptions from unregistering are swallowed, so this step never stops the rest of
            // onDestroy.
            try {
                AppBus.getInstance().unregister(this);
            } catch (Exception e) {
            }
        }
        if (needColorListener()) {
            ColorThemeManager.getInstance().removeListener(this);
        }
        // The superclass runs last, after this activity's own registrations are released.
        super.onDestroy();
    }

    /**
     * The popup menu getters all return null unless a subclass overrides them, so callers get no
     * entries by default.
     */
    public List<GalleryMenuEntry> getMainPopupItem() {
        return null;
    }

    public List<GalleryMenuEntry> getFirstSubPopupItem() {
        return null;
    }

    public List<GalleryMenuEntry> getSecondSubPopupItem() {
        return null;
    }

    public List<GalleryMenuEntry> getThirdSubPopupItem() {
        return null;
    }

    public List<GalleryMenuEntry> getMainTypePopupItem() {
        return null;
    }

    public List<GalleryMenuEntry> getTopMorePopupItem() {
        return null;
    }

    public List<GalleryMenuEntry> getTopSubPopupItem() {

        return null;
    }

    public List<GalleryMenuEntry> getBottomMorePopupItem() {
        return null;
    }

    public List<GalleryMenuEntry> getBottomSubPopupItem() {
        return null;
    }

    @Override
    public void onThemeChanged(ColorTheme theme) {
        changeStateBar();
    }

    @Override
    protected void onResume() {
        // Language handling runs before the superclass resumes.
        LanguageDelegate.onResume(this);
        super.onResume();
    }

    /**
     * Does nothing by default, and the listener is never called here.
     */
    public void saveHideList(List<ImageEntity> list, HideListSaveListener listener) {

    }

    public View getContentView() {
        return this.mContentView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass is handled first, then PermissionHelper routes the result to
        // onPermissionsGranted or onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handleResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
