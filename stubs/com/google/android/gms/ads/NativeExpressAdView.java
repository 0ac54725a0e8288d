// Stand-in for the mobile ads SDK's native-express view NativeExpressAdView: a plain view inflated from XML, never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
    }

    /** Does nothing visible. */
    public void loadAd(AdRequest request) {
    }
}
