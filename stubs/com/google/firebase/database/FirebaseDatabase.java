// Stand-in for Firebase Realtime Database: one process-wide in-memory tree of maps and plain values,
// started from the classpath resource "/firebase-seed.json". Writes change the tree at once; a
// listener hears on the main looper when the data at its location differs from what it was last given.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Watch> watches = new ArrayList<>();

    private FirebaseDatabase() {
    }

    /** The process-wide database (the seed file is loaded on first use). */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            instance.loadSeed();
        }
        return instance;
    }

    /** Reference to a location ("Calls" or "Calls/Male"). */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, join("", path));
    }

    // ---- used by DatabaseReference, Query and DataSnapshot ----

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        if (path != null) {
            for (String part : path.split("/")) {
                if (!part.isEmpty()) parts.add(part);
            }
        }
        return parts;
    }

    static String join(String path, String child) {
        List<String> parts = split(path);
        parts.addAll(split(child));
        return String.join("/", parts);
    }

    synchronized void set(String path, Object value) {
        write(path, value);
        notifyChanged(Arrays.asList(path));
    }

    synchronized void update(String path, Map<String, Object> children) {
        List<String> changed = new ArrayList<>();
        for (Map.Entry<String, Object> entry : children.entrySet()) {
            String childPath = join(path, entry.getKey());
            write(childPath, entry.getValue());
            changed.add(childPath);
        }
        notifyChanged(changed);
    }

    synchronized void readOnce(String path, ValueEventListener listener) {
        post(listener, snapshot(path));
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        Watch watch = new Watch(join("", path), listener);
        watches.add(watch);
        post(listener, watch.last = snapshot(path));
    }

    // ---- the tree ----

    private void write(String path, Object value) {
        List<String> parts = split(path);
        Object stored = toTree(value);
        if (parts.isEmpty()) {
            root.clear();
            // A plain value at the root is dropped; the SDK would store it.
            if (stored instanceof Map) root.putAll(asMap(stored));
        } else {
            write(root, parts, 0, stored);
        }
    }

    /** Puts value at parts[index..] under node, creating inner maps and dropping ones left empty. */
    private static void write(Map<String, Object> node, List<String> parts, int index, Object value) {
        String key = parts.get(index);
        if (index == parts.size() - 1) {
            if (value == null) node.remove(key);
            else node.put(key, value);
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            if (value == null) return;
            child = new LinkedHashMap<String, Object>();
            node.put(key, child);
        }
        Map<String, Object> childMap = asMap(child);
        write(childMap, parts, index + 1, value);
        if (childMap.isEmpty()) node.remove(key);
    }

    private DataSnapshot snapshot(String path) {
        Object value = root;
        for (String key : split(path)) {
            value = (value instanceof Map) ? ((Map<?, ?>) value).get(key) : null;
        }
        if (value instanceof Map && ((Map<?, ?>) value).isEmpty()) value = null;
        return new DataSnapshot(copy(value));
    }

    private void notifyChanged(List<String> changedPaths) {
        for (Watch watch : watches) {
            for (String changed : changedPaths) {
                if (related(split(watch.path), split(changed))) {
                    DataSnapshot now = snapshot(watch.path);
                    if (!Objects.equals(now.getValue(), watch.last.getValue())) post(watch.listener, watch.last = now);
                    break;
                }
            }
        }
    }

    /** True when one path is the other or lies under it. */
    private static boolean related(List<String> x, List<String> y) {
        int common = Math.min(x.size(), y.size());
        return x.subList(0, common).equals(y.subList(0, common));
    }

    private static void post(ValueEventListener listener, DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    /** Deep copy, so a snapshot never changes after it is taken. */
    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            out.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
        }
        return out;
    }

    /**
     * What gets stored for a value: plain values (String, Number, Boolean) as they are, Maps as
     * inner nodes, and any other object (a bean) as a node of its getter properties (getUserName() -> "userName", isX() -> "x"). Null and empty
     * nodes come back as null (nothing stored).
     */
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> node = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putIfPresent(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            // A List has no case of its own here; the SDK stores its elements under keys "0", "1"
            // and so on.
            for (Method method : value.getClass().getMethods()) {
                String key = propertyName(method);
                if (key == null) continue;
                try {
                    putIfPresent(node, key, method.invoke(value));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("cannot read " + method, e);
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putIfPresent(Map<String, Object> node, String key, Object value) {
        Object stored = toTree(value);
        if (stored != null) node.put(key, stored);
    }

    /** "userName" for getUserName(), "x" for isX(); null for anything that is not a getter. */
    private static String propertyName(Method method) {
        // Getters only; the SDK's mapper also reads public fields and skips @Exclude ones.
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            rest = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    // ---- the seed ----

    private void loadSeed() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-seed.json")) {
            if (in == null) return;
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Object seed = fromJson(new JSONObject(text));
            if (seed instanceof Map) root.putAll(asMap(seed));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /firebase-seed.json", e);
        }
    }

    /** JSON objects become Maps; strings, numbers and booleans stay as they are; JSON null is dropped. */
    private static Object fromJson(Object json) {
        if (json == JSONObject.NULL) return null;
        // JSON arrays stay JSONArray objects; the SDK would give a List.
        if (!(json instanceof JSONObject)) return json;
        JSONObject object = (JSONObject) json;
        Map<String, Object> node = new LinkedHashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = fromJson(object.opt(key));
            if (value != null) node.put(key, value);
        }
        return node;
    }

    /** A listener added with Query.addValueEventListener. */
    private static final class Watch {
        final String path;
        final ValueEventListener listener;
        /** The snapshot the listener was last given. */
        DataSnapshot last;

        Watch(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
