// Stand-in for Firebase Realtime Database's DatabaseReference.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path);
    }

    /** Reference to a child ("name" or "a/b"). */
    public DatabaseReference child(String child) {
        // No path check; the SDK throws on '.', '#', '$', '[' or ']'.
        return new DatabaseReference(db, FirebaseDatabase.join(path, child));
    }

    /** Sets the value here (null removes the node); the returned task is already complete. */
    public Task<Void> setValue(Object value) {
        db.set(path, value);
        return Tasks.forResult(null);
    }

    /** Sets each given child (keys may be slash-separated paths); the returned task is already complete. */
    public Task<Void> updateChildren(Map<String, Object> children) {
        db.update(path, children);
        return Tasks.forResult(null);
    }

    /** Reads the value here once; the listener is called on the main looper. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.readOnce(path, listener);
    }
}
