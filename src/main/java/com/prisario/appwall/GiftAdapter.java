/*
 * The cells of the GiftActivity grid: icon, name, and a badge for new gifts, as in
 * GiftDisplayActivity.
 */
package com.prisario.appwall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prisario.adv.DrawableIds;
import hd.photo.video.selfie.camera.R;
import app.camera.util.ImageLoader;
import com.prisario.appwall.util.AppWallUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its own copy of a gift list as grid cells, reusing recycled cells through the
 * GiftViewHolder stored as each view's tag. A cell's badge depends on AppWallUtils.isNewGift and
 * the gift level.
 */
final class GiftAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<GiftEntity> gifts = new ArrayList<>();

	GiftAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	void setData(List<GiftEntity> data) {
		// The list is copied, so later changes to the caller's list do not show until setData runs
		// again.
		gifts.clear();
		gifts.addAll(data);
		notifyDataSetChanged();
	}

	GiftEntity getGift(int position) {
		return gifts.get(position);
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gift_grid_item, parent, false);
			convertView.setTag(new GiftViewHolder(convertView));
		}
		GiftViewHolder holder = (GiftViewHolder) convertView.getTag();
		GiftEntity gift = gifts.get(position);
		holder.name.setText(gift.getName());
		ImageLoader.display(holder.icon, gift.getIconUrl());
		if (AppWallUtils.isNewGift(gift)) {
			// Only levels below 5 reach here as new gifts. Levels 0 and 1 get the low-level image,
			// and 2 to 4 get the high-level one.
			holder.newBadge.setImageResource(gift.getLevel() < 2 ? DrawableIds.gift_badge_low_level
					: DrawableIds.gift_badge_high_level);
			holder.newBadge.setVisibility(View.VISIBLE);
		} else {
			// A recycled cell may still show the previous gift's badge, so it must be hidden
			// explicitly.
			holder.newBadge.setVisibility(View.GONE);
		}
		return convertView;
	}
}
