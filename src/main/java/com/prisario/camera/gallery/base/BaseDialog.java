/*
 * Base AlertDialog that styles its window in onCreate, using the theme's dialog background,
 * DialogPosition.GRAVITY, a dim of 0.5 and a scale animation, before setting the view that the
 * subclass builds in getContentView. If that view has a root_layout that is a
 * ConfigurationLinearLayout, each configuration change sets the width to the smaller screen side
 * and wraps the height. Example: on a 1080 by 2340 screen the width stays 1080 in both portrait
 * and landscape.
 */
package com.prisario.camera.gallery.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.prisario.base.a.ColorThemeManager;
import com.prisario.camera.gallery.dialog.DialogPosition;
import com.lb.library.configuration.ConfigurationLinearLayout;
import com.lb.library.configuration.OnConfigurationChangeListener;
import com.lb.library.ScreenUtil;

import hd.photo.video.selfie.camera.R;

public abstract class BaseDialog extends AlertDialog {

	/**
	 * Context kept from the constructor; subclasses use it to inflate layouts and look up strings.
	 */
	protected Context mContext;

	protected BaseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	protected BaseDialog(Context context) {
		super(context);
		mContext = context;
	}

	protected abstract View getContentView();

	private float getDimAmount() {
		return 0.5f;
	}

	private int getWindowAnimations() {
		return R.style.libfile_dialog_anim_scale_style;
	}

	private boolean isCanceledOnTouchOutside() {
		return true;
	}

	/**
	 * When a subclass returns true, the soft keyboard is requested visible as the window opens.
	 */
	protected boolean isShowSoftInput() {
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		if (null != window) {
			window.setBackgroundDrawable(ColorThemeManager.getInstance().getTheme().getDialogBackground());
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = DialogPosition.GRAVITY;
			lp.dimAmount = getDimAmount();
			lp.windowAnimations = getWindowAnimations();
			if (isShowSoftInput()) {
				lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
			}
			window.setAttributes(lp);
			// AlertDialog sets this flag when its content has no focusable editor; clearing it
			// lets text fields in custom views bring up the keyboard.
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}
		// Controls cancelling with the back key; the value comes from isCanceledOnTouchOutside,
		// which always returns true.
		setCancelable(isCanceledOnTouchOutside());
		// getContentView runs once per onCreate, so subclasses wire their click listeners there.
		View view = getContentView();

		View rootView = view.findViewById(R.id.root_layout);
		if(rootView instanceof ConfigurationLinearLayout) {
			((ConfigurationLinearLayout) rootView).setOnConfigurationChangeListener(new OnConfigurationChangeListener() {
				@Override
				public void onViewConfigurationChanged(Configuration newConfig) {
					int minimumWidth = Math.min(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext));
					setWidthAndHeight(minimumWidth, WindowManager.LayoutParams.WRAP_CONTENT);
				}
			});
		}
		setContentView(view);
	}

	/**
	 * Does nothing when the dialog has no window.
	 */
	public void setWidthAndHeight(int width, int height) {
		Window window = getWindow();
		if (null != window) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = width;
			lp.height = height;
			window.setAttributes(lp);
		}
	}
}
