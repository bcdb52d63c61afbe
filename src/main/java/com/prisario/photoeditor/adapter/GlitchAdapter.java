/*
 * Lists glitch effects as thumbnails with names, taking the list and a GlitchSelectListener that
 * both receives taps and reports which item is selected. Position 0 is drawn as a "none" entry,
 * while selection checks still compare against glitches.get(0). A tap on an unselected item
 * reports it and then re-sends the "check" payload, so each visible item redraws only its
 * selection mark.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import adjust.AdjustItem;

public class GlitchAdapter extends RecyclerView.Adapter<GlitchAdapter.GlitchHolder> {

	private AppCompatActivity activity;
	private List<AdjustItem> glitches;
	private GlitchSelectListener listener;

	/**
	 * The list is kept as given; changes to it show only after a notify call.
	 */
	public GlitchAdapter(AppCompatActivity activity, List<AdjustItem> glitches, GlitchSelectListener listener) {
		this.activity = activity;
		this.glitches = glitches;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return glitches == null ? 0 : glitches.size();
	}

	public void refreshCheckStates() {
		notifyItemRangeChanged(0, getItemCount(), "check");
	}

	@Override
	public void onBindViewHolder(GlitchHolder holder, int position) {
		holder.onBind(position);
	}

	@Override
	public void onBindViewHolder(GlitchHolder holder, int position, List<Object> payloads) {
		// A "check" payload skips the thumbnail and name setup and updates only the selection
		// mark.
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
		} else {
			holder.onRefresh(position);
		}
	}

	@Override
	public GlitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new GlitchHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.glitchItemLayout, parent, false));
	}

	class GlitchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView ivGlitchThumb;
		private TextView tvGlitchName;
		private ImageView ivSelectFrame;

		public GlitchHolder(View itemView) {
			super(itemView);

			ivGlitchThumb = itemView.findViewById(ResourceIds.glitchThumb);
			tvGlitchName = itemView.findViewById(ResourceIds.glitchName);
			ivSelectFrame = itemView.findViewById(ResourceIds.selectFrame);
			itemView.setOnClickListener(this);
		}

		// The first item stands for "no glitch" and has its own thumbnail and name
		public void onBind(int position) {
			if (position == 0) {
				ivGlitchThumb.setImageResource(DrawableRes.glitchNoneThumb);
				tvGlitchName.setText(StringRes.noneName);
			} else {
				// Only items from index 1 on use their own thumbnail and name; index 0 always
				// takes the branch above.
				AdjustItem glitchItem = glitches.get(position);
				ivGlitchThumb.setImageResource(glitchItem.getThumbResId());
				tvGlitchName.setText(glitchItem.getName());
			}
			onRefresh(position);
		}

		@Override
		public void onClick(View v) {
			// The adapter position is read at tap time, so it matches the item's current place in
			// the list.
			int position = getAdapterPosition();
			// Tapping the selected glitch does nothing; otherwise the listener is told first, so
			// the refresh below already sees the new selection.
			if (listener.getSelectedGlitch().equals(glitches.get(position))) {
				return;
			}
			listener.onGlitchSelected(position, glitches.get(position));
			refreshCheckStates();
		}

		public void onRefresh(int position) {
			// The selected "none" item shows its mark on a transparent background, and any other
			// selected item shows the checked mark on the selected color.
			if (listener.getSelectedGlitch().equals(glitches.get(position))) {
				ivSelectFrame.setVisibility(View.VISIBLE);
				if (position == 0) {
					ivSelectFrame.setBackgroundColor(Color.TRANSPARENT);
					ivSelectFrame.setImageResource(DrawableRes.selectNone);
				} else {
					ivSelectFrame.setBackgroundColor(ContextCompat.getColor(activity, ColorRes.colorSelected));
					ivSelectFrame.setImageResource(DrawableRes.selectChecked);
				}
			} else {
				ivSelectFrame.setVisibility(View.GONE);
			}
		}
	}

	public interface GlitchSelectListener {
		void onGlitchSelected(int position, AdjustItem glitchItem);

		AdjustItem getSelectedGlitch();
	}
}
