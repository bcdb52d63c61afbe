/*
 * Shows mosaic patterns as thumbnails from the list given to setMosaics, while the selection and a
 * checked flag stay with a MosaicSelectListener. A tap reports the pattern unless it is already
 * selected while the flag is false. refreshCheckStates redraws only the overlay image through a
 * "check" payload.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.MosaicEntity;

import java.util.List;

import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class MosaicAdapter extends RecyclerView.Adapter<MosaicAdapter.MosaicHolder> {

	private AppCompatActivity activity;
	private List<MosaicEntity> mosaics;
	private MosaicSelectListener listener;

	/**
	 * The list stays null until setMosaics, so the adapter starts out empty.
	 */
	public MosaicAdapter(AppCompatActivity activity, MosaicSelectListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return mosaics == null ? 0 : mosaics.size();
	}

	public void refreshCheckStates() {
		notifyItemRangeChanged(0, getItemCount(), "check");
	}

	@Override
	public void onBindViewHolder(MosaicHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public void onBindViewHolder(MosaicHolder holder, int position, List<Object> payloads) {
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
		} else {
			holder.refreshCheck(position);
		}
	}

	@Override
	public MosaicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MosaicHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.mosaicItemLayout, parent, false));
	}

	class MosaicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView ivMosaicThumb;
		private MosaicEntity mosaicEntity;

		public MosaicHolder(View itemView) {
			super(itemView);
			ivMosaicThumb = itemView.findViewById(ResourceIds.mosaicThumb);
			itemView.setOnClickListener(this);
		}

		public void bind(int position) {
			mosaicEntity = mosaics.get(position);
			// The pattern is set as the background, which leaves the image slot free for the check
			// overlay.
			ivMosaicThumb.setBackgroundResource(mosaicEntity.getThumbResId());
			refreshCheck(position);
		}

		@Override
		public void onClick(View v) {
			// Tapping the selected pattern again is ignored only when isMosaicChecked is false;
			// when it is true, the tap is reported again.
			if (mosaicEntity.equals(listener.getSelectedMosaic())) {
				if (!listener.isMosaicChecked()) {
					return;
				}
			}
			listener.onMosaicSelected(mosaicEntity);
		}

		public void refreshCheck(int position) {
			// The overlay appears only on the selected pattern and only while isMosaicChecked is
			// false; in every other case the image is cleared.
			if (mosaicEntity.equals(listener.getSelectedMosaic())) {
				if (listener.isMosaicChecked()) {
					ivMosaicThumb.setImageDrawable(null);
				} else {
					ivMosaicThumb.setImageResource(DrawableRes.mosaicChecked);
				}
			} else {
				ivMosaicThumb.setImageDrawable(null);
			}
		}
	}

	public void setMosaics(List<MosaicEntity> mosaics) {
		this.mosaics = mosaics;
		notifyDataSetChanged();
	}

	public interface MosaicSelectListener {
		void onMosaicSelected(MosaicEntity mosaicEntity);

		boolean isMosaicChecked();

		MosaicEntity getSelectedMosaic();
	}
}
