/*
 * Builds a plain dialog as a vertical stack of optional parts, each added only when its params
 * field is set: a single-line title with a divider, a message, a custom view, and a row of
 * equal-width buttons. Sizes, colours and the outer padding all come from CommenDialogParams. Text
 * sizes are applied as raw pixels, so the params must already hold pixel values. showCommenDialog
 * reuses a cached dialog with the same tag instead of building a second one, so repeated calls
 * show one window.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtil;

public class CommenDialog extends CommenBaseDialog {

	public CommenDialog(Context context, CommenDialogParams params) {
		super(context, params);
	}

	@Override
	protected View onCreateView(Context context, DialogParams params) {
		// The constructor only accepts CommenDialogParams, so this cast holds for dialogs built
		// through it.
		final CommenDialogParams mParams = (CommenDialogParams) params;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(mParams.paddingLeft, mParams.paddingTop,
				mParams.paddingRight, mParams.paddingBottom);
		if (mParams.title != null) {
			setupTitle(context, mParams, layout);
		}
		if (mParams.message != null) {
			setupMsg(context, mParams, layout);
		}
		if (mParams.customView != null) {
			setupCustomView(context, mParams, layout);
		}

		if (mParams.negativeText != null || mParams.positiveText != null) {
			setupButton(context, mParams, layout);
		}
		return layout;
	}

	public void setupTitle(Context context, final CommenDialogParams mParams,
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
		// The title row is fixed at 50 dp tall with its text vertically centred, and the divider
		// below it is 1 dp.
		layout.addView(title, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 50)));
		View titleDivider = new View(context);
		titleDivider.setBackgroundColor(mParams.titleDividerColor);
		layout.addView(titleDivider, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 1)));
	}

	private void setupMsg(Context context, final CommenDialogParams mParams,
			LinearLayout layout) {
		TextView message = new TextView(context);
		message.setTextColor(mParams.messageColor);
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mParams.messageTextSize);
		message.setText(mParams.message);
		message.setBackgroundColor(mParams.messageBackgroundColor);
		// horizontalPadding and verticalPadding are shared by the title, message and custom view,
		// so their edges line up.
		message.setPadding(mParams.horizontalPadding, mParams.verticalPadding,
				mParams.horizontalPadding, mParams.verticalPadding);
		layout.addView(message, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void setupCustomView(Context context,
			final CommenDialogParams mParams, LinearLayout layout) {
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dividerParams.bottomMargin = mParams.verticalPadding;
		dividerParams.topMargin = mParams.verticalPadding;
		dividerParams.leftMargin = mParams.horizontalPadding;
		dividerParams.rightMargin = mParams.horizontalPadding;
		// customView is added directly, so it must not already have a parent; Android throws if it
		// does.
		layout.addView(mParams.customView, dividerParams);
	}

	private void setupButton(Context context, final CommenDialogParams mParams,
			LinearLayout layout) {
		View divider = new View(context);
		divider.setBackgroundColor(mParams.dividerColor);
		// This divider is 1 raw pixel, unlike the dp-sized title divider.
		layout.addView(divider, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		LinearLayout btnLayout = new LinearLayout(context);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Width 0 with weight 1 gives each button an equal share of the row. One LayoutParams
		// object is reused for both buttons.
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		btnParams.weight = 1;

		if (mParams.positiveText != null) {
			TextView positive = new TextView(context);
			positive.setTextColor(mParams.positiveTextColor);
			positive.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParams.buttonTextSize);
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
						mParams.positiveListener.onClick(CommenDialog.this,
								DialogInterface.BUTTON_POSITIVE);
					} else {
						dismiss();
					}
				}
			});
			btnLayout.addView(positive, btnParams);
			// The 1-pixel separator is added only when both buttons exist, and it sits between
			// positive and negative.
			if (mParams.negativeText != null) {
				View btnDivider = new View(context);
				btnDivider.setBackgroundColor(mParams.dividerColor);
				btnLayout.addView(btnDivider, new LinearLayout.LayoutParams(1,
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}

		if (mParams.negativeText != null) {
			TextView negative = new TextView(context);
			negative.setTextColor(mParams.negativeTextColor);
			negative.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParams.buttonTextSize);
			negative.setText(mParams.allCaps ? mParams.negativeText.toUpperCase() : mParams.negativeText);
			negative.setSingleLine();
			negative.setBackgroundDrawable(mParams.negativeBackground);
			negative.setGravity(Gravity.CENTER);
			negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mParams.negativeListener != null) {
						mParams.negativeListener.onClick(CommenDialog.this,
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

	public static void showCommenDialog(Activity activity,
			CommenDialogParams params) {
		// Nothing is shown when the activity is finishing.
		if (activity.isFinishing()) {
			return;
		}
		CommenDialogParams mParams = params;
		// A cached dialog is shown as it was first built. The params passed now only supply its
		// tag and are otherwise ignored.
		CommenBaseDialog dialog = (CommenBaseDialog) DIALOG_CACHE.get(mParams
				.getTag(activity));
		if (dialog == null) {
			dialog = new CommenDialog(activity, mParams);
		}
		dialog.show();
	}
}
