// Stand-in for Firebase Realtime Database's data snapshot (obfuscated name c.f.e.r.a_2, "DataSnapshot"):
// an immutable copy of the value at one location of the in-process tree kept by c.f.e.r.i.
package c.f.e.r;

import java.util.Map;

public class a_2 {
    /** The snapshot's data; a.d.getValue() is the raw value (same as c()). */
    public final Data a;

    a_2(Object value) {
        this.a = new Data(new Node(value));
    }

    /** Snapshot of a child ("a" or "a/b"); its c() is null when the child is absent. */
    public a_2 a(String child) {
        Object value = this.a.d.getValue();
        for (String key : i.split(child)) {
            value = (value instanceof Map) ? ((Map<?, ?>) value).get(key) : null;
        }
        return new a_2(value);
    }

    /** The stored value: a leaf's Java value, a Map for an inner node, or null when absent. */
    public Object c() {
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
