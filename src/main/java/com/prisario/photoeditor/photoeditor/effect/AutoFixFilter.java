/*
 * Applies the platform auto-fix effect from the source texture to the target texture, using a
 * stored scale. reset puts the scale back to 0.5 before notifying the base class.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of auto fix
 */
public final class AutoFixFilter extends CropState
{
	private float scale;

	@Override
	public final void apply(PhotoFactory source, PhotoFactory target)
	{
		Effect autoFixEffect = createEffect("android.media.effect.effects.AutoFixEffect");
		autoFixEffect.setParameter("scale", scale);
		autoFixEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}

	public final void reset()
	{
		scale = 0.5f;
		notifyChanged();
	}
}
