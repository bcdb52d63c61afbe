/*
 * The views of one GiftActivity grid cell, kept as the cell's tag.
 */
package com.prisario.appwall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.ViewIds;

final class GiftViewHolder {
	final ImageView icon;
	final TextView name;
	final ImageView newBadge;

	GiftViewHolder(View view) {
		icon = (ImageView) view.findViewById(ViewIds.gift_item_image);
		name = (TextView) view.findViewById(ViewIds.gift_item_name);
		newBadge = (ImageView) view.findViewById(ViewIds.gift_item_new);
	}
}
