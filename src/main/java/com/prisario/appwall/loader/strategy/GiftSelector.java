/*
 * Picks the gift a switching view shows. Only gifts that are not installed are picked. In order
 * mode each update moves to the next gift of the list, wrapping at the end; in random mode it
 * draws another gift at random.
 */
package com.prisario.appwall.loader.strategy;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GiftSelector {
	private final int type;
	private final Random random = new Random();
	private GiftEntity selected;

	GiftSelector(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public GiftEntity getSelected() {
		return selected;
	}

	public void clearSelection() {
		selected = null;
	}

	/**
	 * Moves to another gift; a list without candidates clears the selection.
	 */
	public void updateSelection(List gifts) {
		List<GiftEntity> candidates = candidates(gifts);
		if (candidates.isEmpty()) {
			selected = null;
		} else if (type == GiftListManager.MODE_RANDOM) {
			if (selected != null && candidates.size() > 1) {
				candidates.remove(selected);
			}
			selected = candidates.get(random.nextInt(candidates.size()));
		} else {
			int next = selected == null ? 0 : candidates.indexOf(selected) + 1;
			selected = candidates.get(next % candidates.size());
		}
	}

	/**
	 * Keeps the selected gift while it is still a candidate; otherwise moves on.
	 */
	public void refreshSelection(List gifts) {
		if (selected == null || !candidates(gifts).contains(selected)) {
			updateSelection(gifts);
		}
	}

	private static List<GiftEntity> candidates(List gifts) {
		List<GiftEntity> result = new ArrayList<>();
		if (gifts != null) {
			for (Object o : gifts) {
				GiftEntity gift = (GiftEntity) o;
				if (!gift.isInstalled()) {
					result.add(gift);
				}
			}
		}
		return result;
	}
}
