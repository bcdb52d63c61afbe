/*
 * Builds a dialog window around a view supplied by a subclass, and keeps every live instance in a
 * static map keyed by the tag its params give for the context. The constructor registers the
 * dialog in that map and wraps the view in a CommenDialogContentView, so configuration changes
 * call back into setWindowParams. It also installs the dialog as its own dismiss listener, and
 * onDismiss then removes the map entry. That map is what the static dismiss helpers and the
 * subclasses' show methods use to find dialogs by tag.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lb.library.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class CommenBaseDialog extends Dialog implements DialogInterface.OnDismissListener,
		DialogConfigurationListener {

	/**
	 * Maps tag string to dialog. Entries are added in the constructor and removed in onDismiss. A
	 * second put with the same tag replaces the earlier entry.
	 */
	protected final static Map DIALOG_CACHE = new HashMap();

	private DialogParams mParams;
	private OnDismissListener mOnDismissListener;
	private String tag;

	public CommenBaseDialog(Context context, DialogParams params) {
		super(context);
		mParams = params;
		tag = mParams.getTag(context);
		Logger.log("CommenBaseDialog", "create:" + tag);
		DIALOG_CACHE.put(mParams.getTag(context), this);
		Window window = getWindow();
		// requestFeature has to run before setContentView, because Android throws once content has
		// been added to the window.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		CommenDialogContentView contentView = new CommenDialogContentView(context);
		contentView.setOnConfigurationChangeListener(this);
		// onCreateView runs while this constructor is still executing, so fields declared in a
		// subclass are not yet assigned when it is called.
		View view = onCreateView(context, mParams);
		contentView.addView(view);
		setContentView(contentView);
		setWindowParams();
		setCancelable(mParams.cancelable);
		setCanceledOnTouchOutside(mParams.canceledOnTouchOutside);
		// The dialog listens to its own dismissal, so its cache entry is cleared however it is
		// closed.
		super.setOnDismissListener(this);
	}

	/**
	 * The caller's listener is kept and called from onDismiss, so the dialog's own listener stays
	 * installed.
	 */
	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		mOnDismissListener = listener;
	}

	public static void dismissAll() {
		if (DIALOG_CACHE.isEmpty()) {
			return;
		}
		Iterator keys = DIALOG_CACHE.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			CommenBaseDialog bd = (CommenBaseDialog) DIALOG_CACHE.get(key);
			if (bd != null) {
				bd.dismiss();
			}
		}
	}

	/**
	 * Only dialogs whose tag starts with activity.toString() are dismissed, so this depends on
	 * tags beginning with that string.
	 */
	public static void dismissDialogInActivity(Activity activity) {
		if (DIALOG_CACHE.isEmpty()) {
			return;
		}
		String pre = activity.toString();
		Iterator keys = DIALOG_CACHE.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			if (key.startsWith(pre)) {
				CommenBaseDialog bd = (CommenBaseDialog) DIALOG_CACHE.get(key);
				if (bd != null) {
					bd.dismiss();
				}
			}
		}
	}

	public static void dismissDialogWithParams(Activity activity, DialogParams params) {
		Logger.log("CommenBaseDialog", "dismissDialogWithParams:" + params.getTag(activity));
		dismissDialogWithTag(params.getTag(activity));
	}

	public static void dismissDialogWithTag(String tag) {
		if (DIALOG_CACHE.isEmpty()) {
			return;
		}
		CommenBaseDialog bd = (CommenBaseDialog) DIALOG_CACHE.get(tag);
		if (bd != null) {
			bd.dismiss();
		}
	}

	/**
	 * Exceptions from the platform dismiss are printed and swallowed, so callers such as
	 * dismissAll never see them.
	 */
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		setWindowParams();
	}

	protected abstract View onCreateView(Context context, DialogParams params);

	@Override
	public void onDismiss(DialogInterface dialog) {
		Logger.log("CommenBaseDialog", "onDismiss:" + tag);
		DIALOG_CACHE.remove(tag);
		if (mOnDismissListener != null) {
			mOnDismissListener.onDismiss(dialog);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mParams != null && mParams.onKeyListener != null) {
			// The params' key listener sees each key-up first. Returning true consumes the event
			// and skips the default Dialog handling.
			if (mParams.onKeyListener.onKey(this, keyCode, event)) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	protected void setWindowParams() {
		if (getWindow() == null && mParams == null) {
			return;
		}
		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (params == null) {
			return;
		}
		Context context = getContext();
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics d = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(d);
		// Integer division gives the width in whole inches: 1080 px at 480 dpi gives 2, and 1440
		// px at 560 dpi also gives 2.
		float w = d.widthPixels / d.densityDpi;
		int width = d.widthPixels;
		// port is true in landscape. For a screen 2 inches wide, the table below picks 0.7 when
		// port is true and 0.9 otherwise.
		boolean port = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		// Width ratio chosen by screen width (whole inches) and orientation
		float ratio = port ? 1.0f : 1.0f;
		if (w <= 2) {
			ratio *= (port ? 0.7f : 0.9f);
		} else if (w <= 2.25) {
			ratio *= (port ? 0.68f : 0.88f);
		} else if (w <= 3.75) {
			ratio *= (port ? 0.62f : 0.8f);
		} else if (w <= 4.8) {
			ratio *= (port ? 0.6f : 0.7f);
		} else {
			ratio *= (port ? 0.5f : 0.6f);
		}
		int mWidth = (int) (ratio * width);
		// The computed width is capped by mParams.width. For example, 1080 px with w = 2 and port
		// false gives 0.9 * 1080 = 972, then min(972, mParams.width). Height and dim amount come
		// straight from params.
		params.width = Math.min(mWidth, mParams.width);
		params.height = mParams.height;
		params.gravity = Gravity.CENTER;
		params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = mParams.dimAmount;
		getWindow().setAttributes(params);
		// A null background falls back to a transparent drawable, so only the content's own
		// backgrounds show.
		getWindow()
				.setBackgroundDrawable(mParams.background == null ? new ColorDrawable(Color.TRANSPARENT) : mParams.background);
	}

}
