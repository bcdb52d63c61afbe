/*
 * Holds the app-wall gifts: loads the feed in the background, tells the views when the list or
 * the count changes, and opens a gift. Opening a gift marks it clicked and starts the app when it
 * is installed, or its store page when it is not.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prisario.appwall.loader.DataChangeListener;
import com.prisario.appwall.loader.GiftManager;
import com.prisario.appwall.loader.LoadStateListener;
import com.prisario.appwall.loader.strategy.GiftListManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A single shared instance whose init must run before loading or opening does anything, since both
 * return early while context is null. startLoading runs GiftManager.load on a background thread
 * and posts the result back through mainHandler, so finishLoading, the loading flag and every
 * listener call run on the main looper. A successful load replaces the list in both giftManager
 * and giftListManager. The second of these tells the switching views, and data listeners then hear
 * of the change. Listener lists are copied before each notification, so a listener may add or
 * remove itself while being called.
 */
public final class AppWallManager {
	private static final AppWallManager INSTANCE = new AppWallManager();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * One worker thread, so loads run one after another. Together with the loading flag, at most
	 * one runs at a time.
	 */
	private final Executor executor = Executors.newSingleThreadExecutor();
	private final GiftManager giftManager = new GiftManager();
	private final GiftListManager giftListManager = new GiftListManager();
	private final List<LoadStateListener> loadListeners = new ArrayList<>();
	private final List<DataChangeListener> dataListeners = new ArrayList<>();
	private final AutoSkip autoSkip = new AutoSkip();
	private Context context;
	private AppWallConfig config;
	private AppWallListener appWallListener;
	/**
	 * Set in startLoading and cleared only in finishLoading, so a second startLoading is ignored
	 * until the first result is back.
	 */
	private boolean loading;

	private AppWallManager() {
	}

	public static AppWallManager getInstance() {
		return INSTANCE;
	}

	public void init(Context context, AppWallConfig config) {
		// The application context is kept so the long-lived singleton holds no activity.
		this.context = context.getApplicationContext();
		this.config = config;
		// The flag is copied once at init, so later changes to the config are not seen.
		autoSkip.setEnabled(config.isAutoSkip());
	}

	boolean isInitialized() {
		return context != null;
	}

	void setAppWallListener(AppWallListener listener) {
		this.appWallListener = listener;
	}

	/**
	 * Starts a feed load unless one runs. Without a feed address the load ends at once with the
	 * list as it is.
	 */
	public void startLoading() {
		// A null context means init has not run, so config is also null and would fail below.
		if (loading || context == null) {
			return;
		}
		loading = true;
		// Iterating over a copy lets a listener unregister from inside its callback without a
		// ConcurrentModificationException.
		for (LoadStateListener l : new ArrayList<>(loadListeners)) {
			l.onLoadBegined();
		}
		final String url = config.getFeedUrl();
		if (url == null) {
			// Passing null keeps the current list but still sends onLoadFinished, so every
			// onLoadBegined gets its matching finish.
			finishLoading(null);
			return;
		}
		final Context ctx = context;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				List<GiftEntity> result = null;
				try {
					result = GiftManager.load(ctx, url);
				} catch (Exception e) {
					Log.w("AppWallManager", "feed load failed: " + e);
				}
				final List<GiftEntity> gifts = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						finishLoading(gifts);
					}
				});
			}
		});
	}

	/**
	 * A failed load (null) keeps the gifts already there.
	 */
	private void finishLoading(List<GiftEntity> gifts) {
		loading = false;
		if (gifts != null) {
			// Callers of getGifts get a read-only view. The same list then goes to
			// giftListManager, whose setGifts notifies the switching views before the data
			// listeners.
			giftManager.setGifts(Collections.unmodifiableList(gifts));
			giftListManager.setGifts(giftManager.getGifts());
			notifyDataChanged();
		}
		for (LoadStateListener l : new ArrayList<>(loadListeners)) {
			l.onLoadFinished();
		}
	}

	public boolean isLoading() {
		return loading;
	}

	public List<GiftEntity> getGifts() {
		return giftManager.getGifts();
	}

	public GiftManager getGiftManager() {
		return giftManager;
	}

	public GiftListManager getGiftListManager() {
		return giftListManager;
	}

	public AutoSkip getAutoSkipTask() {
		return autoSkip;
	}

	/**
	 * The count on the app-wall badges: the gifts not yet installed.
	 */
	public int getAppCount() {
		// Counts against the installed flag set when the feed was parsed. For example, 5 gifts
		// with 2 installed gives 3, and an app installed after the load still counts until the
		// next load.
		int count = 0;
		for (GiftEntity gift : giftManager.getGifts()) {
			if (!gift.isInstalled()) {
				count++;
			}
		}
		return count;
	}

	public int getAppNum() {
		return getAppCount();
	}

	public void openAppWall(Context c) {
		Intent intent = new Intent(c, GiftActivity.class);
		// Starting an activity from a non-activity context needs a new task.
		if (!(c instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(intent);
	}

	public void openWall(Context c) {
		openAppWall(c);
	}

	/**
	 * A null gift opens nothing.
	 */
	public void openGift(GiftEntity gift) {
		if (gift == null || context == null) {
			return;
		}
		// Marking the gift clicked first makes AppWallUtils.isNewGift false, so its badge
		// disappears on the redraw below.
		gift.setClicked(true);
		Intent intent = gift.isInstalled() ? context.getPackageManager().getLaunchIntentForPackage(gift.getPackageName())
				: null;
		// Reached for gifts that are not installed, or installed ones with no launch intent.
		// Without a url the market page of the package is used.
		if (intent == null) {
			String url = gift.getUrl() != null ? gift.getUrl() : "market://details?id=" + gift.getPackageName();
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		// Needed because context is the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If no activity handles the intent, the failure is only logged, and the listener and
		// redraw still run.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.w("AppWallManager", "cannot open gift: " + e);
		}
		if (appWallListener != null) {
			appWallListener.onGiftOpened(gift);
		}
		notifyDataChanged();
	}

	public void addLoadListener(LoadStateListener l) {
		// Duplicates are ignored, so a listener is never called twice per event.
		if (!loadListeners.contains(l)) {
			loadListeners.add(l);
		}
	}

	public void removeLoadListener(LoadStateListener l) {
		loadListeners.remove(l);
	}

	public void addDataChangeListener(DataChangeListener l) {
		if (!dataListeners.contains(l)) {
			dataListeners.add(l);
		}
	}

	public void removeDataChangeListener(DataChangeListener l) {
		dataListeners.remove(l);
	}

	public void addDataListener(DataChangeListener l) {
		addDataChangeListener(l);
	}

	public void removeDataListener(DataChangeListener l) {
		removeDataChangeListener(l);
	}

	public void addListener(DataChangeListener l) {
		addDataChangeListener(l);
	}

	public void removeListener(DataChangeListener l) {
		removeDataChangeListener(l);
	}

	private void notifyDataChanged() {
		for (DataChangeListener l : new ArrayList<>(dataListeners)) {
			l.onDataChanged();
		}
	}

	/**
	 * Whether GiftActivity opens the top gift by itself when it shows.
	 */
	public static final class AutoSkip {
		private boolean enabled;

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}
}
