// Stand-in for the mobile ads SDK's wrapper of an ad listener (obfuscated name rk2).
package c.f.b.c.k.a;

import c.f.b.c.a.c_2;

public class rk2 {

    final c_2 a;

    public rk2(c_2 listener) {
        this.a = listener;
    }
}
