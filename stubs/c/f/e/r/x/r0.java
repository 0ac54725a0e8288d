// Stand-in for Firebase Realtime Database's value-listener registration (obfuscated name c.f.e.r.x.r0,
// "ValueEventRegistration"): which location to watch and whom to tell.
package c.f.e.r.x;

import c.f.e.r.t;

public class r0 {
    public final String path;
    public final t listener;
    public final Object spec;

    public r0(String path, t listener, Object spec) {
        this.path = path;
        this.listener = listener;
        this.spec = spec;
    }
}
