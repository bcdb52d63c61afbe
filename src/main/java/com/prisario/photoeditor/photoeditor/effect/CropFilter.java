/*
 * Crops the source texture to a rectangle given as fractions of the image size and resizes the
 * target to match. setCropRect must run before apply, because cropRect starts null.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.graphics.RectF;
import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of crop
 */
public final class CropFilter extends CropState
{
	private RectF cropRect;

	public final void setCropRect(RectF cropRect)
	{
		this.cropRect = cropRect;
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
		// The target is resized first because the width and height parameters below read its size
		// back, e.g. the rect (0.25, 0.1, 0.75, 0.6) on 800x600 gives a 400x300 target with origin
		// (200, 60).
		target.setSize(Math.round(cropRect.width() * source.getWidth()), Math.round(cropRect.height() * source.getHeight()));
		Effect cropEffect = createEffect("android.media.effect.effects.CropEffect");
		cropEffect.setParameter("xorigin", Math.round(cropRect.left * source.getWidth()));
		cropEffect.setParameter("yorigin", Math.round(cropRect.top * source.getHeight()));
		cropEffect.setParameter("width", target.getWidth());
		cropEffect.setParameter("height", target.getHeight());
		cropEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}

	@Override
	public final boolean isPreviewable()
	{
		return true;
	}
}
