/*
 * Shared base for the app's activities. It wraps the context for theming, forwards lifecycle and
 * configuration events to ThemeManager, registers with EventBus when a subclass asks for it, and
 * routes permission results to the PermissionHelper callbacks. Before content is set, any activity
 * that does not report itself as the first one is sent to WelcomeActivity in three cases: privacy
 * is not accepted, the player is not ready, or storage or media permissions are missing. It
 * carries its own class name so that it can be reopened afterwards.
 */
package com.prisario.camera.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.prisario.base.activity.BActivity;
import com.prisario.camera.activity.WelcomeActivity;
import com.lb.library.IntentUtil;
import com.lb.library.LibConfig;
import com.lb.library.SystemBarUtils;
import com.lb.library.permission.PermissionHelper;

import org.greenrobot.eventbus.EventBus;

import app.camera.util.FeatureGate;

import app.beauty.PlayerManager;

import java.util.List;

import theme.ThemeManager;

public abstract class BaseActivity extends BActivity implements PermissionHelper.Callback {
    /**
     * Permission set checked by the startup gate below API 33, and by WelcomeActivity below API
     * 30.
     */
    public static final String[] PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    /**
     * Permission set checked by the startup gate on API 33 (TIRAMISU) and up.
     */
    public static final String[] PERMISSIONS_34 = {
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO"};

    /**
     * Intent extra holding the class name of the activity to reopen once WelcomeActivity has
     * finished startup.
     */
    protected static final String KEY_TARGET_CLASS_NAME = "KEY_TARGET_CLASS_NAME";
    /**
     * The context as passed in, kept before ThemeManager wraps it.
     */
    protected Context mBaseContext;

    /**
     * Subclasses that return true skip ThemeManager's resume hook.
     */
    protected boolean isCameraActivity() {
        return false;
    }

    protected boolean isBlackStatusText() {
        return false;
    }

    /**
     * Checked in both onContentViewReady and onDestroy, so a subclass must return the same value
     * both times for registration and unregistration to match.
     */
    protected boolean isBusNeeded() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        mBaseContext = newBase;
        super.attachBaseContext(ThemeManager.wrapContext(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(ThemeManager.updateConfiguration(this, newConfig));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isCameraActivity()) {
            ThemeManager.onActivityResume(this);
        }
    }

    public void changeNavigationBarColor(int color, boolean isBlack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(color);
            View view = getWindow().getDecorView();
            // Only the light-navigation-bar bit changes and the other visibility flags are kept.
            // isBlack true sets it and false clears it; below API 26 nothing happens.
            int vis = view.getSystemUiVisibility();
            int navbarColorBlack;
            if (isBlack) {
                navbarColorBlack = vis | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                navbarColorBlack = vis & (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            view.setSystemUiVisibility(navbarColorBlack);
        }
    }

    @Override
    protected void onDestroy() {
        if (isBusNeeded()) {
            EventBus.getDefault().unregister(this);
        }
        ThemeManager.onActivityDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();
        if (isBusNeeded()) {
            EventBus.getDefault().register(this);
        }
        if (isBlackStatusText()) {
            SystemBarUtils.setLightStatusBar(this, true);
        }
    }

    public void showDescription(String text) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionHelper with this activity as the callback, leading to
        // onPermissionsGranted or onPermissionsDenied. Both do nothing here until a subclass
        // overrides them.
        PermissionHelper.handleResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        ThemeManager.onActivityPreCreate(this, savedInstanceState);
        FeatureGate.handleIntent(getIntent());
        // Any activity other than the launcher goes back through WelcomeActivity until startup is complete
        if (!isFirstActivity() && (!LibConfig.getInstance().isPrivacyAccepted() || !PlayerManager.getInstance().isReady()
                || !PermissionHelper.hasPermissions(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PERMISSIONS_34 : PERMISSIONS))) {
            // The copied intent keeps the original extras. For example, a MainActivity opened too
            // early is replaced by WelcomeActivity with KEY_TARGET_CLASS_NAME set to
            // MainActivity's name and started in a new task, and this instance finishes and
            // returns true.
            Intent intent = IntentUtil.copy(getIntent());
            intent.setClass(this, WelcomeActivity.class);
            intent.putExtra(KEY_TARGET_CLASS_NAME, getClass().getName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent goes to FeatureGate before the base class handles it.
        FeatureGate.handleIntent(intent);
        super.onNewIntent(intent);
    }
}
