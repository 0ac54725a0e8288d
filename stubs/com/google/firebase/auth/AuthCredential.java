// Stand-in for Firebase Auth's AuthCredential: a provider name and the token it gave.
package com.google.firebase.auth;

public final class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
