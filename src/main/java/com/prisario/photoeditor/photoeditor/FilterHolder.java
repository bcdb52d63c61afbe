/*
 * Holds one filter item's label and round thumbnail and handles its clicks. A click is ignored
 * when the device check fails or when the item is already the current filter, with position 0
 * counting as current when the history is empty. Otherwise the click clears the redo history,
 * renders the filter from the original image and appends its position to oldFilter. It then
 * updates the buttons and the preview and refreshes all borders.
 */
package com.prisario.photoeditor.photoeditor;

import androidx.recyclerview.widget.RecyclerView;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import hd.photo.video.selfie.camera.R;
import com.prisario.photoeditor.view.RoundImageView;

/**
 * holder of photo editor filter
 */
final class FilterHolder extends RecyclerView.ViewHolder {

	final PhotoEditorFilterActivity activity;
	final TextView label;
	final RoundImageView thumbnail;

	FilterHolder(final PhotoEditorFilterActivity activity, View itemView) {
		super(itemView);
		this.activity = activity;
		label = (TextView) itemView.findViewById(R.id.filter_name);
		label.setSelected(true);
		thumbnail = (RoundImageView) itemView.findViewById(R.id.filter_image);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 忽略对当前滤镜的重复点击
				if (activity.isSupported(activity)) {
					if (activity.oldFilter != null && activity.oldFilter.size() != 0) {
						if (getAdapterPosition() == (Integer)activity.oldFilter.get(activity.oldFilter.size() - 1))
							return;
					} else if (getAdapterPosition() == 0) {
						return;
					}

					// A new pick starts a new branch of history, so anything undone can no longer
					// be redone.
					activity.redoFilter.clear();
					activity.setDoBtnEnable(false, activity.redoBtn);
					Bitmap inputImagePrevious = activity.setFilter(getAdapterPosition());
					activity.oldFilter.add(getAdapterPosition());

					activity.setDoBtnEnable(true, activity.undoBtn);
					activity.ivShow.setImageBitmap(inputImagePrevious);

					activity.filterAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
