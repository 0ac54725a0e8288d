// Stand-in for the mobile ads SDK's internal client (obfuscated name ll2): carries nothing.
package c.f.b.c.k.a;

public class ll2 {

    ll2() {
    }
}
