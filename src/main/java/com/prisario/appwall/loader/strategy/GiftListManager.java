/*
 * The gift list the switching app-wall views share, with the listeners told of each new list.
 */
package com.prisario.appwall.loader.strategy;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftListManager {
	/**
	 * Selector modes: gifts in list order, or drawn at random.
	 */
	public static final int MODE_ORDER = 0;
	public static final int MODE_RANDOM = 1;

	private List<GiftEntity> gifts = Collections.emptyList();
	private final List<SwitchDataListener> listeners = new ArrayList<>();

	public static GiftSelector createSelector(int mode) {
		return new GiftSelector(mode == MODE_RANDOM ? MODE_RANDOM : MODE_ORDER);
	}

	public List<GiftEntity> getGifts() {
		return gifts;
	}

	public void setGifts(List<GiftEntity> gifts) {
		this.gifts = gifts;
		for (SwitchDataListener l : new ArrayList<>(listeners)) {
			l.OnSwitchDataChanged(gifts);
		}
	}

	public void addListener(SwitchDataListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(SwitchDataListener listener) {
		listeners.remove(listener);
	}
}
