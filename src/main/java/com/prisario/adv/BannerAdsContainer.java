/*
 * The banner strip under the editors. When attached it shows a ready ad of the banner group from
 * the pool; with none it stays empty at height 0. The listener hears each later size change (not
 * the size when it is set), so an editor can give the room back to its picture.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeAdView;

import admob.AdmobAd;
import listener.OnViewSizeChangeListener;

public class BannerAdsContainer extends FrameLayout {
	public static final String GROUP_BANNER = "ADMOB_BANNER";

	private OnViewSizeChangeListener listener;

	public BannerAdsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getChildCount() == 0) {
			AdmobAd ad = AdManager.getAdPool().pollAd(GROUP_BANNER);
			NativeAdView view = ad == null ? null : ad.createView(LayoutIds.native_ad_secondary);
			if (view != null) {
				addView(view);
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
