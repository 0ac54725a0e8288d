// Stand-in for the mobile ads SDK's wrapper of an ad listener (obfuscated name rk2).
package c.f.b.c.k.a;

import com.google.android.gms.ads.AdListener;

public class rk2 {

    final AdListener a;

    public rk2(AdListener listener) {
        this.a = listener;
    }
}
