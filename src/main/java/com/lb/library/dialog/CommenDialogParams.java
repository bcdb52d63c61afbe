package com.lb.library.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Content and look of a CommenDialog: padding, a title bar with divider, a message, a custom view
 * and a row of equal-width buttons. Sizes are pixels.
 */
public class CommenDialogParams extends DialogParams {

	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;

	public String title;
	public String message;
	public View customView;
	public String positiveText;
	public String negativeText;

	public int titleColor = Color.BLACK;
	public float titleTextSize = sp(18);
	public int titleBackgroundColor = Color.TRANSPARENT;
	public int horizontalPadding = dp(16);
	public int titleDividerColor = 0x1F000000;
	public int messageColor = 0x8A000000;
	public float messageTextSize = sp(16);
	public int messageBackgroundColor = Color.TRANSPARENT;
	public int verticalPadding = dp(16);
	public int dividerColor = 0x1F000000;
	public float buttonTextSize = sp(16);
	public boolean allCaps;

	public int positiveTextColor = Color.BLACK;
	public Drawable positiveBackground;
	public DialogInterface.OnClickListener positiveListener;
	public int negativeTextColor = Color.BLACK;
	public Drawable negativeBackground;
	public DialogInterface.OnClickListener negativeListener;
}
