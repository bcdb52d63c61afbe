/*
 * Builds a list dialog: an optional title, a ListView sized to its rows but capped by screen
 * height, and an optional row of equal-width buttons. When only items are given, a
 * ListDialogAdapter is created and written back into the params. Any later dialog built from the
 * same params then picks up that adapter. Like the other dialogs, showCommenListDialog reuses a
 * dialog already cached under the same tag.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

public class CommenListDialog extends CommenBaseDialog {

	public CommenListDialog(Context context,
			ListDialogParams params) {
		super(context, params);
	}

	@Override
	protected View onCreateView(Context context, DialogParams params) {
		final ListDialogParams mParams = (ListDialogParams) params;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(mParams.paddingLeft, mParams.paddingTop,
				mParams.paddingRight, mParams.paddingBottom);
		if (mParams.title != null) {
			setupTitle(context, mParams, layout);
		}
		// The list is built when either items or an adapter is present.
		if (mParams.items != null || mParams.adapter != null) {
			setupListView(context, mParams, layout);
		}

		if (mParams.positiveText != null
				|| mParams.negativeText != null) {
			setupButton(context, mParams, layout);
		}
		return layout;
	}

	public void setupTitle(Context context, final ListDialogParams mParams,
			LinearLayout layout) {
		TextView title = new TextView(context);
		title.setTextColor(mParams.titleColor);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParams.titleTextSize);
		title.setText(mParams.title);
		title.setSingleLine();
		title.setBackgroundColor(mParams.titleBackgroundColor);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setPadding(mParams.horizontalPadding, 0,
				mParams.horizontalPadding, 0);
		layout.addView(title, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 50)));
		View titleDivider = new View(context);
		titleDivider.setBackgroundColor(mParams.titleDividerColor);
		layout.addView(titleDivider, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 1)));
	}

	private void setupListView(Context context,
			final ListDialogParams mParams, LinearLayout layout) {
		ListView listView = new ListView(context);
		listView.setDivider(new ColorDrawable(mParams.listDividerColor));
		listView.setDividerHeight(1);
		// A transparent selector and cache colour hint keep row taps and scrolling from painting
		// over the dialog background.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setCacheColorHint(Color.TRANSPARENT);
		// Item clicks go straight to the params' listener, and this code does not dismiss the
		// dialog on an item click.
		listView.setOnItemClickListener(mParams.itemClickListener);
		if (mParams.adapter == null) {
			// The adapter is stored in mParams, so it outlives this dialog and is reused by later
			// dialogs built from the same params.
			mParams.adapter = new ListDialogAdapter(this, mParams);
		}
		listView.setAdapter(mParams.adapter);
		listView.setPadding(0, mParams.listVerticalPadding, 0, mParams.listVerticalPadding);
		// Row height is measured from the first row with unspecified specs and assumed for every
		// row. The list therefore needs at least one row, and rows of uneven height are not
		// accounted for.
		View itemView = mParams.adapter.getView(0, null, null);
		itemView.measure(0, 0);
		int itemHeight = itemView.getMeasuredHeight();
		int height = itemHeight * mParams.adapter.getCount();
		// The cap is two thirds of the screen height, minus 50 dp when there is a title and 44 dp
		// when there are buttons. On a 1920 px screen where those come to 150 and 132 px, max =
		// 1280 - 150 - 132 = 998. Then 20 rows of 48 px (960) fit fully, while 25 rows (1200) are
		// clipped to 998 and scroll.
		int max = (ScreenUtil.getScreenHeight(context) * 2) / 3;
		if (mParams.title != null) {
			max -= DensityUtil.dp2px(context, 50);
		}
		if (mParams.positiveText != null
				|| mParams.negativeText != null) {
			max -= DensityUtil.dp2px(context, 44);
		}
		layout.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				Math.min(height, max)));
	}

	private void setupButton(Context context,
			final ListDialogParams mParams, LinearLayout layout) {
		View divider = new View(context);
		// Button separators use buttonDividerColor, which is separate from listDividerColor used
		// between rows.
		divider.setBackgroundColor(mParams.buttonDividerColor);
		layout.addView(divider, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		LinearLayout btnLayout = new LinearLayout(context);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Width 0 with weight 1 splits the row equally, and one LayoutParams object is shared by
		// both buttons.
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		btnParams.weight = 1;

		if (mParams.positiveText != null) {
			TextView positive = new TextView(context);
			positive.setTextColor(mParams.positiveTextColor);
			positive.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mParams.buttonTextSize);
			positive.setText(mParams.allCaps ? mParams.positiveText.toUpperCase() : mParams.positiveText);
			positive.setSingleLine();
			positive.setBackgroundDrawable(mParams.positiveBackground);
			positive.setGravity(Gravity.CENTER);
			// With no listener a tap dismisses the dialog. With a listener the dialog stays open
			// unless the listener closes it.
			positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mParams.positiveListener != null) {
						mParams.positiveListener.onClick(
								CommenListDialog.this,
								DialogInterface.BUTTON_POSITIVE);
					} else {
						dismiss();
					}
				}
			});
			btnLayout.addView(positive, btnParams);
			// The 1-pixel separator is added only when both buttons exist.
			if (mParams.negativeText != null) {
				View btnDivider = new View(context);
				btnDivider.setBackgroundColor(mParams.buttonDividerColor);
				btnLayout.addView(btnDivider, new LinearLayout.LayoutParams(1,
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}

		if (mParams.negativeText != null) {
			TextView negative = new TextView(context);
			negative.setTextColor(mParams.negativeTextColor);
			negative.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mParams.buttonTextSize);
			negative.setText(mParams.allCaps ? mParams.negativeText.toUpperCase() : mParams.negativeText);
			negative.setSingleLine();
			negative.setBackgroundDrawable(mParams.negativeBackground);
			negative.setGravity(Gravity.CENTER);
			negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mParams.negativeListener != null) {
						mParams.negativeListener.onClick(
								CommenListDialog.this,
								DialogInterface.BUTTON_NEGATIVE);
					} else {
						dismiss();
					}
				}
			});
			btnLayout.addView(negative, btnParams);
		}
		// The button row is 46 dp tall.
		layout.addView(btnLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 46)));
	}

	public static void showCommenListDialog(Activity activity,
			ListDialogParams params) {
		if (activity.isFinishing()) {
			return;
		}
		ListDialogParams mParams = params;
		// A dialog cached under this tag is shown unchanged, and the params passed now are used
		// only for the lookup.
		CommenBaseDialog dialog = (CommenBaseDialog) DIALOG_CACHE.get(mParams
				.getTag(activity));
		if (dialog == null) {
			dialog = new CommenListDialog(activity, mParams);
		}
		dialog.show();
	}

}
