// Stand-in for the mobile ads SDK's ad size (obfuscated name f_2): plain marker values.
package c.f.b.c.a;

import android.content.Context;

public class f_2 {

    /** The fixed banner size the project applies. */
    public static final f_2 m = new f_2();

    private f_2() {
    }

    /** Adaptive banner size for a width in dp; the stand-in has only one size. */
    public static f_2 a(Context context, int widthDp) {
        return m;
    }
}
