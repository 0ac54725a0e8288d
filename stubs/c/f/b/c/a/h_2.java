// Stand-in for the mobile ads SDK's banner view (obfuscated name h_2): plain, never loads an ad; every load reports error 3, No fill.
package c.f.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class h_2 extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private c_2 listener;
    private final Runnable reportNoFill = () -> {
        if (listener != null) {
            listener.q(3);
        }
    };

    public h_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(f_2 size) {
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** Destroy: drops the listener and any failure report not yet delivered. */
    public void a() {
        mainHandler.removeCallbacks(reportNoFill);
        listener = null;
    }

    /** Load: reports No fill (3) to the listener, posted on the main looper. */
    public void b(e_2 request) {
        mainHandler.post(reportNoFill);
    }

    /** Pause. */
    public void c() {
    }

    /** Resume. */
    public void d() {
    }
}
