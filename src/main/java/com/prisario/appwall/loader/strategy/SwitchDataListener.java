/*
 * Hears when the shared gift list of the switching views changes.
 */
package com.prisario.appwall.loader.strategy;

import java.util.List;

public interface SwitchDataListener {
	void OnSwitchDataChanged(List items);
}
