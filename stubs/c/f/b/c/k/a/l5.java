// Stand-in for the mobile ads SDK's wrapper of a native ad loaded callback (obfuscated name l5).
package c.f.b.c.k.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class l5 {

    final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener a;

    public l5(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.a = listener;
    }
}
