package com.lb.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * What every dialog of the library shares: window size, dim, background, cancel rules and the tag
 * it is cached under. Sizes are pixels.
 */
public class DialogParams {

	public boolean cancelable = true;
	public boolean canceledOnTouchOutside = true;
	public DialogInterface.OnKeyListener onKeyListener;
	/**
	 * Upper bound of the window width; the dialog takes a share of the screen width and this caps
	 * it. The default sets no cap.
	 */
	public int width = Integer.MAX_VALUE;
	public int height = WindowManager.LayoutParams.WRAP_CONTENT;
	public float dimAmount = 0.5f;
	/** Window background; null gives a transparent window. */
	public Drawable background;

	/**
	 * The cache key: the context's own string first (dismissDialogInActivity matches on that
	 * prefix), then this params object's identity, so showing the same params again reuses its
	 * dialog while other params in the same screen get their own.
	 */
	public String getTag(Context context) {
		return context.toString() + "#" + getClass().getSimpleName() + "@"
				+ Integer.toHexString(System.identityHashCode(this));
	}

	/** Scaled pixels to pixels with the system metrics, for defaults set without a context. */
	protected static float sp(float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
	}

	protected static int dp(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
	}
}
