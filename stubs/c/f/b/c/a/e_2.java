// Stand-in for the mobile ads SDK's ad request and its builder (obfuscated names e_2, e_2.a_2): carry no data.
package c.f.b.c.a;

public class e_2 {

    public e_2(a_2 builder) {
    }

    public static class a_2 {

        public a_2() {
        }
    }
}
