// Stand-in for the mobile ads SDK's interstitial ad InterstitialAd: plain, never loads an ad; every load reports error 3, No fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored; the SDK throws when the ID is set twice.
     */
    public void setAdUnitId(String adUnitId) {
    }

    /** Reports No fill (3) to the listener, posted on the main looper (the listener may be set after this call). */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(3);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Nothing is ever loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so nothing is shown. */
    public void show() {
    }
}
