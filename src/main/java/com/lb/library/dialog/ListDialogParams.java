package com.lb.library.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Content and look of a CommenListDialog: a title bar, the rows (items, or an adapter of one's own)
 * and a row of buttons. Sizes are pixels.
 */
public class ListDialogParams extends DialogParams {

	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;

	public String title;
	public List<String> items;
	/** Built from items on first show when not given. */
	public BaseAdapter adapter;
	public AdapterView.OnItemClickListener itemClickListener;
	public String positiveText;
	public String negativeText;

	public int titleColor = Color.BLACK;
	public float titleTextSize = sp(18);
	public int titleBackgroundColor = Color.TRANSPARENT;
	public int horizontalPadding = dp(16);
	public int titleDividerColor = 0x1F000000;
	public int listDividerColor = 0x1F000000;
	public int listVerticalPadding;
	public int itemTextColor = 0xDE000000;
	public float itemTextSize = sp(16);
	public int buttonDividerColor = 0x1F000000;
	public float buttonTextSize = sp(16);
	public boolean allCaps;

	public int positiveTextColor = Color.BLACK;
	public Drawable positiveBackground;
	public DialogInterface.OnClickListener positiveListener;
	public int negativeTextColor = Color.BLACK;
	public Drawable negativeBackground;
	public DialogInterface.OnClickListener negativeListener;
}
