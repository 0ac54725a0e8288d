// Stand-in for the mobile ads SDK's internal ad request (obfuscated name go2): carries no data.
package c.f.b.c.k.a;

public class go2 {

    public go2(jo2 builder) {
    }
}
