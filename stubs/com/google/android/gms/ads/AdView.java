// Stand-in for the mobile ads SDK's banner view AdView: plain, never loads an ad; every load reports error 3, No fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private final Runnable reportNoFill = () -> {
        if (listener != null) {
            listener.onAdFailedToLoad(3);
        }
    };

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored; the SDK's AdView throws when the ID is set twice.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Drops the listener and any failure report not yet delivered. */
    public void destroy() {
        mainHandler.removeCallbacks(reportNoFill);
        listener = null;
    }

    /** Reports No fill (3) to the listener, posted on the main looper. */
    public void loadAd(AdRequest request) {
        mainHandler.post(reportNoFill);
    }

    public void pause() {
    }

    public void resume() {
    }
}
