// Stand-in for the Google Mobile Ads SDK's NativeAd (the SDK can't be had here): the loaded ad
// content, which the stand-in AdLoader never delivers.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
