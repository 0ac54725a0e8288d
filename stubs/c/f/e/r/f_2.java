// Stand-in for Firebase Realtime Database's reference (obfuscated name c.f.e.r.f_2, "DatabaseReference").
package c.f.e.r;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class f_2 extends n {

    f_2(i db, String path) {
        super(db, path);
    }

    /** Reference to a child ("name" or "a/b"). */
    public f_2 e(String child) {
        return new f_2(db, i.join(a, child));
    }

    /** Sets the value here (null removes the node); the returned task is already complete. */
    public Task<Void> g(Object value) {
        db.set(a, value);
        return Tasks.forResult(null);
    }

    /** Sets each given child (keys may be slash-separated paths); the returned task is already complete. */
    public Task<Void> h(Map<String, Object> children) {
        db.update(a, children);
        return Tasks.forResult(null);
    }

    /** Reads the value here once; the listener is called on the main looper. */
    public void b(t listener) {
        db.readOnce(a, listener);
    }
}
