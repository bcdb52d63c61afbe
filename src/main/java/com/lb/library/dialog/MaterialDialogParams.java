package com.lb.library.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Content of a CommenMaterialDialog: title, message, custom view and up to three text buttons.
 * A button with no listener dismisses the dialog. Text sizes are pixels.
 */
public class MaterialDialogParams extends DialogParams {

	public String title;
	public String message;
	public View customView;
	public String positiveText;
	public String negativeText;
	public String neutralText;

	public int titleColor = 0xDE000000;
	public float titleTextSize = sp(20);
	public boolean titleBold = true;
	public int messageColor = 0x8A000000;
	public float messageTextSize = sp(16);
	public float buttonTextSize = sp(14);
	public boolean allCaps = true;

	public int positiveTextColor = 0xFF009688;
	public Drawable positiveBackground;
	public DialogInterface.OnClickListener positiveListener;
	public int negativeTextColor = 0xFF009688;
	public Drawable negativeBackground;
	public DialogInterface.OnClickListener negativeListener;
	public int neutralTextColor = 0xFF009688;
	public Drawable neutralBackground;
	public DialogInterface.OnClickListener neutralListener;
}
