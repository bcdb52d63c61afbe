/*
 * Builds a dialog laid out with fixed dp margins instead of the params' padding: a title, a
 * line-spaced message, a custom view, and a right-aligned row of up to three text buttons. Each
 * part is added only when its text or view is set, and the message margins depend on whether a
 * title precedes it. Buttons are added positive, negative, neutral, so they read left to right in
 * that order. Their spacing changes when a negative button is present. showCommenDialog reuses a
 * dialog already cached under the same tag.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.lb.library.ViewUtil;

public class CommenMaterialDialog extends CommenBaseDialog {

	public CommenMaterialDialog(Context context, MaterialDialogParams params) {
		super(context, params);
	}

	@Override
	protected View onCreateView(Context context, DialogParams params) {
		final MaterialDialogParams mParams = (MaterialDialogParams) params;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The root layout takes no padding, and each child sets its own margins.
		if (mParams.title != null) {
			setupTitle(context, mParams, layout);
		}
		if (mParams.message != null) {
			setupMsg(context, mParams, layout);
		}
		if (mParams.customView != null) {
			setupCustomView(context, mParams, layout);
		}

		if (mParams.neutralText != null
				|| mParams.positiveText != null
				|| mParams.negativeText != null) {
			setupButton(context, mParams, layout);
		}
		return layout;
	}

	public void setupTitle(Context context, final MaterialDialogParams mParams,
			LinearLayout layout) {
		TextView title = new TextView(context);
		title.setTextColor(mParams.titleColor);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParams.titleTextSize);
		title.setText(mParams.title);
		// titleBold switches the title to the default bold typeface; otherwise the default style
		// stays.
		if (mParams.titleBold) {
			title.setTypeface(Typeface.DEFAULT_BOLD);
		}
		title.setSingleLine();
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The title gets 24 dp on top and on both sides, and half of that, 12 dp, below.
		titleParams.topMargin = DensityUtil.dp2px(context, 24);
		titleParams.leftMargin = titleParams.topMargin;
		titleParams.rightMargin = titleParams.topMargin;
		titleParams.bottomMargin = titleParams.topMargin / 2;
		layout.addView(title, titleParams);
	}

	private void setupMsg(Context context, final MaterialDialogParams mParams,
			LinearLayout layout) {
		TextView message = new TextView(context);
		message.setTextColor(mParams.messageColor);
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mParams.messageTextSize);
		message.setText(mParams.message);
		// Only the 1.2 spacing multiplier is applied, with no extra spacing added.
		message.setLineSpacing(0, 1.2f);
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// With a title above, the message gets 8 dp above and below. Standing alone it gets 24 dp
		// above, matching the title's top margin, and 8 dp below.
		if (mParams.title != null) {
			messageParams.topMargin = DensityUtil.dp2px(context, 8);
			messageParams.bottomMargin = messageParams.topMargin;
		} else {
			messageParams.topMargin = DensityUtil.dp2px(context, 24);
			messageParams.bottomMargin = DensityUtil.dp2px(context, 8);
		}
		messageParams.leftMargin = DensityUtil.dp2px(context, 24);
		messageParams.rightMargin = messageParams.leftMargin;
		layout.addView(message, messageParams);
	}

	private void setupCustomView(Context context,
			final MaterialDialogParams mParams, LinearLayout layout) {
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The custom view gets 8 dp above and below and 24 dp on the sides, so it aligns with the
		// title and message.
		dividerParams.topMargin = DensityUtil.dp2px(context, 8);
		dividerParams.leftMargin = DensityUtil.dp2px(context, 24);
		dividerParams.rightMargin = dividerParams.leftMargin;
		dividerParams.bottomMargin = dividerParams.topMargin;
		layout.addView(mParams.customView, dividerParams);
	}

	private void setupButton(Context context,
			final MaterialDialogParams mParams, LinearLayout layout) {
		LinearLayout btnLayout = new LinearLayout(context);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setPadding(DensityUtil.dp2px(context, 12), 0, DensityUtil.dp2px(context, 12), 0);
		// Right gravity pushes the buttons to the right edge while keeping the order they are
		// added in.
		btnLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		int buttonHeight = DensityUtil.dp2px(getContext(), 56);
		int buttonPadding = DensityUtil.dp2px(getContext(), 12);
		int buttonHorizontalPadding = DensityUtil.dp2px(getContext(), 14);
		layout.addView(btnLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight));
		// Where 12 dp is 24 px, the horizontal padding halves to 12 px when a negative button
		// exists and stays 24 px otherwise. Vertical padding is always half of buttonPadding, here
		// 12 px.
		int padding = buttonPadding;
		if (mParams.negativeText != null) {
			padding /= 2;
		}
		int paddingHorizontal = padding;
		int paddingVertical = buttonPadding / 2;

		if (mParams.positiveText != null) {
			TextView positive = new TextView(context);
			positive.setTextColor(mParams.positiveTextColor);
			positive.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mParams.buttonTextSize);
			positive.setText(mParams.positiveText);
			// allCaps uses toUpperCase() without a locale argument, so the default locale's case
			// rules apply.
			positive.setText(mParams.allCaps ? mParams.positiveText.toUpperCase() : mParams.positiveText);
			positive.setSingleLine();
			positive.setPadding(paddingHorizontal, paddingVertical,
					paddingHorizontal, paddingVertical);
			ViewUtil.setBackground(positive, mParams.positiveBackground);
			// With no listener a tap dismisses the dialog. With a listener the dialog stays open
			// unless the listener closes it.
			positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mParams.positiveListener != null) {
						mParams.positiveListener.onClick(
								CommenMaterialDialog.this,
								DialogInterface.BUTTON_POSITIVE);
					} else {
						dismiss();
					}
				}
			});
			LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A positive button followed by a negative one gets no left margin; on its own it gets
			// 14 dp.
			sParams.leftMargin = mParams.negativeText != null ? 0 : buttonHorizontalPadding;
			btnLayout.addView(positive, sParams);
		}

		if (mParams.negativeText != null) {
			TextView negative = new TextView(context);
			negative.setTextColor(mParams.negativeTextColor);
			negative.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mParams.buttonTextSize);
			negative.setText(mParams.allCaps ? mParams.negativeText.toUpperCase() : mParams.negativeText);
			negative.setSingleLine();
			negative.setPadding(paddingHorizontal, paddingVertical,
					paddingHorizontal, paddingVertical);
			ViewUtil.setBackground(negative, mParams.negativeBackground);
			negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mParams.negativeListener != null) {
						mParams.negativeListener.onClick(
								CommenMaterialDialog.this,
								DialogInterface.BUTTON_NEGATIVE);
					} else {
						dismiss();
					}
				}
			});
			LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The negative button always gets half of 14 dp as its left margin, which separates it
			// from the positive button.
			sParams.leftMargin = buttonHorizontalPadding / 2;
			btnLayout.addView(negative, sParams);
		}

		if (mParams.neutralText != null) {
			TextView neutral = new TextView(context);
			neutral.setTextColor(mParams.neutralTextColor);
			neutral.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mParams.buttonTextSize);
			neutral.setText(mParams.neutralText);
			neutral.setSingleLine();
			neutral.setText(mParams.allCaps ? mParams.neutralText.toUpperCase() : mParams.neutralText);
			neutral.setPadding(paddingHorizontal, paddingVertical,
					paddingHorizontal, paddingVertical);
			ViewUtil.setBackground(neutral, mParams.neutralBackground);
			// As with the other buttons, a missing listener makes the tap dismiss the dialog.
			neutral.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mParams.neutralListener != null) {
						mParams.neutralListener.onClick(
								CommenMaterialDialog.this,
								DialogInterface.BUTTON_NEUTRAL);
					} else {
						dismiss();
					}
				}
			});
			LinearLayout.LayoutParams nParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The neutral button gets a 14 dp left margin unless a negative button precedes it, in
			// which case the margin is 0.
			nParams.leftMargin = mParams.negativeText == null ? buttonHorizontalPadding : 0;
			btnLayout.addView(neutral, nParams);
		}

	}

	public static void showCommenDialog(Activity activity,
			MaterialDialogParams params) {
		if (activity.isFinishing()) {
			return;
		}
		MaterialDialogParams mParams = params;
		// A dialog cached under this tag is shown as first built, and the params passed now only
		// supply the tag.
		CommenBaseDialog dialog = (CommenBaseDialog) DIALOG_CACHE.get(mParams
				.getTag(activity));
		if (dialog == null) {
			dialog = new CommenMaterialDialog(activity, mParams);
		}
		dialog.show();
	}

	/**
	 * Params filled in place by the screens (title, message, texts, listeners) and handed to
	 * showCommenDialog. create gives the default look in the context's own sizes.
	 */
	public static class MaterialDialogBuilder extends MaterialDialogParams {

		public static MaterialDialogBuilder create(Context context) {
			MaterialDialogBuilder builder = new MaterialDialogBuilder();
			builder.applyDefaults(context);
			return builder;
		}

		protected void applyDefaults(Context context) {
			titleTextSize = DensityUtil.sp2px(context, 20);
			messageTextSize = DensityUtil.sp2px(context, 16);
			buttonTextSize = DensityUtil.sp2px(context, 14);
		}
	}

	/** The same params under the name the app's dialog styles use. */
	public static class Builder extends MaterialDialogBuilder {

		public static Builder create(Context context) {
			Builder builder = new Builder();
			builder.applyDefaults(context);
			return builder;
		}
	}
}
