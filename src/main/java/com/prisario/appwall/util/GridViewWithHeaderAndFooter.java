/*
 * A GridView that can end with footer views as wide as the grid. Each footer takes a row of its
 * own: the adapter is wrapped so the last row of items is padded with empty cells, and the first
 * cell of each footer row holds the footer, measured at the full width of the grid.
 */
package com.prisario.appwall.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridViewWithHeaderAndFooter extends GridView {
	private final List<View> footers = new ArrayList<>();
	private int columns = 1;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		this.columns = Math.max(1, numColumns);
	}

	/**
	 * Must be called before setAdapter.
	 */
	public void addFooterView(View footer) {
		FrameLayout row = new FullWidthLayout(getContext());
		row.addView(footer);
		footers.add(row);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(footers.isEmpty() ? adapter : new FooterAdapter(adapter));
	}

	private final class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	private final class FooterAdapter extends BaseAdapter {
		private final ListAdapter inner;

		FooterAdapter(ListAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		/**
		 * Item cells rounded up to whole rows, then one row per footer.
		 */
		private int paddedItemCount() {
			return (inner.getCount() + columns - 1) / columns * columns;
		}

		@Override
		public int getCount() {
			return paddedItemCount() + footers.size() * columns;
		}

		@Override
		public Object getItem(int position) {
			return position < inner.getCount() ? inner.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < inner.getCount() ? inner.getItemId(position) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < inner.getCount() && inner.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			return position < inner.getCount() ? inner.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < inner.getCount()) {
				return inner.getView(position, convertView, parent);
			}
			int footerCell = position - paddedItemCount();
			if (footerCell >= 0 && footerCell % columns == 0) {
				return footers.get(footerCell / columns);
			}
			// An empty cell fills the rest of a row.
			View empty = new View(parent.getContext());
			empty.setVisibility(View.INVISIBLE);
			return empty;
		}
	}
}
