// Stand-in for Firebase Realtime Database's DataSnapshot: an immutable copy of the value at one
// location of the in-process tree kept by FirebaseDatabase.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Snapshot of a child ("a" or "a/b"); its getValue() is null when the child is absent. */
    public DataSnapshot child(String child) {
        Object value = this.value;
        for (String key : FirebaseDatabase.split(child)) {
            value = (value instanceof Map) ? ((Map<?, ?>) value).get(key) : null;
        }
        return new DataSnapshot(value);
    }

    /** The stored value: a leaf's Java value, a Map for an inner node, or null when absent. */
    public Object getValue() {
        // Whole numbers keep their kind here; the SDK returns Long.
        return this.value;
    }

    /** The stored value as a bean of the given type (see CustomClassMapper); null when absent. */
    public <T> T getValue(Class<T> type) {
        return CustomClassMapper.convertToCustomClass(this.value, type);
    }
}
