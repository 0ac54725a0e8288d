// Stand-in for Firebase Realtime Database's value listener (obfuscated name c.f.e.r.t, "ValueEventListener").
package c.f.e.r;

public interface t {
    void onDataChange(a_2 snapshot);

    void onCancelled(b_2 error);
}
