/*
 * Collects tapped eye centres and runs the platform red-eye effect on all of them at once. Each
 * addCenter call appends a point and notifies, and no method here removes points.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.graphics.PointF;
import android.media.effect.Effect;

import com.prisario.photoeditor.view.photo.PhotoFactory;

import java.util.Vector;

/**
 * filter of red eye
 */
public final class RedEyeFilter extends CropState
{
	private final Vector<PointF> points = new Vector<PointF>();

	public final void addCenter(PointF center)
	{
		points.add(center);
		notifyChanged();
	}

	@Override
	public final void apply(PhotoFactory source, PhotoFactory target)
	{
		Effect redEyeEffect = createEffect("android.media.effect.effects.RedEyeEffect");
		// The points are flattened into x, y pairs in order, e.g. two points give the four floats
		// [x1, y1, x2, y2].
		float[] centers = new float[points.size() * 2];
		int index = 0;
		for(PointF point : points)
		{
			centers[index++] = point.x;
			centers[index++] = point.y;
		}
		redEyeEffect.setParameter("centers", centers);
		redEyeEffect.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}
}
