// Stand-in for Firebase Auth's FirebaseUser: a signed-in account of the in-process FirebaseAuth.
package com.google.firebase.auth;

import android.net.Uri;

public final class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String email;

    FirebaseUser(String uid, String displayName, String email) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** No account here has a phone number. */
    public String getPhoneNumber() {
        return null;
    }

    /** No account here has a photo. */
    public Uri getPhotoUrl() {
        return null;
    }
}
