/*
 * Sets the white level of the platform black-and-white effect while keeping black fixed at 0.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of black white
 */
public final class BlackWhiteFilter extends CropState
{
	private float white;

	/**
	 * The input is halved and subtracted from 1, so 0 gives 1.0, 0.5 gives 0.75 and 1 gives 0.5,
	 * and a higher input lowers the white point.
	 */
	public final void setWhiteLevel(float white)
	{
		this.white = 1.0f - white / 2.0f;
		notifyChanged();
	}

	@Override
	public final void apply(PhotoFactory source, PhotoFactory target)
	{
		Effect blackWhiteEffect = createEffect("android.media.effect.effects.BlackWhiteEffect");
		blackWhiteEffect.setParameter("black", 0.0f);
		blackWhiteEffect.setParameter("white", white);
		blackWhiteEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}
}
