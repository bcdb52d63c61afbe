/*
 * Mirrors the source texture into the target with the platform flip effect. setFlip stores both
 * flags together and notifies, and apply passes them unchanged. With both true the image flips on
 * both axes, and with both false it is copied as it is.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of flip
 */
public final class FlipFilter extends CropState
{
	private boolean horizontal, vertical;

	public final void setFlip(boolean horizontal, boolean vertical)
	{
		this.horizontal = horizontal;
		this.vertical = vertical;
		notifyChanged();
	}

	@Override
	public final void apply(PhotoFactory source, PhotoFactory target)
	{
		Effect flipEffect = createEffect("android.media.effect.effects.FlipEffect");
		flipEffect.setParameter("horizontal", horizontal);
		flipEffect.setParameter("vertical", vertical);
		flipEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}
}
