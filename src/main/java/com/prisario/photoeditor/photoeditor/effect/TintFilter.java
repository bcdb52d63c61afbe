/*
 * Tints the image with the platform effect, passing the int colour from setTint unchanged, and
 * each change notifies. The tint field stays 0 until setTint is called.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of tint
 */
public final class TintFilter extends CropState
{
	private int tint;

	public final void setTint(int tint)
	{
		this.tint = tint;
		notifyChanged();
	}

	@Override
	public final void apply(PhotoFactory source, PhotoFactory target)
	{
		Effect tintEffect = createEffect("android.media.effect.effects.TintEffect");
		tintEffect.setParameter("tint", tint);
		tintEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}
}
