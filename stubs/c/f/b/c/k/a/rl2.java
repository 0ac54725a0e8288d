// Stand-in for the mobile ads SDK's native ad loader builder factory (obfuscated name rl2): b() gives a plain km2.
package c.f.b.c.k.a;

import android.content.Context;

public class rl2 {

    public rl2(ll2 client, Context context, String adUnitId, va adapterFactory) {
    }

    /** Returns a km2 (callers cast it). */
    public Object b(Context context, boolean flag) {
        return new km2();
    }
}
