// Stand-in for the mobile ads SDK's wrapper of a native ad loaded callback (obfuscated name l5).
package c.f.b.c.k.a;

import c.f.b.c.a.w.k;

public class l5 {

    final k.a_2 a;

    public l5(k.a_2 listener) {
        this.a = listener;
    }
}
