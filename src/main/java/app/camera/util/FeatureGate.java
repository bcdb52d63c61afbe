/*
 * Acts as the single static entry point for the privacy dialog, ad SDK setup and the interstitials
 * shown at features, on leaving the welcome screen and on exit. A single static flag records that
 * an interstitial should appear when a screen resumes. The flag is set when the user navigates
 * away and is used up in onResume. Showing the main or exit ad clears it, so no second
 * interstitial follows. Most public methods after onExternalIntent only forward to the ones above
 * them.
 */
package app.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prisario.adv.AdConfigBuilder;
import com.prisario.adv.AdController;
import com.prisario.appwall.AppWall;
import com.prisario.appwall.AppWallListener;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.privacy.PrivacyDialogBuilder;
import com.prisario.privacy.PrivacyListener;
import com.prisario.privacy.PrivacyPolicy;
import com.lb.library.AndroidUtil;
import com.lb.library.DebugConfig;

import adlistener.ExitAdListener;
import adlistener.FeatureAdListener;
import adlistener.MainAdListener;

public class FeatureGate {

    /**
     * Set only through setPendingInterstitial (and setNavigating). It is read and cleared in
     * showPendingInterstitial.
     */
    private static boolean pendingInterstitial;

    public static void showPrivacyPolicy(Activity activity) {
        PrivacyPolicy.show(activity, new PrivacyDialogBuilder()
                .setForceShow(true)
                .setListener(new PrivacyListener() {
                    @Override
                    public void onResult(int type) {
                        // Result 0 starts loading the four ad units and result 1 ends the
                        // activity. Any other result does nothing.
                        if (type == 0) {
                            AdController.getInstance().loadAds("ADMOB_BANNER", "ADMOB_INTERSTITIAL_FEATURES",
                                    "ADMOB_NATIVE_EXIT", "ADMOB_NATIVE");
                        } else if (type == 1) {
                            AndroidUtil.end(activity);
                        }
                    }
                }));
    }

    public static void initAds(Context context) {
        AdController.getInstance().prepare(context);
    }

    public static void initAdsAndWall(Context context) {
        AppWall.getInstance().init(context, new AppWallListener());
        // The app-activity matcher accepts both BaseActivity hierarchies. The camera matcher
        // accepts only ActivityFuCamera.
        AdController.getInstance().init(context, new AdConfigBuilder()
                .setAppActivityMatcher(FeatureGate::isCameraOrEditorActivity)
                .setCameraActivityMatcher(FeatureGate::isFuCameraActivity));
        AdController.getInstance().loadAds("ADMOB_BANNER", "ADMOB_INTERSTITIAL_FEATURES",
                "ADMOB_NATIVE_EXIT", "ADMOB_NATIVE");
        // Test mode is switched on only in debug builds, after loading has already been requested.
        if (DebugConfig.debug) {
            AdController.getInstance().enableTestMode();
        }
    }

    private static boolean isCameraOrEditorActivity(Activity activity) {
        // The fully qualified name is needed because two imported hierarchies both use the class
        // name BaseActivity.
        return activity instanceof BaseActivity || activity instanceof com.prisario.photoeditor.base.BaseActivity;
    }

    private static boolean isFuCameraActivity(Activity activity) {
        return activity instanceof ActivityFuCamera;
    }

    public static void setPendingInterstitial(boolean pending) {
        FeatureGate.pendingInterstitial = pending;
    }

    public static void showExitAd(Activity activity, Runnable callback) {
        setPendingInterstitial(false);
        AdController.getInstance().showInterstitial("ADMOB_INTERSTITIAL_EXIT", new ExitAdListener(activity).setShowExitDialog(false).setShowRate(false).setShowAppWall(false).setOnFinish(callback));
        // This clears the external-launch flag that onExternalIntent sets. It runs right after the
        // exit interstitial is requested, without waiting for it to finish.
        AdController.getInstance().setExternalLaunch(false);
    }

    public static void showFeaturesAd(Activity activity, boolean force, Runnable callback) {
        // The callback is passed in as the listener's onFinish. The listener also gets
        // "camera"/"main" labels, an interval of 20 and a start count of 1.
        AdController.getInstance().showInterstitial("ADMOB_INTERSTITIAL_FEATURES", new FeatureAdListener(activity, "camera", "main").setInterval(20).setStartCount(1).setOnFinish(callback));
    }

    public static void showMainAd(Activity activity, Runnable callback) {
        setPendingInterstitial(false);
        AdController.getInstance().showInterstitial("ADMOB_INTERSTITIAL_MAIN", new MainAdListener(activity).setOnFinish(callback));
    }

    public static void showPendingInterstitial(Activity activity) {
        if (pendingInterstitial) {
            // The flag is cleared before the ad is shown, so a second resume shows nothing until
            // the flag is set again.
            setPendingInterstitial(false);
            AdController.getInstance().showPendingInterstitial(activity, null);
        }
    }

    public static void onExternalIntent(Intent intent) {
        // The flag is set only for VIEW, GET_CONTENT and PICK intents, and only when it is not
        // already set. A null intent is ignored.
        if (intent != null && ("android.intent.action.VIEW".equals(intent.getAction()) || "android.intent.action.GET_CONTENT".equals(intent.getAction()) || "android.intent.action.PICK".equals(intent.getAction())) && !AdController.getInstance().isExternalLaunch()) {
            AdController.getInstance().setExternalLaunch(true);
        }
    }

    /** Prepares the ad controller when the home screen starts fresh. */
    public static void init(Activity activity) {
        initAds(activity);
    }

    /** Starts the ad SDKs and the app wall once, before privacy acceptance, from the welcome screen. */
    public static void initSdks(Context context) {
        initAdsAndWall(context);
    }

    /** Marks that the user leaves for another screen, so coming back shows the pending interstitial. */
    public static void setNavigating(boolean navigating) {
        setPendingInterstitial(navigating);
    }

    public static void onResume(Activity activity) {
        showPendingInterstitial(activity);
    }

    /** Runs the action behind the features interstitial (the action runs when the ad is done or not shown). */
    public static void runWithGate(Activity activity, boolean force, Runnable action) {
        showFeaturesAd(activity, force, action);
    }

    public static void checkAndRun(Activity activity, boolean force, Runnable action) {
        showFeaturesAd(activity, force, action);
    }

    public static void runIfAllowed(Activity activity, boolean force, Runnable action) {
        showFeaturesAd(activity, force, action);
    }

    /** Leaving the welcome screen goes through the main interstitial. */
    public static void runWhenReady(Activity activity, Runnable action) {
        showMainAd(activity, action);
    }

    /** Back on the home screen goes through the exit ad; the action ends the activity. */
    public static void handleBack(Activity activity, Runnable action) {
        showExitAd(activity, action);
    }

    public static void handleIntent(Intent intent) {
        onExternalIntent(intent);
    }

    /** Opens the app's store page so the user can rate it; without a store app the web page opens. */
    public static void rateForUs(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market: scheme is tried first. If no app handles it, ActivityNotFoundException
            // leads to the Play Store web address for the same package.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
