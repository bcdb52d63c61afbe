/*
 * Base of the old editor's effects. An effect turns a source photo into a target photo with one
 * of the platform's media effects, made by name through the GL effect context. Changing a setting
 * marks the effect as changed, so the filter stack knows it must render again. Adjustable effects
 * have a setting the user drags; previewable ones are shown live while it moves.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

public abstract class CropState {
	/**
	 * Set when a setting changed after the last render; the filter stack clears it once it has
	 * rendered the effect.
	 */
	private boolean changed = true;

	/**
	 * Renders source into target; runs on the GL thread.
	 */
	public abstract void apply(PhotoFactory source, PhotoFactory target);

	public boolean isAdjustable() {
		return false;
	}

	public boolean isPreviewable() {
		return false;
	}

	protected final void notifyChanged() {
		changed = true;
	}

	final boolean isChanged() {
		return changed;
	}

	final void clearChanged() {
		changed = false;
	}

	/**
	 * Creates the named platform effect, e.g. "android.media.effect.effects.AutoFixEffect".
	 */
	protected final Effect createEffect(String name) {
		return GlEffectContext.createEffect(name);
	}

	/**
	 * Frees the GL effect context once the screen that rendered effects has closed.
	 */
	public static void releaseContext() {
		GlEffectContext.release();
	}
}
