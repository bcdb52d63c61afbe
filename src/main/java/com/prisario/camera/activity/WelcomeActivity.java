/*
 * Runs the launch sequence. It checks or requests the media permissions for the device's API
 * level, prepares the attribute cache and player data on a background thread, and after at least
 * INTERVAL_TIME milliseconds opens the next screen on the main thread. Control passes from
 * bindView through executeWhenActivityCreated, executeAfterPrivacyPolicySucceed,
 * executeAfterPermissionSucceed, PreloadThread and ContinueRunnable, and ends in
 * executeAfterDataSucceed. When BaseActivity redirected here from another activity, the class
 * named in KEY_TARGET_CLASS_NAME is reopened with the original intent; otherwise a stored
 * preference chooses the camera or the main screen. Permission results come back through
 * onPermissionsGranted, onPermissionsDenied or onActivityResult and rejoin the same chain.
 */
package com.prisario.camera.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.IntentUtil;
import com.lb.library.LibConfig;
import com.lb.library.ListUtil;
import com.lb.library.MainThreadExecutor;
import com.lb.library.WindowUtil;
import com.lb.library.DebugConfig;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;

import analytics.Analytics;

import attribute.AttributeCache;

import app.camera.util.AppPreferences;
import helper.DialogFactory;
import app.camera.util.FeatureGate;

import app.beauty.PlayerManager;

import java.io.File;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    /**
     * Permission set requested on API 30 to 32, chosen by getPermission.
     */
    public static final String[] PERMISSIONS_30 = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.ACCESS_MEDIA_LOCATION",
    };
    /**
     * Permission set requested on API 33 and up, where media-type read access replaces the
     * external storage permissions.
     */
    public static final String[] PERMISSIONS_33 = {
            "android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO",
            "android.permission.ACCESS_MEDIA_LOCATION",
    };
    /**
     * Request code shared by the permission request and onActivityResult, which checks the
     * permissions again when this code comes back.
     */
    private static final int REQUEST_CODE_FOR_STORAGE = 1;
    /**
     * Minimum splash duration in milliseconds. PreloadThread subtracts its own work time from it,
     * and the ready path waits for all of it.
     */
    private static final int INTERVAL_TIME = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Message what 0 continues to the same final step that ContinueRunnable reaches.
            switch (msg.what) {
                case 0:
                    executeAfterDataSucceed();
                    break;
            }
        }
    };

    /**
     * Posted with a delay to continue the launch. The destroyed check stops it from opening
     * another screen when the activity was closed during the wait.
     */
    private static final class ContinueRunnable implements Runnable {
        private final WelcomeActivity activity;

        private ContinueRunnable(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity != null && !activity.isDestroyed()) {
                activity.executeAfterDataSucceed();
            }
        }
    }

    /**
     * Prepares the attribute cache and player data in the background, then continues
     * once at least {@link #INTERVAL_TIME} milliseconds have passed since it started.
     */
    private static final class PreloadThread extends Thread {
        private final Context context;
        private final ContinueRunnable continueTask;

        public PreloadThread(Context context, ContinueRunnable continueTask) {
            this.context = context;
            this.continueTask = continueTask;
        }

        @Override
        public void run() {
            // The start time is taken before any work, so the remaining wait counts the whole
            // preparation. Example: if preparation takes 400 ms, remainTime is 1500 - 400 = 1100
            // and the continue task runs 1100 ms later; if it takes 2000 ms, max(0, -500) gives 0
            // and it runs at once.
            long now = SystemClock.elapsedRealtime();
            File cacheDir = context.getCacheDir();
            // Falls back to the files directory when no cache directory is returned.
            if (cacheDir == null) {
                cacheDir = context.getFilesDir();
            }
            String path = cacheDir.getPath() + File.separator + "attribute";
            File attributeFile = new File(path);
            // Creates the attribute directory, with any missing parents, before the cache is
            // pointed at it.
            if (!attributeFile.exists()) {
                attributeFile.mkdirs();
            }
            AttributeCache.getInstance().setPath(path);
            PlayerManager.getInstance().prepare();
            long costTime = SystemClock.elapsedRealtime() - now;
            long remainTime = Math.max(0L, INTERVAL_TIME - costTime);
            // Posting through the main-thread executor makes executeAfterDataSucceed run on the
            // main thread, even though this method runs on the background thread.
            MainThreadExecutor.getInstance().postDelayed(continueTask, remainTime);
        }
    }

    @Override
    protected boolean isFirstActivity() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // An instance that is not the task root, once privacy is accepted, ends itself at once and
        // returns true.
        if (!isTaskRoot() && LibConfig.getInstance().isPrivacyAccepted()) {
            AndroidUtil.end(this);
            return true;
        } else {
            // Otherwise the window is set up and BaseActivity's checks run. Its redirect does not
            // apply here because isFirstActivity returns true.
            WindowUtil.setupWindow(this);
            return super.interceptBeforeSetContentView(savedInstanceState);
        }
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // Starts the launch chain once the view is bound.
        executeWhenActivityCreated();
    }

    private void executeAfterDataSucceed() {
        if (DebugConfig.DEBUG) {
            Log.e("WelcomeActivity", "executeAfterDataSucceed");
        }
        // Marks the app as launched before leaving, on both the forwarding path and the normal
        // path.
        LibConfig.getInstance().setLaunched(true);
        // The incoming intent is copied so that its extras travel to the target activity.
        Intent intent = IntentUtil.copy(getIntent());
        String targetClassName = intent.getStringExtra(KEY_TARGET_CLASS_NAME);
        // Only an exported activity of this package is reopened by class name. An unknown or
        // non-exported name falls through to the normal start screen.
        if (targetClassName != null && isExportedActivity(targetClassName)) {
            intent.setClassName(this, targetClassName);
            startActivity(intent);
            AndroidUtil.end(this);
            return;
        }
        // Overwrites the width App measured with the decor view width of this window.
        App.screenWidth = getWindow().getDecorView().getWidth();
        // The rest waits until FeatureGate reports ready. It then resets the player and clears two
        // stored values. It opens the camera screen when the enter_camera preference is true and
        // the main screen otherwise, flagging it as the first entry.
        FeatureGate.runWhenReady(this, new Runnable() {
            @Override
            public void run() {
                PlayerManager.getInstance().reset();
                AppPreferences.getInstance().remove("continuous_shooting");
                AppPreferences.getInstance().put("EDIT_LOCATION", null);
                Intent mainIntent;
                if (AppPreferences.getInstance().getBoolean("enter_camera", false)) {
                    mainIntent = new Intent(WelcomeActivity.this, ActivityFuCamera.class);
                } else {
                    mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                }
                mainIntent.putExtra("IS_FIRST_ENTER_KEY", true);
                startActivity(mainIntent);
                AndroidUtil.end(WelcomeActivity.this);
            }
        });
    }

    private boolean isExportedActivity(String className) {
        try {
            // Looks the class up as a component of this app's package. A name that does not
            // resolve throws NameNotFoundException, which gives false.
            ActivityInfo info = getPackageManager().getActivityInfo(new ComponentName(this, className), 0);
            return info.exported;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permissions are checked again when this request code returns. If all are held the launch
        // continues; if any is missing the activity closes.
        if (requestCode == REQUEST_CODE_FOR_STORAGE) {
            if (PermissionHelper.hasPermissions(this, getPermission())) {
                executeAfterPermissionSucceed();
            } else {
                finish();
            }
        }
    }

    private void executeAfterPermissionSucceed() {
        if (DebugConfig.DEBUG) {
            Log.e("WelcomeActivity", "executeAfterPermissionSucceed");
        }
        // There are three paths. Before privacy is accepted, the SDKs and analytics start and the
        // data is preloaded. After acceptance with the player not ready, only the preload runs.
        // With everything ready, the launch simply waits the full INTERVAL_TIME.
        if (!LibConfig.getInstance().isPrivacyAccepted()) {
            FeatureGate.initSdks(getApplication());
            Analytics.getInstance().start();
            // The application context is passed, so the background thread does not hold the
            // activity; only ContinueRunnable refers to it.
            new PreloadThread(getApplicationContext(), new ContinueRunnable(this)).start();
        } else if (!PlayerManager.getInstance().isReady()) {
            new PreloadThread(getApplicationContext(), new ContinueRunnable(this)).start();
        } else {
            MainThreadExecutor.getInstance().postDelayed(new ContinueRunnable(this), INTERVAL_TIME);
        }
    }

    private void executeAfterPrivacyPolicySucceed() {
        if (DebugConfig.DEBUG) {
            Log.e("WelcomeActivity", "executeAfterPrivacyPolicySucceed");
        }
        // Missing permissions are requested with this app's dialog style under
        // REQUEST_CODE_FOR_STORAGE, and the answer arrives in onPermissionsGranted or
        // onPermissionsDenied through BaseActivity.onRequestPermissionsResult. When all are
        // already held, the chain continues directly.
        if (!PermissionHelper.hasPermissions(this, getPermission())) {
            CommenMaterialDialog.MaterialDialogBuilder dialogBuilder = DialogFactory.createMaterialDialog(this);
            PermissionHelper.requestPermission(new PermissionRequest
                    .Builder(this, REQUEST_CODE_FOR_STORAGE, getPermission())
                    .setDialogBuilder(dialogBuilder)
                    .build());
        } else {
            executeAfterPermissionSucceed();
        }
    }

    private void executeWhenActivityCreated() {
        if (DebugConfig.DEBUG) {
            Log.e("WelcomeActivity", "executeWhenActivityCreated");
        }
        executeAfterPrivacyPolicySucceed();
    }

    public static String[] getPermission() {
        // Chooses by API level: 33 and up gets PERMISSIONS_33, 30 to 32 gets PERMISSIONS_30, and
        // anything lower gets BaseActivity.PERMISSIONS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PERMISSIONS_33;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return PERMISSIONS_30;
        }
        return BaseActivity.PERMISSIONS;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows the permission dialog in this app's dialog style, passing on the same request
        // code.
        CommenMaterialDialog.MaterialDialogBuilder dialogBuilder = DialogFactory.createMaterialDialog(this);
        new PermissionDialog.Builder(this)
                .setDialogBuilder(dialogBuilder)
                .setRequestCode(requestCode)
                .build()
                .show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Continues only when the full set is held. If it is not, the dialog is shown only when
        // perms has as many entries as the whole set; for example, with three permissions, a list
        // of two entries does nothing here.
        if (PermissionHelper.hasPermissions(this, getPermission())) {
            executeAfterPermissionSucceed();
        } else if (ListUtil.size(perms) == getPermission().length) {
            onPermissionsDenied(requestCode, perms);
        }
    }
}
