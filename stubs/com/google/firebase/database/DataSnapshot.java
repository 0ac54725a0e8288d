// Stand-in for Firebase Realtime Database's DataSnapshot: an immutable copy of the value at one
// location of the in-process tree kept by FirebaseDatabase.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    /** The snapshot's data; a.d.getValue() is the raw value (same as getValue()). */
    public final Data a;

    DataSnapshot(Object value) {
        this.a = new Data(new Node(value));
    }

    /** Snapshot of a child ("a" or "a/b"); its getValue() is null when the child is absent. */
    public DataSnapshot child(String child) {
        Object value = this.a.d.getValue();
        for (String key : FirebaseDatabase.split(child)) {
            value = (value instanceof Map) ? ((Map<?, ?>) value).get(key) : null;
        }
        return new DataSnapshot(value);
    }

    /** The stored value: a leaf's Java value, a Map for an inner node, or null when absent. */
    public Object getValue() {
        return this.a.d.getValue();
    }

    /** Holder of the snapshot's node. */
    public static final class Data {
        public final Node d;

        Data(Node d) {
            this.d = d;
        }
    }

    /** One node's raw value. */
    public static final class Node {
        private final Object value;

        Node(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
