// Stand-in for the mobile ads SDK's base of the native-express view (obfuscated name j): plain, never loads or shows an ad.
package c.f.b.c.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class j extends FrameLayout {

    public j(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Destroy. */
    public void a() {
    }

    /** Load: does nothing visible. */
    public void b(e_2 request) {
    }
}
