// Stand-in for the mobile ads SDK's native ad (obfuscated name k) and its loaded-callback interface k.a_2.
package c.f.b.c.a.w;

import android.graphics.drawable.Drawable;

public abstract class k {

    /** Destroy. */
    public abstract void a();

    /** Advertiser, or null. */
    public abstract String b();

    /** Body, or null. */
    public abstract String c();

    /** Call to action, or null. */
    public abstract String d();

    /** Headline. */
    public abstract String e();

    /** Media content. */
    public abstract b_2 f();

    /** Star rating, or null. */
    public abstract Double g();

    /** Called when a native ad has loaded. */
    public interface a_2 {
        void d(k ad);
    }

    /** Media content of a native ad: its main image (may be null). */
    public static class b_2 {
        public final Drawable a;

        public b_2(Drawable image) {
            this.a = image;
        }
    }
}
