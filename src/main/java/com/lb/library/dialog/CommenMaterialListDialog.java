/*
 * A single-choice list in the material dialog look: a title, one row per item with the selected
 * row in the selected colour, and a right-aligned row of text buttons. A tap on a row goes to the
 * builder's listener and closes the dialog only when autoDismiss is set. Like the other dialogs,
 * showCommenListDialog reuses a dialog already cached under the builder's tag.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;

import java.util.List;

public class CommenMaterialListDialog extends CommenBaseDialog {

	/** Content of the list dialog; pixel sizes, colours as ARGB. */
	public static class Builder extends DialogParams {
		public String title;
		public List<String> items;
		/**
		 * Minus one matches no row position, so by default every row is drawn in the item colour.
		 */
		public int selectedIndex = -1;
		/**
		 * When true, a row tap closes the dialog after onItemClickListener has run; when false the
		 * dialog stays open until that listener or a button closes it.
		 */
		public boolean autoDismiss = true;
		public AdapterView.OnItemClickListener onItemClickListener;
		public String positiveText;
		public String negativeText;
		public DialogInterface.OnClickListener positiveListener;
		public DialogInterface.OnClickListener negativeListener;

		public int titleColor = 0xDE000000;
		public float titleTextSize = sp(20);
		public int itemTextColor = 0xDE000000;
		public int selectedColor = 0xFF009688;
		public float itemTextSize = sp(16);
		public float buttonTextSize = sp(14);
		public int positiveTextColor = 0xFF009688;
		public int negativeTextColor = 0xFF009688;
		public Drawable positiveBackground;
		public Drawable negativeBackground;
	}

	/** The builder the app's dialog styles create; items may be given here or set later. */
	public static class ListBuilder extends Builder {

		/**
		 * Replaces the text sizes, which the Builder defaults work out from the system display
		 * metrics, with ones converted through this context; items may be null here and be set
		 * before show.
		 */
		public static ListBuilder create(Context context, List<String> items) {
			ListBuilder builder = new ListBuilder();
			builder.items = items;
			builder.titleTextSize = DensityUtil.sp2px(context, 20);
			builder.itemTextSize = DensityUtil.sp2px(context, 16);
			builder.buttonTextSize = DensityUtil.sp2px(context, 14);
			return builder;
		}
	}

	public CommenMaterialListDialog(Context context, Builder params) {
		super(context, params);
	}

	@Override
	protected View onCreateView(final Context context, DialogParams params) {
		final Builder b = (Builder) params;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int side = DensityUtil.dp2px(context, 24);
		// Stays 0 without a title, so the list cap below then reserves no room for one.
		int titleHeight = 0;
		if (b.title != null) {
			TextView title = new TextView(context);
			title.setTextColor(b.titleColor);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.titleTextSize);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			title.setSingleLine();
			title.setText(b.title);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 24 dp on the sides and above, half that (12 dp) between the title and the list.
			lp.setMargins(side, side, side, side / 2);
			layout.addView(title, lp);
			// A fixed 64 dp allowance for the title, used only in the list height cap, not as the
			// title's measured height.
			titleHeight = DensityUtil.dp2px(context, 64);
		}
		if (b.items != null) {
			ListView listView = new ListView(context);
			listView.setDivider(null);
			// No divider and a transparent selector, so a tapped row is not highlighted and the
			// chosen row shows only through its text colour.
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			listView.setAdapter(new ItemAdapter(context, b));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The app's listener runs first, with the tapped position, so it can act
					// before the dialog closes.
					if (b.onItemClickListener != null) {
						b.onItemClickListener.onItemClick(parent, view, position, id);
					}
					if (b.autoDismiss) {
						dismiss();
					}
				}
			});
			// Rows are 48 dp; the list is capped at two thirds of the screen minus title and
			// buttons, and scrolls beyond that.
			int rowHeight = DensityUtil.dp2px(context, 48);
			// Example: 5 items ask for 5 × 48 = 240 dp; if max is smaller the list takes max and
			// scrolls. With no items, or a max below one row on a short screen, Math.max still
			// gives one 48 dp row. The 56 dp is taken off whether or not a button row is shown.
			int max = ScreenUtil.getScreenHeight(context) * 2 / 3 - titleHeight - DensityUtil.dp2px(context, 56);
			layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					Math.max(rowHeight, Math.min(rowHeight * b.items.size(), max))));
		}
		if (b.positiveText != null || b.negativeText != null) {
			LinearLayout buttons = new LinearLayout(context);
			buttons.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			int pad = DensityUtil.dp2px(context, 8);
			buttons.setPadding(pad, 0, pad, 0);
			// Negative is added before positive and the row is right-aligned, so the positive
			// button ends up at the far right.
			if (b.negativeText != null) {
				buttons.addView(createButton(context, b, b.negativeText, b.negativeTextColor, b.negativeBackground,
						b.negativeListener, DialogInterface.BUTTON_NEGATIVE));
			}
			if (b.positiveText != null) {
				buttons.addView(createButton(context, b, b.positiveText, b.positiveTextColor, b.positiveBackground,
						b.positiveListener, DialogInterface.BUTTON_POSITIVE));
			}
			layout.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dp2px(context, 52)));
		}
		return layout;
	}

	/** A text button; without a listener a tap dismisses the dialog. */
	private TextView createButton(Context context, Builder b, String text, int color, Drawable background,
			final DialogInterface.OnClickListener listener, final int which) {
		TextView button = new TextView(context);
		// Always upper-cased in the default locale; the Builder has no switch for this.
		button.setText(text.toUpperCase());
		button.setTextColor(color);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.buttonTextSize);
		int pad = DensityUtil.dp2px(context, 12);
		button.setPadding(pad, pad / 2, pad, pad / 2);
		ViewUtil.setBackground(button, background);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A given listener gets this dialog and the button's which value and must dismiss
				// the dialog itself if it should close; the tap closes it only when no listener is
				// set.
				if (listener != null) {
					listener.onClick(CommenMaterialListDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
		return button;
	}

	/**
	 * Made only when items is not null, so getCount and getItem read the list without a null
	 * check.
	 */
	private static class ItemAdapter extends BaseAdapter {
		private final Context mContext;
		private final Builder mBuilder;

		ItemAdapter(Context context, Builder builder) {
			mContext = context;
			mBuilder = builder;
		}

		@Override
		public int getCount() {
			return mBuilder.items.size();
		}

		@Override
		public Object getItem(int position) {
			return mBuilder.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) convertView;
			// Only new rows get this fixed setup; a recycled row keeps the padding, height and
			// size it was made with.
			if (view == null) {
				view = new TextView(mContext);
				view.setSingleLine();
				view.setGravity(Gravity.CENTER_VERTICAL);
				int side = DensityUtil.dp2px(mContext, 24);
				view.setPadding(side, 0, side, 0);
				view.setMinHeight(DensityUtil.dp2px(mContext, 48));
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBuilder.itemTextSize);
			}
			// Text and colour are set on every call because a recycled row may still show another
			// item or the selected colour.
			view.setText(mBuilder.items.get(position));
			// The current choice is told apart by colour only.
			view.setTextColor(position == mBuilder.selectedIndex ? mBuilder.selectedColor : mBuilder.itemTextColor);
			return view;
		}
	}

	public static void showCommenListDialog(Activity activity, Builder params) {
		// A finishing activity gets no dialog made or shown.
		if (activity.isFinishing()) {
			return;
		}
		// The tag comes from the activity and this params object's identity, so a dialog cached
		// for the same Builder in the same activity is shown again instead of a new one.
		CommenBaseDialog dialog = (CommenBaseDialog) DIALOG_CACHE.get(params.getTag(activity));
		if (dialog == null) {
			dialog = new CommenMaterialListDialog(activity, params);
		}
		dialog.show();
	}
}
