// Stand-in for Firebase Auth: plain in-process sign-in. Email accounts live in a map for the life of
// the process; provider credentials sign in a user made from their token. Every result is an
// already completed Task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAuth {
    private static FirebaseAuth instance;

    /** Email accounts by email address. */
    private final Map<String, Account> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Fails when the email is empty or taken or the password is shorter than 6; else signs the new user in. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // The SDK throws IllegalArgumentException at once for an empty email or password; here a
        // failed Task comes back.
        if (email == null || email.isEmpty()) return fail("The email address is empty.");
        if (password == null || password.length() < 6) return fail("The password must be at least 6 characters.");
        // Plain FirebaseAuthException, where the SDK uses FirebaseAuthUserCollisionException.
        if (accounts.containsKey(email)) return fail("The email address is already in use by another account.");
        FirebaseUser user = new FirebaseUser("email:" + email, null, email);
        accounts.put(email, new Account(password, user));
        return signIn(user);
    }

    /** Succeeds only for an account created with this email and the same password. */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        Account account = (email == null) ? null : accounts.get(email);
        if (account == null) return fail("There is no user record corresponding to this email.");
        if (!account.password.equals(password)) return fail("The password is invalid.");
        return signIn(account.user);
    }

    /** Succeeds only for a known account (no mail is actually sent). */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (email == null || !accounts.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthException("There is no user record corresponding to this email."));
        }
        return Tasks.forResult(null);
    }

    /** A non-empty token signs in user "provider:token" named after the token (no email); else fails. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.token == null || credential.token.isEmpty()) {
            return fail("The supplied auth credential is empty.");
        }
        String uid = credential.provider + ":" + credential.token;
        return signIn(new FirebaseUser(uid, credential.token, null));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    private static Task<AuthResult> fail(String message) {
        return Tasks.forException(new FirebaseAuthException(message));
    }

    private static final class Account {
        final String password;
        final FirebaseUser user;

        Account(String password, FirebaseUser user) {
            this.password = password;
            this.user = user;
        }
    }
}
