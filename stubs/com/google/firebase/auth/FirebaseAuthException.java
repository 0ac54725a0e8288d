// Stand-in for Firebase Auth's FirebaseAuthException: why a sign-in, sign-up or reset mail failed.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    public FirebaseAuthException(String message) {
        super(message);
    }
}
