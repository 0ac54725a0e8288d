// Stand-in for the mobile ads SDK's internal registry (obfuscated name wl2): static j whose field b is the client.
package c.f.b.c.k.a;

public class wl2 {

    public static final wl2 j = new wl2();

    public final ll2 b = new ll2();

    private wl2() {
    }
}
