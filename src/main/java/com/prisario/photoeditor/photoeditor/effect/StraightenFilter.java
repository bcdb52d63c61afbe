/*
 * Straightens the image with the platform effect, using a fixed maxAngle of 30.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of straighten
 */
public final class StraightenFilter extends CropState
{
	private float angle;

	public final void setAngle(float angle)
	{
		// The sign is flipped before the angle is stored, so setAngle(10) passes -10 to the
		// effect.
		this.angle = -angle;
		notifyChanged();
	}

	@Override
	public final void apply(PhotoFactory source, PhotoFactory target)
	{
		Effect straightenEffect = createEffect("android.media.effect.effects.StraightenEffect");
		straightenEffect.setParameter("maxAngle", 30.0f);
		straightenEffect.setParameter("angle", angle);
		straightenEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}
}
