// Stand-in for the mobile ads SDK's native ad loader AdLoader and its Builder: plain, never loads an ad; every load reports error 3, No fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adListener = builder.adListener;
    }

    /** Reports No fill (3) to the listener given to withAdListener, posted on the main looper. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(3);
            }
        });
    }

    public static class Builder {

        private AdListener adListener;

        /**
         * Both arguments are ignored here. The SDK uses them to request ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        /** No ad ever loads, so the listener is never called. */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
