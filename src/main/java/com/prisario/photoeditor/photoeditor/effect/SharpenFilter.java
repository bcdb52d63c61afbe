/*
 * Sharpens the image through the platform effect, passing the scale stored by setScale unchanged.
 * setScale notifies after each change, and apply reads the field at call time, so the next apply
 * uses the newest value.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of sharpen
 */
public final class SharpenFilter extends CropState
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
		Effect sharpenEffect = createEffect("android.media.effect.effects.SharpenEffect");
		sharpenEffect.setParameter("scale", scale);
		sharpenEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}
}
