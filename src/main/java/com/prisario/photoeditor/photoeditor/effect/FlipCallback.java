/*
 * Reports the current horizontal and vertical flip flags to a listener.
 */
package com.prisario.photoeditor.photoeditor.effect;

/**
 * callback of flip
 */
public interface FlipCallback
{
	void onFlipChanged(boolean horizontal, boolean vertical);
}
