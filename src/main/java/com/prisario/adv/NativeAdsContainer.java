/*
 * Holds the native ad of the download dialogs. It shows a ready ad from the pool when it is
 * attached; with none it stays empty at height 0. The listener hears each size change, and the
 * size at the moment it is set, so a caller can hide what only frames an ad.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeAdView;

import listener.OnViewSizeChangeListener;

public class NativeAdsContainer extends FrameLayout {
	private OnViewSizeChangeListener listener;

	public NativeAdsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
		this.listener = listener;
		if (listener != null) {
			listener.onViewSizeChanged(getWidth(), getHeight());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getChildCount() == 0) {
			NativeAdView ad = AdManager.getInstance(null).getNativeAd(LayoutIds.native_ad_primary,
					LayoutIds.native_ad_secondary);
			if (ad != null) {
				addView(ad);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.onViewSizeChanged(w, h);
		}
	}
}
