/*
 * Rows are made once and then reused: a new TextView takes its padding, colour, size and fixed 48
 * dp height from the params, and a recycled one only gets the item's text, so params changed after
 * a row exists reach only rows made afterwards. A null item list counts as no rows, so getItem and
 * getView are never asked for a position. Each row's position doubles as its id.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lb.library.DensityUtil;

/**
 * The rows of a CommenListDialog built from its params' items: one single-line text per item,
 * 48 dp tall, in the params' item colour and size.
 */
public class ListDialogAdapter extends BaseAdapter {

	private final Context mContext;
	private final ListDialogParams mParams;

	public ListDialogAdapter(CommenListDialog dialog, ListDialogParams params) {
		mContext = dialog.getContext();
		mParams = params;
	}

	@Override
	public int getCount() {
		return mParams.items == null ? 0 : mParams.items.size();
	}

	@Override
	public Object getItem(int position) {
		return mParams.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(mContext);
			view.setSingleLine();
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setPadding(mParams.horizontalPadding, 0, mParams.horizontalPadding, 0);
			view.setTextColor(mParams.itemTextColor);
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mParams.itemTextSize);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					DensityUtil.dp2px(mContext, 48)));
			view.setMinHeight(DensityUtil.dp2px(mContext, 48));
		}
		view.setText(mParams.items.get(position));
		return view;
	}
}
