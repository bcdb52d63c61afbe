/*
 * Entry point of the ads: loads the AdMob groups into the shared pool and shows interstitials
 * over the app's resumed activity. When no ad is ready, or ads are hidden, the listener is told at
 * once that the ad closed, so the action behind the gate runs without waiting.
 */
package com.prisario.adv;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.ads.formats.NativeAdView;
import com.prisario.adv.listener.AdLoadListener;

import adconfig.AdSettings;
import adlistener.FeatureAdListener;
import admob.AdmobAd;

public final class AdController {
	private static final AdController INSTANCE = new AdController();

	private AdConfigBuilder config = new AdConfigBuilder();
	private Activity resumedActivity;
	private String[] loadedGroups = new String[0];
	private boolean externalLaunch;
	private boolean testMode;

	private AdController() {
	}

	public static AdController getInstance() {
		return INSTANCE;
	}

	/**
	 * Refills the groups whose ads expired while the app was away.
	 */
	public void prepare(Context context) {
		AdManager.getAdPool().reloadExpiredAds();
	}

	/**
	 * Follows the resumed activity, which an interstitial needs to show over.
	 */
	public void init(Context context, AdConfigBuilder builder) {
		this.config = builder;
		((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityTracker());
	}

	public void loadAds(String... groups) {
		this.loadedGroups = groups;
		for (String group : groups) {
			AdManager.getAdPool().preloadAd(group);
		}
	}

	/**
	 * Marks the loads as test loads; the debug build calls it.
	 */
	public void enableTestMode() {
		this.testMode = true;
	}

	public boolean isTestMode() {
		return testMode;
	}

	/**
	 * A feature ad that is not due on this use (it shows once every interval uses) is skipped.
	 */
	public void showInterstitial(String group, AdLoadListener listener) {
		Activity activity = resumedActivity;
		boolean due = !(listener instanceof FeatureAdListener) || ((FeatureAdListener) listener).isAdDue();
		if (!due || activity == null || !show(activity, AdManager.getAdPool().pollAd(group), listener)) {
			listener.onAdClosed();
		}
	}

	/**
	 * Shows the first ready ad of the loaded groups, unless the activity is the camera. The
	 * listener may be null.
	 */
	public void showPendingInterstitial(Activity activity, AdLoadListener listener) {
		boolean camera = config.cameraActivityMatcher != null && config.cameraActivityMatcher.matches(activity);
		if (!camera) {
			for (String group : loadedGroups) {
				if (AdManager.getAdPool().hasAd(group) && show(activity, AdManager.getAdPool().pollAd(group), listener)) {
					return;
				}
			}
		}
		if (listener != null) {
			listener.onAdClosed();
		}
	}

	/**
	 * Shows the ad full screen in a dialog; closing the dialog closes the ad. Returns false when
	 * there is nothing to show.
	 */
	private boolean show(Activity activity, final AdmobAd ad, final AdLoadListener listener) {
		if (ad == null || AdSettings.isAdmobHidden() || activity.isFinishing()) {
			return false;
		}
		NativeAdView view = ad.createView(LayoutIds.native_ad_primary);
		if (view == null) {
			return false;
		}
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(view);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				ad.notifyShown(false);
				if (listener != null) {
					listener.onAdClosed();
				}
			}
		});
		dialog.show();
		ad.notifyShown(true);
		return true;
	}

	/**
	 * While the app runs for another app, its ads are hidden.
	 */
	public void setExternalLaunch(boolean external) {
		this.externalLaunch = external;
		AdSettings.setAdmobHidden(external);
	}

	public boolean isExternalLaunch() {
		return externalLaunch;
	}

	private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityResumed(Activity activity) {
			if (config.appActivityMatcher == null || config.appActivityMatcher.matches(activity)) {
				resumedActivity = activity;
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			if (resumedActivity == activity) {
				resumedActivity = null;
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
