// Stand-in for the mobile ads SDK's ad loader (obfuscated name d_2): holds the context and the built loader from km2.u8().
package c.f.b.c.a;

import android.content.Context;

import c.f.b.c.k.a.km2;

public class d_2 {

    public final Context a;
    public final km2.a_2 b;

    public d_2(Context context, km2.a_2 loader) {
        this.a = context;
        this.b = loader;
    }
}
