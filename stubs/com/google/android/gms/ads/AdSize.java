// Stand-in for the mobile ads SDK's ad size AdSize: plain marker values.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }

    /** Adaptive banner size for a width in dp; the stand-in has only one size. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerSize(Context context, int widthDp) {
        return MEDIUM_RECTANGLE;
    }
}
