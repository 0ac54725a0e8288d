package com.torlavel.voicetranslation.livechat.actvities;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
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

import b.b.k.i;

import c.d.g_2;
import c.d.k;
import c.d.m;
import c.f.b.c.a.h_2;
import c.f.b.c.a.o;
import c.f.b.c.c.a.e.c.n;
import c.f.b.c.k.a.q81;
import c.f.b.c.k.j.pi;
import c.f.b.c.k.j.vf;
import c.f.b.c.k.j.xg;
import c.f.b.c.p.d_2;
import c.f.e.o.e_2;
import c.f.e.o.f0.g0;
import c.f.e.o.f0.j0;
import c.f.e.o.p;
import c.f.e.o.s;
import c.f.e.o.v0;

import com.torlavel.voicetranslation.R;
import com.facebook.internal.c0;
import com.facebook.login.u;
import com.facebook.login.w;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.firebase.auth.FirebaseAuth;
import com.skydoves.elasticviews.ElasticButton;

import app.ads.AdManager;
import app.prefs.CallState;
import app.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LoginActivityLiveChat extends i
{
    public String TAG = "loginActivity";

    public static final int RC_SIGN_IN = 0;
    public ElasticButton btnLogin;
    public EditText inputEmail,inputPassword;
    public c.f.b.c.c.a.e.a_2 mGoogleSignInClient;
    public GoogleSignInAccount account;
    public FirebaseAuth mAuth;
    public p currentUser;
    public AdManager googleAds;
    public Intent intent;
    public TextView tvSignUpLink;
    public PrefsStore prefrence;
    public Button btnLogOut;
    public SignInButton signInButton;
    public LoginButton loginButton;
    public RelativeLayout progressBar;

    public FrameLayout frameLayout;
    public h_2 adView;
    public g_2 callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallState.trackScreen(this, " Login Screen");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        init();
        // Skips the login screen when this is not the first run and the "user_ created" flag (with
        // its space, exactly as spelled here) is set. finish() runs before startActivity, so Home
        // replaces this screen in the back stack.
        if(!CallState.isFirstRun && prefrence.sharedPreferences.getBoolean("user_ created", false))
        {
            finish();
            startActivity(new Intent(this, HomeActivityLiveChat.class));
        }
    }

    /**
     * Logs whether a user is already signed in with Google or with Facebook/email.
     * @param account - GoogleSignInAccount
     * @param user - FirebaseUser
     */
    private void checkSignIn(GoogleSignInAccount account, p user)
    {
        Log.e(TAG, (account == null) ? "not previous logged with google" : "google is logged ");
        Log.e(TAG, (user == null) ? "not previous logged with fb or custom" : "fb or custom is  logged ");
    }

    private void init()
    {
        initializeAds();
        callbackManager = new com.facebook.internal.d_2();
        loginButton = findViewById(R.id.facebook_login);
        tvSignUpLink = (TextView) findViewById(R.id.link_signup);
        signInButton = findViewById(R.id.sign_in_button);
        btnLogin = findViewById(R.id.btn_login);
        inputEmail = findViewById(R.id.input_email);
        inputPassword = findViewById(R.id.input_password);
        progressBar = findViewById(R.id.progress_parent_relative_layout);
        btnLogOut = findViewById(R.id.btn_log_out);
        // Reads any Google account already stored on the device, holding the storage object's lock
        // so the field is not read while another thread writes it.
        n signInStorage = n.b(this);
        synchronized (signInStorage) {
            account = signInStorage.b;
        }
        prefrence = new PrefsStore(this);
        /*google  implementation code...*/
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.s;
        // These two collections are built and dropped at once; nothing in this method ever reads
        // them.
        new HashSet<>();
        new HashMap<>();
        o.i(defaultOptions);
        // Starts from the default options' scopes and flags, then layers the web client id on top,
        // building the same options a builder would.
        ArrayList defaultScopes = defaultOptions.e;
        Set scopes = new HashSet<>(defaultScopes);
        boolean serverAuthCodeRequested = defaultOptions.h;
        boolean forceCodeForRefreshToken = defaultOptions.i;
        boolean idTokenRequested = defaultOptions.g;
        String previousClientId = defaultOptions.j;
        Account signInAccount = defaultOptions.f;
        String hostedDomain = defaultOptions.k;
        Map<Integer, c.f.b.c.c.a.e.c.a_2> extensions = GoogleSignInOptions.S0(defaultOptions.l);
        String logSessionId = defaultOptions.m;
        String clientId = getString(R.string.default_web_client_id);
        o.f(clientId);
        // Only one server client id may be set; a different id already on the defaults fails this
        // check and aborts init.
        o.b(previousClientId == null || previousClientId.equals(clientId), "two different server client ids provided");
        scopes.add(GoogleSignInOptions.o);
        // When both of these scopes are present, the q scope is dropped, so the two never go into
        // the options together.
        if (scopes.contains(GoogleSignInOptions.r) && scopes.contains(GoogleSignInOptions.q)) {
            scopes.remove(GoogleSignInOptions.q);
        }
        // Adds the p scope unless an account is fixed and no scopes are set. Scope o was added
        // just above, so the set is never empty here and p is always added.
        if (signInAccount == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.p);
        }
        ArrayList scopeList = new ArrayList<>(scopes);
        // The fourth argument, true, turns on ID token requests; firebaseAuthWithGoogle needs that
        // token.
        GoogleSignInOptions gso = new GoogleSignInOptions(3, scopeList, signInAccount, true,
                serverAuthCodeRequested, forceCodeForRefreshToken, clientId, hostedDomain, extensions, logSessionId);
        o.i(gso);
        mGoogleSignInClient = new c.f.b.c.c.a.e.a_2(this, gso);
            /*end google code ...*/
        mAuth = FirebaseAuth.getInstance();
        // Null when nobody is signed in to Firebase; checkSignIn only logs which case holds.
        currentUser = mAuth.f;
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
                // Checks the network first; with no connection it only shows a toast and never
                // reaches the Firebase call.
                if(isNetworkConnected())
                {
                    String email = inputEmail.getText().toString();
                    final String password = inputPassword.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        Toast.makeText(getApplicationContext(), "Enter email address!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        Toast.makeText(getApplicationContext(), "Enter password!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    // Both fields are known to be non-empty at this point, so these checks pass.
                    // Without the early returns above, an empty value would throw here.
                    o.f(email);
                    o.f(password);
                    vf authApi = mAuth.e;
                    c.f.e.d_2 firebaseApp = mAuth.a;
                    String tenantId = mAuth.i;
                    v0 signInCallback = new v0(mAuth);
                    pi signInRequest = new xg(email, password, tenantId);
                    signInRequest.d(firebaseApp);
                    signInRequest.f(signInCallback);
                    // The listener is bound to this activity, so its callback is not delivered
                    // after the activity is stopped. Unlike the Google and Facebook paths, a
                    // successful email login starts Home without finish(), which leaves this
                    // screen under it.
                    authApi.b(signInRequest)
                            .b(LoginActivityLiveChat.this, new d_2<Object>() {
                                @Override
                                public void a(c.f.b.c.p.i<Object> task) {
                                    progressBar.setVisibility(View.GONE);
                                    if (!task.l()) {
                                        Toast.makeText(LoginActivityLiveChat.this, "Sign In Failed !", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(LoginActivityLiveChat.this, "Signed In Succefully!", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(LoginActivityLiveChat.this, HomeActivityLiveChat.class);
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
                // Signs out of Firebase and then Google; the completion callback is left empty, so
                // the outcome is not checked.
                mAuth.d();
                mGoogleSignInClient.e()
                        .b(LoginActivityLiveChat.this, new d_2<Void>() {
                            @Override
                            public void a(c.f.b.c.p.i<Void> task) {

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
                    // The visible Facebook button only forwards its click to the hidden
                    // LoginButton; the result comes back through onActivityResult.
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
                    c.f.b.c.c.a.e.a_2 client = mGoogleSignInClient;
                    Context clientContext = client.a;
                    Intent signInIntent;
                    // pick the sign-in intent variant supported on this device
                    switch (c.f.b.c.c.a.e.h_2.a[client.f() - 1]) {
                        case 1:
                        {
                            GoogleSignInOptions options = (GoogleSignInOptions) client.c_4;
                            c.f.b.c.c.a.e.c.h_2.a.a("getFallbackSignInIntent()");
                            signInIntent = c.f.b.c.c.a.e.c.h_2.b(clientContext, options);
                            signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                            break;
                        }
                        case 2:
                            signInIntent = c.f.b.c.c.a.e.c.h_2.b(clientContext, (GoogleSignInOptions) client.c_4);
                            break;
                        default:
                        {
                            GoogleSignInOptions options = (GoogleSignInOptions) client.c_4;
                            c.f.b.c.c.a.e.c.h_2.a.a("getNoImplementationSignInIntent()");
                            signInIntent = c.f.b.c.c.a.e.c.h_2.b(clientContext, options);
                            signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                            break;
                        }
                    }
                    // RC_SIGN_IN is 0, so onActivityResult routes request code 0 to the Google
                    // branch.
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
        LoginButton loginButton = this.loginButton;
        g_2 callbackManager = this.callbackManager;
        k<w> facebookCallback = new k<w>()
        {
            @Override
            public void onSuccess(w loginResult)
            {
            }

            @Override
            public void onCancel()
            {
            }

            @Override
            public void onError(m error) {
            }
        };
        u loginManager = loginButton.getLoginManager();
        // The callback map used below exists only on the SDK's own callback manager, so any other
        // type is rejected here.
        if (!(callbackManager instanceof com.facebook.internal.d_2)) {
            throw new m("Unexpected CallbackManager, please use the provided Factory.");
        }
        com.facebook.internal.d_2 callbackManagerImpl = (com.facebook.internal.d_2) callbackManager;
        int loginRequestCode = com.facebook.internal.d_2.b_2.Login.f();
        com.facebook.login.s loginCallback = new com.facebook.login.s(loginManager, facebookCallback);
        c0.d(loginCallback, "callback");
        // Maps the Facebook login request code to this callback; onActivityResult looks it up with
        // the same code.
        callbackManagerImpl.a.put(loginRequestCode, loginCallback);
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
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN)
        {
            Log.e(TAG, "Google called");
            c.f.b.c.c.a.e.b_2 result = c.f.b.c.c.a.e.c.h_2.a(data);
            GoogleSignInAccount signedInAccount = result.e;
            // Becomes a completed task holding the account only if the status succeeded and an
            // account was returned. In every other case it becomes a failed task built from the
            // status.
            c.f.b.c.p.i<GoogleSignInAccount> task = result.d.Q0() && signedInAccount != null
                    ? q81.U(signedInAccount)
                    : q81.T(u.d_2.u(result.d));
            try {
                inputEmail.setFocusable(false);
                Log.e(TAG, "signinsuccessfully");
                // Throws the caught exception type when sign-in failed; the toast then shows the
                // message from that exception.
                GoogleSignInAccount account = task.j(c.f.b.c.g.m.b_2.class);
                intent = new Intent(LoginActivityLiveChat.this, HomeActivityLiveChat.class);
                // "" + turns a null display name into the text "null" rather than a null extra.
                intent.putExtra("user", "" + account.h);
                prefrence.setEmail(account.g);
                firebaseAuthWithGoogle(account);
            } catch (c.f.b.c.g.m.b_2 e) {
                Toast.makeText(LoginActivityLiveChat.this, "Failed==" + e.getMessage(), Toast.LENGTH_LONG).show();
                Log.w(TAG, "Google sign in failed", e);
            }
        }
        // Always runs, even after handling a Google result, so the Facebook dispatch below also
        // sees request code 0.
        Log.e(TAG, "Facebook called");
        // Looks up the instance callback first and falls back to the class-wide map, which is read
        // under the class lock.
        com.facebook.internal.d_2.a_2 callback = ((com.facebook.internal.d_2) callbackManager).a.get(requestCode);
        if (callback != null) {
            callback.a(resultCode, data);
        } else {
            Integer boxedRequestCode = requestCode;
            com.facebook.internal.d_2.a_2 staticCallback;
            synchronized (com.facebook.internal.d_2.class) {
                staticCallback = com.facebook.internal.d_2.b.get(boxedRequestCode);
            }
            if (staticCallback != null) {
                staticCallback.a(resultCode, data);
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct)
    {
        Log.e(TAG, "firebaseAuthWithGoogle:" + acct.e);
        progressBar.setVisibility(View.VISIBLE);
        // Builds the credential from the account's ID token, which requestIdToken in init makes
        // available.
        s credential = new s(acct.f, null);
        mAuth.c(credential)
                .b(this, new d_2<Object>() {
                    @Override
                    public void a(c.f.b.c.p.i<Object> task) {
                        Log.e(TAG, "signInWithCredential:onComplete:" + task.l());
                        if (!task.l()) {
                            progressBar.setVisibility(View.GONE);
                            Log.e(TAG, "Google UnSuccessful", task.h());
                            Toast.makeText(LoginActivityLiveChat.this, "ALready Registered Try Other Email!.", Toast.LENGTH_SHORT).show();
                        } else {
                            progressBar.setVisibility(View.GONE);
                            finish();
                            // Uses the intent field set in onActivityResult, which already carries
                            // the "user" extra.
                            startActivity(intent);
                            prefrence.setUserCreated(true);
                            Log.e(TAG, "Google Successful", task.h());

                        }
                    }
                });
    }

    public final void handleFacebookAccessToken(c.d.a_2 token)
    {
        Log.e(TAG, "handleFacebookAccessToken:" + token);
        inputEmail.setFocusable(false);
        progressBar.setVisibility(View.VISIBLE);
        e_2 credential = new e_2(token.h);
        mAuth.c(credential)
                .b(this, new d_2<Object>() {
                    @Override
                    public void a(c.f.b.c.p.i<Object> task) {
                        if (task.l()) {
                            progressBar.setVisibility(View.GONE);
                            Log.e(TAG, "FaceBook success");
                            p user = mAuth.f;
                            j0 userImpl = (j0) user;
                            Log.e(TAG, "" + userImpl.e.f);
                            Log.e(TAG, "" + userImpl.e.i);
                            Log.e(TAG, "" + userImpl.e.j);
                            g0 userInfo = userImpl.e;
                            // resolve the photo Uri from its stored string form
                            if (!TextUtils.isEmpty(userInfo.g) && userInfo.h == null) {
                                userInfo.h = Uri.parse(userInfo.g);
                            }
                            Log.e(TAG, userInfo.h + "");
                            Log.e(TAG, "" + userImpl.e.d);
                            intent = new Intent(LoginActivityLiveChat.this, HomeActivityLiveChat.class);
                            intent.putExtra("user", "" + userImpl.e.f);
                            // With no email available, stores the display name with its spaces
                            // removed, so "Ann Lee" is saved as "AnnLee". A null display name
                            // would throw here.
                            if (userImpl.e.i == null) {
                                String email = userImpl.e.f.replace(" ", "");
                                prefrence.setEmail(email);
                            } else {
                                prefrence.setEmail(userImpl.e.i);
                            }
                            Log.e("userId", "" + userImpl.e.d);
                            finish();
                            startActivity(intent);
                            prefrence.setUserCreated(true);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Log.e(TAG, "FaceBook Failure", task.h());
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
        frameLayout = findViewById(R.id.adViewMainActivity);
        adView = new h_2(LoginActivityLiveChat.this);
        adView.setAdUnitId(getString(R.string.banner_id));
        frameLayout.addView(adView);
        // The banner starts out hidden; AdManager owns the view from here on and is started and
        // stopped along with the activity lifecycle.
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
        // getActiveNetworkInfo is called twice, so the null check covers only the first result.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        googleAds.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        googleAds.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        googleAds.start();
        // When CallState flags a sign-out as pending, it signs out of Firebase, Google and the
        // Facebook login manager. The flag itself is not cleared here.
        if (CallState.signOutPending)
        {
            mAuth.d();
            if (mGoogleSignInClient != null)
            {
                mGoogleSignInClient.e();
            }
            com.google.firebase.auth.FirebaseAuth.getInstance().d();
            u.b().e();
        }
    }
}
