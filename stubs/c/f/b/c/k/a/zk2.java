// Stand-in for the mobile ads SDK's request converter (obfuscated name zk2): passes the request along unchanged.
package c.f.b.c.k.a;

import android.content.Context;

public class zk2 {

    private zk2() {
    }

    public static go2 a(Context context, go2 request) {
        return request;
    }
}
