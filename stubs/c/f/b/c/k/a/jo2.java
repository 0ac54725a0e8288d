// Stand-in for the mobile ads SDK's internal ad request builder (obfuscated name jo2): only the set of test device ids.
package c.f.b.c.k.a;

import java.util.HashSet;
import java.util.Set;

public class jo2 {

    /** Test device ids. */
    public final Set<String> d = new HashSet<>();

    public jo2() {
    }
}
