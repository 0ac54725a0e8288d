// Stand-in for the mobile ads SDK's mediation adapter factory (obfuscated name va): carries nothing.
package c.f.b.c.k.a;

public class va {

    public va() {
    }
}
