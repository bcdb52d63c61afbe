/*
 * Applies the platform fisheye effect from the source texture to the target texture. setScale
 * stores its value in radius, which apply passes as the effect's scale parameter, and then
 * notifies the base class. The filter reports itself as both adjustable and previewable.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of fish eye
 */
public final class FisheyeFilter extends CropState
{
	private float radius;

	public final void setScale(float scale)
	{
		this.radius = scale;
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
		Effect fisheyeEffect = createEffect("android.media.effect.effects.FisheyeEffect");
		fisheyeEffect.setParameter("scale", radius);
		fisheyeEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}

	@Override
	public final boolean isPreviewable()
	{
		return true;
	}
}
