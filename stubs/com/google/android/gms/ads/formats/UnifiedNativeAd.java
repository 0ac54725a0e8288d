// Stand-in for the mobile ads SDK's native ad UnifiedNativeAd and its loaded callback OnUnifiedNativeAdLoadedListener.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;

public abstract class UnifiedNativeAd {

    public abstract void destroy();

    /** Or null. */
    public abstract String getAdvertiser();

    /** Or null. */
    public abstract String getBody();

    /** Or null. */
    public abstract String getCallToAction();

    public abstract String getHeadline();

    public abstract MediaContent getMediaContent();

    /** Or null. */
    public abstract Double getStarRating();

    /** Or null when the ad has none. */
    public abstract NativeAd.Image getIcon();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
