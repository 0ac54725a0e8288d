// Stand-in for Firebase Realtime Database's Query: a location in the in-process tree kept by
// FirebaseDatabase, with no ordering or limits.
package com.google.firebase.database;

public class Query {
    /** The location, as a slash-separated path without leading slash ("" is the root). */
    final String path;

    final FirebaseDatabase db;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    /** Adds a listener that fires now and again whenever a later write changes the data at its path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addListener(path, listener);
        return listener;
    }
}
