// Stand-in for Firebase Realtime Database's value-listener registration (obfuscated name c.f.e.r.x.r0,
// "ValueEventRegistration"): which location to watch and whom to tell.
package c.f.e.r.x;

import com.google.firebase.database.ValueEventListener;

public class r0 {
    public final String path;
    public final ValueEventListener listener;
    public final Object spec;

    public r0(String path, ValueEventListener listener, Object spec) {
        this.path = path;
        this.listener = listener;
        this.spec = spec;
    }
}
