/*
 * Runs a task every interval on the main thread. Pausing keeps the time left, and resuming waits
 * only that long. While disabled it never runs.
 */
package com.prisario.appwall.loader.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class PausableTimer {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable task;
	private final long interval;
	private boolean enabled;
	private long dueTime = -1;
	private long remaining = -1;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			dueTime = -1;
			task.run();
			scheduleAfter(interval);
		}
	};

	public PausableTimer(Runnable task, long interval) {
		this.task = task;
		this.interval = interval;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Disabling stops the timer; enabling does not start it.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			handler.removeCallbacks(tick);
			dueTime = -1;
			remaining = -1;
		}
	}

	public void scheduleAfter(long delay) {
		handler.removeCallbacks(tick);
		remaining = -1;
		if (enabled) {
			dueTime = SystemClock.uptimeMillis() + delay;
			handler.postAtTime(tick, dueTime);
		}
	}

	public void pause() {
		if (dueTime >= 0) {
			remaining = Math.max(0, dueTime - SystemClock.uptimeMillis());
			handler.removeCallbacks(tick);
			dueTime = -1;
		}
	}

	/**
	 * Does nothing while the timer runs; after a pause it waits the time that was left, and
	 * otherwise a full interval.
	 */
	public void resume() {
		if (dueTime < 0) {
			scheduleAfter(remaining >= 0 ? remaining : interval);
		}
	}
}
