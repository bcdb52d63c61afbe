/*
 * Rotates the source into the target with the platform rotate effect.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

/**
 * filter of rotate
 */
public final class RotateFilter extends CropState
{
	private float rotateAngle;

	public final void setAngle(float rotateAngle)
	{
		this.rotateAngle = rotateAngle;
		notifyChanged();
	}

	@Override
	public final void apply(PhotoFactory source, PhotoFactory target)
	{
		// Any angle that is not a multiple of 180 swaps the target size, e.g. 90 on a 400x300
		// source gives 300x400. The angle is truncated to int, so 90.9 passes 90.
		if(rotateAngle % 180 != 0)
			target.setSize(source.getHeight(), source.getWidth());
		Effect rotateEffect = createEffect("android.media.effect.effects.RotateEffect");
		rotateEffect.setParameter("angle", (int)rotateAngle);
		rotateEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}
}
