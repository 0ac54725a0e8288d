// Stand-in for Firebase Auth's GoogleAuthProvider: wraps a Google token in an AuthCredential.
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /** The id token is used; when it is empty, the access token is. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        String token = (idToken != null && !idToken.isEmpty()) ? idToken : accessToken;
        return new AuthCredential("google.com", token);
    }
}
