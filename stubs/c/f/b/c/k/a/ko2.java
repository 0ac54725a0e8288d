// Stand-in for the mobile ads SDK's interstitial delegate (obfuscated name ko2): its field e never has an ad loaded.
package c.f.b.c.k.a;

import android.os.RemoteException;

public class ko2 {

    public final a_2 e = new a_2();

    public ko2() {
    }

    /** The remote interstitial. */
    public static class a_2 {

        a_2() {
        }

        /** Is an ad loaded: never. */
        public boolean z0() throws RemoteException {
            return false;
        }
    }
}
