/*
 * Adjusts saturation with the platform saturate effect.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of saturate
 */
public final class SaturateFilter extends CropState
{
	private float saturation;

	public final void setSaturation(float saturation)
	{
		// Input 0 gives a scale of -1, 0.5 gives 0 and 1 gives 1. Inputs outside that span map
		// beyond -1 and 1.
		this.saturation = (saturation - 0.5f) * 2.0f;
		notifyChanged();
	}

	@Override
	public final void apply(PhotoFactory source, PhotoFactory target)
	{
		Effect saturateEffect = createEffect("android.media.effect.effects.SaturateEffect");
		saturateEffect.setParameter("scale", this.saturation);
		saturateEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}
}
