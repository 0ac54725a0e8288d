// Stand-in for the mobile ads SDK's interstitial ad (obfuscated name l): plain, never loads an ad; every load reports error 3, No fill.
package c.f.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.f.b.c.k.a.ko2;

public class l {

    /** The ad's delegate; its field e answers whether an ad is loaded (never). */
    public final ko2 a = new ko2();
    private c_2 listener;

    public l(Context context) {
    }

    /** Sets the ad unit id. */
    public void c(String adUnitId) {
    }

    /** Load: reports No fill (3) to the listener set by b, posted on the main looper (the listener may be set after this call). */
    public void a(e_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.q(3);
            }
        });
    }

    /** Sets the listener. */
    public void b(c_2 listener) {
        this.listener = listener;
    }

    /** Show: nothing is ever loaded, so nothing is shown. */
    public void e() {
    }
}
