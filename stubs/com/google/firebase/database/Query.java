// Stand-in for Firebase Realtime Database's Query: a location in the in-process tree kept by
// FirebaseDatabase, with no ordering or limits.
package com.google.firebase.database;

import c.f.e.r.x.r0;

public class Query {
    /** The location, as a slash-separated path without leading slash ("" is the root). */
    public final String a;

    final FirebaseDatabase db;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.a = path;
    }

    /** The query spec; this stand-in has a single one (the whole node, no ordering or limits). */
    public String c() {
        return "default";
    }

    /** Adds a listener that fires now and again whenever a later write changes the data at its path. */
    public void a(r0 registration) {
        db.addListener(registration.path, registration.listener);
    }
}
