/*
 * Drives the live chat sign-in screens under Robolectric by clicking their views, draining the
 * main looper so posted auth results run, then checking toasts, the next started activity, the
 * stored email and the "user_ created" flag. setUp resets the static CallState flags, the home
 * screen's static profile, the FirebaseAuth session and every stored preference, so no test
 * inherits another's sign-in state. Tests that need an existing account create it directly through
 * FirebaseAuth before opening a screen. Google and Facebook results are fed back through
 * receiveResult on the intent each button started, as the real sign-in activities would answer.
 */
package com.torlavel.voicetranslation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.torlavel.voicetranslation.livechat.actvities.ForgotPasswordLiveChat;
import com.torlavel.voicetranslation.livechat.actvities.HomeActivityLiveChat;
import com.torlavel.voicetranslation.livechat.actvities.LoginActivityLiveChat;
import com.torlavel.voicetranslation.livechat.actvities.SignUpActivityLiveChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import app.prefs.CallState;
import app.prefs.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live chat sign-in: email sign-up/sign-in, Google and Facebook results, skip and logout. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatLoginTest {
    private Application app;
    private PrefsStore prefs;

    @Before
    public void setUp() {
        // The Robolectric application context, shared by PrefsStore and the screens built in each
        // test.
        app = RuntimeEnvironment.getApplication();
        // These static flags survive from one test to the next in the same process, so each one is
        // reset before every test.
        CallState.isFirstRun = false;
        CallState.signOutPending = false;
        CallState.searching = false;
        CallState.suspended = false;
        CallState.reportPending = false;
        CallState.warningPending = false;
        HomeActivityLiveChat.miProfile = null;
        // Signing out here means each screen starts with no current user unless the test creates
        // one.
        FirebaseAuth.getInstance().signOut();
        prefs = new PrefsStore(app);
        // commit writes synchronously, so the cleared preferences are in place before any activity
        // reads them in onCreate.
        prefs.prefs.edit().clear().commit();
    }

    /**
     * Runs every task already queued on the main looper; tests call it after a click so results
     * posted back to the main thread have been handled before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginActivityLiveChat openLogin() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and any redirect in onCreate has already happened.
        return Robolectric.buildActivity(LoginActivityLiveChat.class).setup().get();
    }

    private static void assertStarted(Class<?> expected, Intent intent) {
        // A null intent fails with a readable message instead of a NullPointerException on
        // getComponent.
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void signUpThenEmailSignInStartsHomeAndStoresEmail() {
        String email = "ann.signup@example.com";
        SignUpActivityLiveChat signUp = Robolectric.buildActivity(SignUpActivityLiveChat.class).setup().get();
        signUp.inputEmail.setText(email);
        signUp.inputPassword.setText("secret1");
        // Sign-up is expected to store the email, start home and finish itself once the looper has
        // run.
        signUp.btnSignUp.performClick();
        idle();
        assertStarted(HomeActivityLiveChat.class, shadowOf(signUp).getNextStartedActivity());
        assertEquals(email, prefs.getEmail());
        assertTrue(signUp.isFinishing());

        // Later, on a fresh install state, the same account signs in on the login screen.
        prefs.prefs.edit().clear().commit();
        // Both preferences and session are cleared, so the login screen sees neither a stored
        // email nor a signed-in user.
        FirebaseAuth.getInstance().signOut();
        LoginActivityLiveChat login = openLogin();
        login.inputEmail.setText(email);
        login.inputPassword.setText("secret1");
        login.btnLogin.performClick();
        idle();
        assertEquals("Signed In Succefully!", ShadowToast.getTextOfLatestToast());
        assertStarted(HomeActivityLiveChat.class, shadowOf(login).getNextStartedActivity());
        assertEquals(email, prefs.getEmail());
        // "user_ created" is the raw preference key the login screen checks to skip itself;
        // loginScreenIsSkippedOnceUserWasCreated relies on the same key.
        assertTrue(prefs.prefs.getBoolean("user_ created", false));
    }

    @Test
    public void emailSignInRefusesEmptyFieldsAndWrongPassword() {
        String email = "bob.refused@example.com";
        // The account exists before the login screen opens, so the last failure below comes from
        // the wrong password rather than an unknown email.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseAuth.getInstance().signOut();
        LoginActivityLiveChat login = openLogin();

        // The empty email is checked first, then the empty password; neither check needs idle(),
        // so both toasts appear synchronously on the click.
        login.btnLogin.performClick();
        assertEquals("Enter email address!", ShadowToast.getTextOfLatestToast());
        login.inputEmail.setText(email);
        login.btnLogin.performClick();
        assertEquals("Enter password!", ShadowToast.getTextOfLatestToast());

        login.inputPassword.setText("wrong-password");
        login.btnLogin.performClick();
        idle();
        assertEquals("Sign In Failed !", ShadowToast.getTextOfLatestToast());
        // A refused sign-in starts nothing and writes nothing: getEmail still returns "" and the
        // flag stays false.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs.getEmail());
        assertFalse(prefs.prefs.getBoolean("user_ created", false));
    }

    @Test
    public void forgotPasswordTellsKnownFromUnknownEmail() {
        String email = "cara.forgot@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        LoginActivityLiveChat login = openLogin();
        login.findViewById(R.id.link_forgot_pass).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertStarted(ForgotPasswordLiveChat.class, intent);

        // The screen is built from the exact intent the link started, so it gets whatever extras
        // the login screen put on it.
        ForgotPasswordLiveChat forgot = Robolectric.buildActivity(ForgotPasswordLiveChat.class, intent).setup().get();
        forgot.btnReset.performClick();
        assertEquals("Enter email address!", ShadowToast.getTextOfLatestToast());
        forgot.inputEmail.setText(email);
        forgot.btnReset.performClick();
        idle();
        assertEquals("Password reset email sent!", ShadowToast.getTextOfLatestToast());
        // An address with no account must give the failure toast, which tells the two outcomes
        // apart.
        forgot.inputEmail.setText("nobody.forgot@example.com");
        forgot.btnReset.performClick();
        idle();
        assertEquals("Failed to send reset email!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleResultSignsInWithIdTokenAndStartsHome() throws Exception {
        LoginActivityLiveChat login = openLogin();
        // SignInButton hands clicks on its inner button to the screen's listener.
        login.signInButton.getChildAt(0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(request);
        // The request code lets onActivityResult route this result to the Google handler.
        assertEquals(LoginActivityLiveChat.RC_SIGN_IN, request.requestCode);
        // The sign-in intent also sits on the plain started list; clearing it lets
        // getNextStartedActivity below see only what the result handling starts.
        shadowOf(login).clearNextStartedActivities();

        // A result without an account is a failed sign-in: only a toast.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        idle();
        // Only the prefix is checked, since the text after it is not fixed by this test.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed=="));
        assertNull(shadowOf(login).getNextStartedActivity());

        // The account as the sign-in hub hands it back (play-services-auth reads these extras).
        long expires = System.currentTimeMillis() / 1000 + 3600;
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-1\",\"tokenId\":\"google-id-token\","
                + "\"email\":\"dana.google@gmail.com\",\"displayName\":\"Dana G\",\"expirationTime\":\""
                + expires + "\",\"grantedScopes\":[\"email\"],\"obfuscatedIdentifier\":\"obf-1\"}");
        // The same intent that answered empty above now carries an account under
        // "googleSignInAccount".
        Intent data = new Intent().putExtra("googleSignInAccount", account);
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, data);
        idle();

        Intent home = shadowOf(login).getNextStartedActivity();
        assertStarted(HomeActivityLiveChat.class, home);
        assertEquals("Dana G", home.getStringExtra("user"));
        assertEquals("dana.google@gmail.com", prefs.getEmail());
        // The expected uid joins the provider id and the account's tokenId, so it proves the ID
        // token from the result, not the email, reached FirebaseAuth.
        assertEquals("google.com:google-id-token", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(login.isFinishing());
        assertTrue(prefs.prefs.getBoolean("user_ created", false));
    }

    @Test
    public void facebookLoginResultSignsInThroughRegisteredCallback() throws Exception {
        LoginActivityLiveChat login = openLogin();
        // The visible Facebook button forwards to the SDK's LoginButton, which starts FacebookActivity.
        login.findViewById(R.id.facebook).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());

        // FacebookActivity's answer: a token result for the login request it was given.
        Bundle requestBundle = started.intent.getBundleExtra("com.facebook.LoginFragment:Request");
        Object loginRequest = requestBundle.getParcelable("request");
        // The application id comes from resources so it matches the SDK's configured app; the
        // three lists are granted, declined and expired permissions.
        AccessToken token = new AccessToken("Erin Fox", app.getString(R.string.facebook_app_id), "fb-user-1",
                Arrays.asList("public_profile", "email"), Collections.emptyList(), Collections.emptyList(),
                null, null, null, null);
        Class<?> resultClass = Class.forName("com.facebook.login.LoginClient$Result");
        // createTokenResult is not public, so it is looked up by the request's runtime class and
        // made accessible before invoking it statically.
        Method createTokenResult = resultClass.getDeclaredMethod("createTokenResult", loginRequest.getClass(), AccessToken.class);
        createTokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (android.os.Parcelable) createTokenResult.invoke(null, loginRequest, token));
        // Delivered against the started intent so the callback registered by the login screen
        // handles it like a real answer.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle();

        // The stand-in names a token user after the token and gives no email.
        Intent home = shadowOf(login).getNextStartedActivity();
        assertStarted(HomeActivityLiveChat.class, home);
        assertEquals("Erin Fox", home.getStringExtra("user"));
        // With no email returned, the stored value is the user name with its space removed.
        assertEquals("ErinFox", prefs.getEmail());
        assertTrue(login.isFinishing());
        assertTrue(prefs.prefs.getBoolean("user_ created", false));
    }

    @Test
    public void loginScreenIsSkippedOnceUserWasCreated() {
        // Set before the screen is built, so onCreate already finishes it and starts home.
        prefs.setUserCreated(true);
        LoginActivityLiveChat login = openLogin();
        assertTrue(login.isFinishing());
        assertStarted(HomeActivityLiveChat.class, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logoutReturnsToLoginWhichSignsOut() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("finn.logout@example.com", "secret1");
        prefs.setEmail("finn.logout@example.com");
        prefs.setUserCreated(true);
        HomeActivityLiveChat home = Robolectric.buildActivity(HomeActivityLiveChat.class).setup().get();
        idle();
        // clickMenuItem returns true only if the menu item was handled.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_logout));

        assertTrue(CallState.signOutPending);
        assertFalse(prefs.prefs.getBoolean("user_ created", true));
        assertTrue(home.isFinishing());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertStarted(LoginActivityLiveChat.class, intent);

        // Logout itself leaves the user signed in; the sign-out is deferred until the login screen
        // starts with signOutPending set.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        LoginActivityLiveChat login = Robolectric.buildActivity(LoginActivityLiveChat.class, intent).setup().get();
        idle();
        // With "user_ created" now false the login screen stays open instead of skipping to home.
        assertFalse(login.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
