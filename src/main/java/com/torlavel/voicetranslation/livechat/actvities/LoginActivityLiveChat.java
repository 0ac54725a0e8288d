/*
 * Signs a user in through Firebase Authentication by email and password, by Google or by Facebook,
 * then opens HomeActivityLiveChat. The email path signs in straight from its click handler. Google
 * goes through startActivityForResult and onActivityResult into firebaseAuthWithGoogle. Facebook
 * forwards a click to the Facebook LoginButton, whose result also arrives in onActivityResult and
 * reaches handleFacebookAccessToken through the callback manager. Each successful path stores an
 * email and a user-created flag in PrefsStore; a banner ad follows the activity lifecycle, and
 * onResume signs out of every provider while CallState.signOutPending is set.
 */
package com.torlavel.voicetranslation.livechat.actvities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import shared.common.util.helpers.AppUtils;

import com.torlavel.voicetranslation.R;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.firebase.auth.FirebaseAuth;
import com.skydoves.elasticviews.ElasticButton;

import app.ads.AdManager;
import app.prefs.CallState;
import app.prefs.PrefsStore;

public class LoginActivityLiveChat extends AppCompatActivity
{
    /**
     * Tag for every Log call in this activity except the one user-id line in
     * handleFacebookAccessToken.
     */
    public String TAG = "loginActivity";

    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it to pick out
     * the Google result.
     */
    public static final int RC_SIGN_IN = 0;
    public ElasticButton btnLogin;
    public EditText inputEmail,inputPassword;
    public GoogleSignInClient mGoogleSignInClient;
    /**
     * Filled in init from the last Google account stored on the device and only logged;
     * onActivityResult works with its own local variable of the same name.
     */
    public GoogleSignInAccount account;
    public FirebaseAuth mAuth;
    /**
     * Snapshot taken once in init; it is only passed to checkSignIn for logging.
     */
    public FirebaseUser currentUser;
    public AdManager googleAds;
    /**
     * Home-screen intent built in onActivityResult or handleFacebookAccessToken and started later
     * from a sign-in callback, so it must be assigned before that callback fires.
     */
    public Intent intent;
    public TextView tvSignUpLink;
    public PrefsStore prefrence;
    public Button btnLogOut;
    public SignInButton signInButton;
    public LoginButton loginButton;
    /**
     * Overlay shown while a sign-in request is in flight; every completion branch hides it again.
     */
    public RelativeLayout progressBar;

    public FrameLayout frameLayout;
    public AdView adView;
    /**
     * Created in init before initializeFacebookLogin registers the callback with it;
     * onActivityResult feeds activity results into it.
     */
    public CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.trackScreen(this, " Login Screen");
        // The fullscreen flags are set before setContentView so the layout is inflated into a
        // window that is already fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        // init must run before the check below because it creates prefrence; reading preferences
        // first would dereference null.
        init();
        // Skips the login screen only when CallState.isFirstRun is false and the boolean
        // preference is true; otherwise the form stays on screen.
        if(!CallState.isFirstRun && prefrence.prefs.getBoolean("user_ created", false))
        {
            // finish removes this screen from the back stack, so Back from the home screen does
            // not return here.
            finish();
            startActivity(new Intent(this, HomeActivityLiveChat.class));
        }
    }

    /**
     * Logs whether a user is already signed in with Google or with Facebook/email.
     * @param account - GoogleSignInAccount
     * @param user - FirebaseUser
     */
    private void checkSignIn(GoogleSignInAccount account, FirebaseUser user)
    {
        Log.e(TAG, (account == null) ? "not previous logged with google" : "google is logged ");
        Log.e(TAG, (user == null) ? "not previous logged with fb or custom" : "fb or custom is  logged ");
    }

    /**
     * Binds the views, builds the Google client and Firebase auth and wires every click handler.
     * initializeAds runs first and initializeFacebookLogin last, after loginButton has been found.
     */
    private void init()
    {
        initializeAds();
        callbackManager = CallbackManager.Factory.create();
        loginButton = findViewById(R.id.facebook_login);
        tvSignUpLink = (TextView) findViewById(R.id.link_signup);
        signInButton = findViewById(R.id.sign_in_button);
        btnLogin = findViewById(R.id.btn_login);
        inputEmail = findViewById(R.id.input_email);
        inputPassword = findViewById(R.id.input_password);
        progressBar = findViewById(R.id.progress_parent_relative_layout);
        btnLogOut = findViewById(R.id.btn_log_out);
        // Reads any Google account already stored on the device.
        account = GoogleSignIn.getLastSignedInAccount(this);
        // The preference store is created here; onCreate reads it as soon as init returns, and the
        // sign-in callbacks write to it.
        prefrence = new PrefsStore(this);
        /*google  implementation code...*/
        // ID token requests are turned on; firebaseAuthWithGoogle needs that token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        // The client built here serves both the sign-in intent and the sign-out calls in the
        // log-out handler and onResume.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
            /*end google code ...*/
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
        checkSignIn(account, currentUser);
        tvSignUpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(LoginActivityLiveChat.this, SignUpActivityLiveChat.class));
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Connectivity is checked before the fields are read; with no network only a toast
                // is shown.
                if(isNetworkConnected())
                {
                    String email = inputEmail.getText().toString();
                    final String password = inputPassword.getText().toString();
                    // TextUtils.isEmpty rejects only null or zero-length text, so an email of a
                    // few spaces passes and is sent to Firebase.
                    if (TextUtils.isEmpty(email)) {
                        Toast.makeText(getApplicationContext(), "Enter email address!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        Toast.makeText(getApplicationContext(), "Enter password!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The overlay goes up before the request; the completion callback hides it
                    // first, whatever the outcome.
                    progressBar.setVisibility(View.VISIBLE);
                    // Binding the listener to this activity makes Play Services drop it when the
                    // activity stops, so a result that arrives later updates no UI.
                    mAuth.signInWithEmailAndPassword(email, password)
                            .addOnCompleteListener(LoginActivityLiveChat.this, new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(Task<AuthResult> task) {
                                    progressBar.setVisibility(View.GONE);
                                    if (!task.isSuccessful()) {
                                        Toast.makeText(LoginActivityLiveChat.this, "Sign In Failed !", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(LoginActivityLiveChat.this, "Signed In Succefully!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(LoginActivityLiveChat.this, HomeActivityLiveChat.class);
                                        // The email is stored only after a successful sign-in.
                                        // Unlike the Google and Facebook paths, this one does not
                                        // call finish, so the login screen stays in the back
                                        // stack.
                                        prefrence.setEmail(email);
                                        prefrence.setUserCreated(true);
                                        startActivity(intent);
                                    }
                                }
                            });
                }
                else
                {
                    Toast.makeText(LoginActivityLiveChat.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e(TAG,"loggedOut");
                // Signs out of Firebase and then of the Google client; the completion callback is
                // empty, and Facebook's LoginManager is not touched here.
                mAuth.signOut();
                mGoogleSignInClient.signOut()
                        .addOnCompleteListener(LoginActivityLiveChat.this, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {

                            }
                        });
            }
        });
        findViewById(R.id.link_forgot_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivityLiveChat.this, ForgotPasswordLiveChat.class));
            }
        });
        findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(isNetworkConnected())
                {
                    // Clicking the LoginButton programmatically starts the Facebook login flow;
                    // its result comes back through onActivityResult to the callback registered in
                    // initializeFacebookLogin.
                    loginButton.performClick();
                }
                else
                {
                    Toast.makeText(LoginActivityLiveChat.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        signInButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(isNetworkConnected())
                {
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    // The chosen account comes back to onActivityResult tagged with RC_SIGN_IN.
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                }
                else
                {
                    Toast.makeText(LoginActivityLiveChat.this, "No Internet Connection !", Toast.LENGTH_SHORT).show();
                }
            }

        });
        initializeFacebookLogin();
    }

    /**
     * Registers the Facebook login callback with the callback manager.
     */
    private void initializeFacebookLogin()
    {
        // Only onSuccess goes on to Firebase; a cancelled or failed Facebook login does nothing
        // and leaves the progress overlay untouched.
        FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel()
            {
            }

            @Override
            public void onError(FacebookException error) {
            }
        };
        // onActivityResult hands the Facebook login result on to this callback.
        loginButton.registerCallback(callbackManager, facebookCallback);
    }

    /**
     * calls to activate the process of signing with google/FB..
     * @param requestCode - used to pass the code of the object request from Google....
     * @param resultCode - used as a flag to make decision for activities....
     * @param data - used to pass data from one activity to another
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // super runs first so fragments and the base class still see the result before this
        // activity handles it.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN)
        {
            Log.e(TAG, "Google called");
            // Reads the Google sign-in outcome out of the returned intent; a failed or cancelled
            // sign-in appears as a failed task rather than a null.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // The email field is made non-focusable before the result is read, so this happens
                // even when getResult throws.
                inputEmail.setFocusable(false);
                Log.e(TAG, "signinsuccessfully");
                // getResult throws ApiException when Google sign-in failed or was cancelled, which
                // skips the intent and the email and shows the error toast instead.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Stored in the field because firebaseAuthWithGoogle's callback starts it later;
                // the display name is passed as the "user" extra.
                intent = new Intent(LoginActivityLiveChat.this, HomeActivityLiveChat.class);
                intent.putExtra("user", "" + account.getDisplayName());
                prefrence.setEmail(account.getEmail());
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Toast.makeText(LoginActivityLiveChat.this, "Failed==" + e.getMessage(), Toast.LENGTH_LONG).show();
                Log.w(TAG, "Google sign in failed", e);
            }
        }
        // Runs for every result, the Google one included, handing it to the Facebook callback
        // manager, which dispatches to the registered Facebook callback.
        Log.e(TAG, "Facebook called");
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Exchanges a Google account's ID token for a Firebase sign-in. On success it closes this
     * screen and starts the intent prepared in onActivityResult, so it must only be called after
     * that intent is set.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct)
    {
        Log.e(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        progressBar.setVisibility(View.VISIBLE);
        // The ID token exists because the sign-in options requested it with the web client id; the
        // access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        Log.e(TAG, "signInWithCredential:onComplete:" + task.isSuccessful());
                        if (!task.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            Log.e(TAG, "Google UnSuccessful", task.getException());
                            // Any failure, whatever its cause, shows this same message; the cause
                            // is only logged.
                            Toast.makeText(LoginActivityLiveChat.this, "ALready Registered Try Other Email!.", Toast.LENGTH_SHORT).show();
                        } else {
                            progressBar.setVisibility(View.GONE);
                            // finish comes before startActivity, and the user-created flag is
                            // written after the home screen has been launched.
                            finish();
                            startActivity(intent);
                            prefrence.setUserCreated(true);
                            Log.e(TAG, "Google Successful", task.getException());

                        }
                    }
                });
    }

    /**
     * Signs in to Firebase with a Facebook access token, then builds the home intent, stores an
     * email and sets the user-created flag, as the Google path does.
     */
    public final void handleFacebookAccessToken(AccessToken token)
    {
        Log.e(TAG, "handleFacebookAccessToken:" + token);
        inputEmail.setFocusable(false);
        progressBar.setVisibility(View.VISIBLE);
        // Only the token string is used to build the Facebook credential for Firebase.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            Log.e(TAG, "FaceBook success");
                            // After a successful credential sign-in, getCurrentUser returns the
                            // account that just signed in.
                            FirebaseUser user = mAuth.getCurrentUser();
                            Log.e(TAG, "" + user.getDisplayName());
                            Log.e(TAG, "" + user.getEmail());
                            Log.e(TAG, "" + user.getPhoneNumber());
                            Log.e(TAG, user.getPhotoUrl() + "");
                            Log.e(TAG, "" + user.getUid());
                            intent = new Intent(LoginActivityLiveChat.this, HomeActivityLiveChat.class);
                            intent.putExtra("user", "" + user.getDisplayName());
                            // Facebook accounts can have no email; the display name with its
                            // spaces removed is stored instead, e.g. "Ann Lee" becomes "AnnLee".
                            if (user.getEmail() == null) {
                                String email = user.getDisplayName().replace(" ", "");
                                prefrence.setEmail(email);
                            } else {
                                prefrence.setEmail(user.getEmail());
                            }
                            Log.e("userId", "" + user.getUid());
                            finish();
                            startActivity(intent);
                            prefrence.setUserCreated(true);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Log.e(TAG, "FaceBook Failure", task.getException());
                            Toast.makeText(LoginActivityLiveChat.this, "Already Registered.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Code for  Admob Banner Ad...
     */
    private  void initializeAds()
    {
        // The banner is added by code into this container rather than declared in the layout.
        frameLayout = findViewById(R.id.adViewMainActivity);
        adView = new AdView(LoginActivityLiveChat.this);
        adView.setAdUnitId(getString(R.string.banner_id));
        frameLayout.addView(adView);
        // The banner starts out GONE and is handed to AdManager, which onPause, onResume and
        // onDestroy drive.
        adView.setVisibility(View.GONE);
        googleAds = new AdManager(this, adView);
    }

    /**
     * @return is network is connected or not...
     */
    private boolean isNetworkConnected()
    {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must come before isConnected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner through AdManager when the activity is destroyed.
        googleAds.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ads are stopped while the screen is not in front and started again in onResume.
        googleAds.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        googleAds.start();
        // While the pending flag is set, each resume signs out of Firebase, of the Google client
        // if it has been built, and of Facebook's LoginManager.
        if (CallState.signOutPending)
        {
            mAuth.signOut();
            if (mGoogleSignInClient != null)
            {
                mGoogleSignInClient.signOut();
            }
            com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
            LoginManager.getInstance().logOut();
        }
    }
}
