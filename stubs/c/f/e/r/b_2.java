// Stand-in for Firebase Realtime Database's error (obfuscated name c.f.e.r.b_2, "DatabaseError").
package c.f.e.r;

public class b_2 {
    /** The error message. */
    public final String b;

    public b_2(String message) {
        this.b = message;
    }
}
