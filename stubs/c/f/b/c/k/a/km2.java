// Stand-in for the mobile ads SDK's native ad loader builder (obfuscated name km2): plain, never loads an ad; every load reports error 3, No fill.
package c.f.b.c.k.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class km2 {

    private rk2 adListener;

    km2() {
    }

    /** Sets the native ad loaded callback; no ad ever loads, so it is never called. */
    public void f8(l5 loadedListener) throws RemoteException {
    }

    /** Sets the ad listener that load failures are reported to. */
    public void h7(rk2 listener) throws RemoteException {
        this.adListener = listener;
    }

    /** Builds the loader. */
    public a_2 u8() throws RemoteException {
        return new a_2(this);
    }

    /** The built loader. */
    public static class a_2 {
        private final km2 builder;

        a_2(km2 builder) {
            this.builder = builder;
        }

        /** Load: reports No fill (3) to the listener given to h7, posted on the main looper. */
        public void a8(go2 request) throws RemoteException {
            new Handler(Looper.getMainLooper()).post(() -> {
                rk2 listener = builder.adListener;
                if (listener != null && listener.a != null) {
                    listener.a.onAdFailedToLoad(3);
                }
            });
        }
    }
}
