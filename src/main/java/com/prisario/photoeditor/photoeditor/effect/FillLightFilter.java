/*
 * Brightens shadows with the platform fill-light effect, passing the strength from setStrength
 * unchanged. Each change notifies, and the field stays 0 until setStrength is called.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of fill light
 */
public final class FillLightFilter extends CropState
{
	private float strength;

	public final void setStrength(float strength)
	{
		this.strength = strength;
		notifyChanged();
	}

	@Override
	public final void apply(PhotoFactory source, PhotoFactory target)
	{
		Effect fillLightEffect = createEffect("android.media.effect.effects.FillLightEffect");
		fillLightEffect.setParameter("strength", strength);
		fillLightEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}
}
