// Stand-in for the mobile ads SDK's ad listener (obfuscated name c_2): every callback is empty; subclasses override what they need.
package c.f.b.c.a;

public class c_2 {

    public c_2() {
    }

    /** Ad loaded. */
    public void A() {
    }

    /** Ad closed. */
    public void l() {
    }

    /** Ad failed to load, with an error code (3 = No fill). */
    public void q(int errorCode) {
    }

    /** Ad failed to load, with an error object. */
    public void s(m error) {
    }

    /** Ad opened. */
    public void K() {
    }

    /** User left the app from the ad. */
    public void x() {
    }
}
