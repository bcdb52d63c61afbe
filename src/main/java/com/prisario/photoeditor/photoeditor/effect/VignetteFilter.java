/*
 * Darkens the image edges with the platform vignette effect, using the scale stored by setScale
 * unchanged. Each new scale notifies. Like fisheye, grain and crop, the filter reports itself as
 * adjustable and previewable.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of vignette
 */
public final class VignetteFilter extends CropState
{
	private float scale;

	public final void setScale(float scale)
	{
		this.scale = scale;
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
		Effect vignetteEffect = createEffect("android.media.effect.effects.VignetteEffect");
		vignetteEffect.setParameter("scale", scale);
		vignetteEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}

	@Override
	public final boolean isPreviewable()
	{
		return true;
	}
}
