/*
 * Supplies the fixed row of 26 filter thumbnails, each with a name and an icon looked up by
 * position. The thumbnail of the current filter gets a white border and all others a transparent
 * one. The current filter is the last entry of the activity's oldFilter, or position 0 when that
 * history is empty. The activity calls notifyDataSetChanged after every history change, and that
 * call refreshes all the borders.
 */
package com.prisario.photoeditor.photoeditor;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hd.photo.video.selfie.camera.R;
import com.prisario.photoeditor.puzzle.editor.FilterResources;

/**
 * adapter of photo filter editor
 */
final class FilterAdapter extends RecyclerView.Adapter {
	
	final PhotoEditorFilterActivity activity;
	
	FilterAdapter(PhotoEditorFilterActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final int getItemCount() {
		return 26;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new FilterHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_editor_filter, viewGroup, false));
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		FilterHolder holder = (FilterHolder) viewHolder;
		holder.label.setText(FilterResources.getFilterName(position));
		holder.thumbnail.setImageResource(FilterResources.getFilterIcon(position));
		if (activity.oldFilter == null || activity.oldFilter.size() == 0) {
			if (position == 0)
				holder.thumbnail.setBorderColor(Color.WHITE);
			else
				holder.thumbnail.setBorderColor(Color.TRANSPARENT);
		} else {
			if (position == (Integer)activity.oldFilter.get(activity.oldFilter.size() - 1)) {
				holder.thumbnail.setBorderColor(Color.WHITE);
			} else {
				holder.thumbnail.setBorderColor(Color.TRANSPARENT);
			}
		}
	}
}
