/*
 * Adds grain through the platform effect, using the strength stored by setStrength, which notifies
 * after each change. The strength is passed through unscaled, and the filter reports itself as
 * both adjustable and previewable.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of grain
 */
public final class GrainFilter extends CropState
{
	private float strength;

	public final void setStrength(float strength)
	{
		this.strength = strength;
		notifyChanged();
	}

	@Override
	public final boolean isAdjustable()
	{
		return true;
	}

	@Override
	public final void apply(PhotoFactory source, PhotoFactory target)
	{
		Effect grainEffect = createEffect("android.media.effect.effects.GrainEffect");
		grainEffect.setParameter("strength", strength);
		grainEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}

	@Override
	public final boolean isPreviewable()
	{
		return true;
	}
}
