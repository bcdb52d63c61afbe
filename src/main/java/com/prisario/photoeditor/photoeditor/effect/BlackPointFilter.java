/*
 * Raises the black point with the platform black-and-white effect while keeping white fixed at 1.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of black point
 */
public final class BlackPointFilter extends CropState
{
	private float black;
	
	public final void setBlackLevel(float black)
	{
		// The input is halved, so 1 sets black to 0.5 and 0 leaves it at 0. This uses the same
		// effect as BlackWhiteFilter but moves the other end of the range.
		this.black = black / 2.0f;
		notifyChanged();
	}

	@Override
	public final void apply(PhotoFactory source, PhotoFactory target)
	{
		Effect blackBackEffect = createEffect("android.media.effect.effects.BlackWhiteEffect");
		blackBackEffect.setParameter("black", black);
		blackBackEffect.setParameter("white", 1.0f);
		blackBackEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}
}
