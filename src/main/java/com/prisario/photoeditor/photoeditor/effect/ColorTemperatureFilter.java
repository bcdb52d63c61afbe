/*
 * Shifts colour temperature with the platform effect, using the scale from setScale unchanged.
 * Each change notifies, and apply reads the field at call time, so the latest value is used.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of color temperature
 */
public final class ColorTemperatureFilter extends CropState
{
	private float scale;

	public final void setScale(float scale)
	{
		this.scale = scale;
		notifyChanged();
	}

	@Override
	public final void apply(PhotoFactory source, PhotoFactory target)
	{
		Effect colortemperatureEffect = createEffect("android.media.effect.effects.ColorTemperatureEffect");
		colortemperatureEffect.setParameter("scale", scale);
		colortemperatureEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}
}
