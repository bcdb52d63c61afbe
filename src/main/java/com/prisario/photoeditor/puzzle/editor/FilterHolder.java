/*
 * Row for one filter in the popup list. It shows an icon, a name and a selection mark, and on tap
 * passes its list position to the adapter as the chosen filter.
 */
package com.prisario.photoeditor.puzzle.editor;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.Ids;

class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	private ImageView mImageView;
	private TextView mTextView;
	private View mSelectView;
	final PuzzleFilterDialog dialog;

	public FilterHolder(PuzzleFilterDialog filterDialog, View itemView) {
		super(itemView);
		dialog = filterDialog;
		mImageView = (ImageView) itemView.findViewById(Ids.filter_item_image);
		mTextView = (TextView) itemView.findViewById(Ids.filter_item_name);
		mSelectView = itemView.findViewById(Ids.filter_item_select);
		itemView.setOnClickListener(this);
	}

	public void bind(int drawableId, int stringId, boolean selected) {
		mImageView.setImageResource(drawableId);
		mTextView.setText(stringId);
		mSelectView.setVisibility(selected ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing when OpenGL ES 2.0 is not supported. The position is used as the filter
		// value, the same value the dialog seeds from getFilterType.
		if (dialog.isSupported) {
			dialog.mFilterAdapter.setSelectedFilter(getAdapterPosition());
		}
	}
}
