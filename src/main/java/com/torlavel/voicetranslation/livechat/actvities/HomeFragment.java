/*
 * Runs the live chat home screen. It has a registration form that saves a profile to the Realtime
 * Database under Credentials, and a call button that pairs the user with a stranger through
 * waiting slots under Calls, keyed by gender and then by interest. A call first reads the slots
 * where a compatible partner could be waiting. If one has wait "true", the user writes itself in
 * as the second user and opens ConnectActivity with that waiter's callid; otherwise it writes its
 * own CallerData into its own slot and attaches a MatchFoundListener to that slot. Static
 * CallState flags carry search and moderation state across onResume and onPause, and the single
 * mFirebaseDatabase field is repointed between Credentials and Calls before each use.
 */
package com.torlavel.voicetranslation.livechat.actvities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.ads.AdController;
import app.prefs.CallState;
import app.prefs.PrefsStore;
import shared.common.util.helpers.AppUtils;
import app.livechat.match.MatchFoundListenerA;
import app.livechat.match.MatchFoundListenerB;
import app.livechat.match.MatchFoundListenerC;
import app.livechat.match.MatchFoundListenerD;
import app.livechat.match.MatchFoundListenerE;
import app.livechat.match.MatchFoundListenerF;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.torlavel.voicetranslation.R;
import com.torlavel.voicetranslation.controller.ApplicationController;
import com.torlavel.voicetranslation.livechat.livechatapprtc.ConnectActivity;
import com.torlavel.voicetranslation.livechat.modelforlivetalk.CallerData;
import com.torlavel.voicetranslation.livechat.modelforlivetalk.Users;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.skydoves.elasticviews.ElasticButton;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * State lives in public fields, and each MatchFoundListener is built with this instance. Views are
 * bound in init, which onCreateView calls before anything else, so every handler and helper here
 * assumes those view fields are set.
 */
public class HomeFragment extends Fragment {
    public View root;
    /**
     * Profile values of the current user, filled either by fetchUserData from the stored profile
     * or by refreshData from preferences. Gender and interest hold exactly the strings Male,
     * Female or Both, and together they name the user's own waiting slot under Calls, for example
     * Female and Both give Calls/Female/InterestBoth.
     */
    public String interest, userName, email;
    public String gender, temp;
    public EditText edtxtUserName, edtxtAge;
    public RadioGroup radioGroubInterest;
    public MaterialSpinner dropDownGender, dropDownInterest;
    public RadioGroup radioGroubGender;
    public ElasticButton btnCall, btnSubmit;
    public RelativeLayout mainBackRelative;
    public Handler handler, handlerAnimated;
    public Runnable runnable, runnableAnimated;
    /**
     * Wraps SharedPreferences; its prefs reader and editor are used directly throughout this
     * class, and every write through the editor is followed by commit.
     */
    public PrefsStore prefrence;
    /**
     * The user's own counts from the Credentials profile. fetchUserData compares them with 10 and
     * 5 to decide on suspension or a warning, and createUser writes them back into the profile it
     * saves.
     */
    public int reports, warnings;
    /**
     * The reported partner's counts, each one higher than the values getReportUserData read. The
     * warning count is written at once; the report count is written only if the user confirms in
     * showReportDialog.
     */
    public int voilationReports, voilationWarnings;
    /**
     * Static, so it refers to the button of whichever instance ran init last.
     */
    public static Button changeLayputBtn;
    public FirebaseDatabase mFirebaseInstance;
    /**
     * One shared reference, repointed to Credentials or Calls right before each use. Asynchronous
     * callbacks read the field when they run, so whichever method assigned it last decides the
     * root that later reads and writes go to.
     */
    public DatabaseReference mFirebaseDatabase;
    public RelativeLayout progressbar, relAnimTest, relRegisterForm;
    /**
     * callid is the trimmed email plus a random number and is written into the waiting slot;
     * trimEmail is the email with its gmail suffix and dots removed and serves as the user's key;
     * strtext and userId come from the activity's launching intent.
     */
    public String callid, strtext, userId, trimEmail;
    /**
     * Holds the firstUserid of the last partner this user joined, used as the Credentials key when
     * reporting. It starts as the four-letter text null, not as a null reference.
     */
    public String reportUserId = "null";
    public static ImageView ivCancel;
    /**
     * Request code passed along with the permission request in requestPermissions.
     */
    public final int REQUEST_PERMISSION_CODE = 1000;
    public TextView tvAnimatedWait;
    /**
     * Latest loaded native ad; createUser loads a new one only while this is null, and onDestroy
     * releases it.
     */
    public UnifiedNativeAd nativeAd;
    public ScrollView nativeContainer;
    public AlarmManager amDay;
    /**
     * True once a profile exists. It makes the submit handler require an interest and pass the
     * chosen interest, instead of the Both given to a new profile.
     */
    public boolean profileCreated = false;
    public ApplicationController applicationController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes any views already in the container before the new layout is inflated into it
        // without attaching.
        if (container != null)
            container.removeAllViews();

        // Inflated without attaching; the returned root is also kept in a field because
        // initNativeAd later looks up the ad card through it.
        root = inflater.inflate(R.layout.fragment_home, container, false);
        init(root);
        // The stored profile flag, the same key createUser sets after a successful save, switches
        // straight to the call screen: ad area and call button shown, form hidden, profileCreated
        // set and a native ad requested.
        if (prefrence.prefs.getBoolean("profile_ created", false)) {
            initNativeAd();
            nativeContainer.setVisibility(View.VISIBLE);
            profileCreated = true;
            relRegisterForm.setVisibility(View.GONE);
            btnCall.setVisibility(View.VISIBLE);
        }

        // Profile data is fetched only when online and a profile exists. Offline, the user gets a
        // toast and the profile fields stay empty until refreshData fills them at call time.
        if (!isNetworkConnected()) {
            Toast.makeText(getContext(), "No Internet Connection !", Toast.LENGTH_SHORT).show();
        } else {
            if (prefrence.prefs.getBoolean("profile_ created", false)) {
                fetchUserData();
            }
        }



        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Binds every view, sets up both spinners and wires all click handlers. It must run before any
     * other method touches a view. It leaves mFirebaseDatabase pointing at Credentials, which
     * fetchUserData depends on when onCreateView calls it right after.
     */
    private void init(View view) {
        // The application object is cast to ApplicationController to reach the shared typefaces
        // that populateNativeAd applies.
        applicationController = (ApplicationController) getActivity().getApplicationContext();
        nativeContainer = view.findViewById(R.id.native_container);
        AppUtils.trackScreen(getActivity(), "Live Talk Screen");
        changeLayputBtn = view.findViewById(R.id.btn_layout_change);
        tvAnimatedWait = view.findViewById(R.id.tv_animated_wait);
        edtxtAge = view.findViewById(R.id.edtxt_age);
        dropDownGender = view.findViewById(R.id.spinner_gender);
        dropDownInterest = view.findViewById(R.id.spinner_interest);
        relAnimTest = view.findViewById(R.id.rel_animation);
        // Main-thread handler that autoCall uses to poll for permissions.
        handler = new Handler();
        mainBackRelative = view.findViewById(R.id.hf_relative);
        btnCall = view.findViewById(R.id.btn_call);
        // blink animates btnCall, so it has to come after btnCall is bound.
        blink();
        relRegisterForm = view.findViewById(R.id.rel_register_form);
        progressbar = view.findViewById(R.id.progress_parent_relative_layout);
        // Created here, before onCreateView reads the profile flag from it and before any handler
        // can run.
        prefrence = new PrefsStore(getContext());
        edtxtUserName = view.findViewById(R.id.edtxt_username);
        btnSubmit = view.findViewById(R.id.btn_submit);
        ivCancel = view.findViewById(R.id.iv_cancel_call);

        // Extras from the hosting activity's intent; strtext pre-fills the username box, which a
        // saved username later replaces when the edit form opens.
        strtext = getActivity().getIntent().getStringExtra("user");
        // Every database key for this user is derived from this stored email. When it is null, the
        // submit handler skips its username-length check.
        email = prefrence.getEmail();
        userId = getActivity().getIntent().getStringExtra("userId");
        edtxtUserName.setText(strtext);


        view.findViewById(R.id.rating_bar_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), RatingActivity.class));
            }
        });

        // Credentials holds one profile per trimmed email; fetchUserData and createUser both key
        // into it that way.
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("Credentials");

        // Index 0 of each list is a placeholder. Submit rejects gender 0, and interest 0 once a
        // profile exists; indexes 1, 2 and 3 map to Male, Female and Both in createUser.
        String[] genders = {"Select Gender", "Male", "Female"};
        String[] interests = {"Select Interest", "Male", "Female", "Both"};

        dropDownGender.setItems(genders);
        // The selection is not tracked here; the submit handler reads getSelectedIndex from each
        // spinner when it runs.
        dropDownGender.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
            }
        });

        dropDownInterest.setItems(interests);
        dropDownInterest.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
            }
        });

        // Cancels a pending search by setting wait to false on the slot named by the user's own
        // gender and interest, the same slot the call handler writes a waiting entry to. For
        // example, a female with interest Both clears Calls/Female/InterestBoth. The searching
        // flag and the UI are reset only after that write succeeds.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repoints the shared reference to Calls; anything that later uses
                // mFirebaseDatabase sees this root until another method repoints it.
                mFirebaseDatabase = mFirebaseInstance.getReference("Calls");
                Task<Void> cancelTask = mFirebaseDatabase.child(gender).child("Interest" + interest).child("wait").setValue(Boolean.FALSE);
                cancelTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void o) {
                        CallState.searching = false;
                        hideProgressBar();
                        // handlerAnimated is first created when a search starts the waiting text,
                        // so this line relies on a search having run at least once.
                        handlerAnimated.removeCallbacks(runnableAnimated);
                        tvAnimatedWait.setVisibility(View.GONE);
                    }
                });
            }
        });

        // Reopens the form so the profile can be edited, prefilled from preferences. A stored
        // gender of Male selects index 1 and any other value index 2; an interest of Male selects
        // 1, Female selects 2, and anything else selects 3, which is Both.
        changeLayputBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeContainer.setVisibility(View.GONE);
                relRegisterForm.setVisibility(View.VISIBLE);
                dropDownInterest.setVisibility(View.VISIBLE);
                btnCall.setVisibility(View.GONE);

                if (prefrence.prefs.getString("gender", "").equals("Male")) {
                    dropDownGender.setSelectedIndex(1);

                } else {
                    dropDownGender.setSelectedIndex(2);
                }
                if (prefrence.getInterest().equals("Male")) {
                    dropDownInterest.setSelectedIndex(1);

                } else if (prefrence.getInterest().equals("Female")) {
                    dropDownInterest.setSelectedIndex(2);

                } else {
                    dropDownInterest.setSelectedIndex(3);
                }

                edtxtUserName.setText(prefrence.prefs.getString("username", ""));
                // Age defaults to 18 when none was saved; adding the empty string turns the int
                // into text for the field.
                edtxtAge.setText(prefrence.prefs.getInt("age", 18) + "");
            }
        });

        // Gates a search in this order: privacy consent, not suspended, permissions granted,
        // network available, and no search already running. Only after all five does it mark the
        // search, build the callid and pick one matching branch by gender and interest.
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefrence.prefs.getBoolean("policyagree", false)) {
                    if (!CallState.suspended) {
                        // Missing permissions only trigger a request; the user has to tap again
                        // once they are granted, unless autoCall is already polling from the
                        // privacy dialog.
                        if (!checkPermissionFromDevice())
                            requestPermissions();
                        else if (isNetworkConnected()) {
                            if (CallState.searching) {
                                Toast.makeText(getContext(), "Already Waiting For User!", Toast.LENGTH_SHORT).show();
                            } else {
                                // The profile menu item stays hidden while searching;
                                // hideProgressBar shows it again.
                                HomeActivityLiveChat.miProfile.setVisible(false);
                                // matched goes back to false, so onPause will cancel this search
                                // if the screen is left before a partner is found.
                                CallState.searching = true;
                                CallState.matched = false;
                                showProgressBar();
                                startWaitingAnimationText();
                                // Derives the user key: the gmail suffix is cut and then every dot
                                // is removed, so the local part jo.ann with that suffix becomes
                                // joann.
                                trimEmail = email.replace("@gmail.com", "");
                                trimEmail = trimEmail.replace(".", "");
                                // The random number is appended to the key, for example joann with
                                // 4821 gives the callid joann4821; this is the callid stored when
                                // the user ends up waiting.
                                callid = trimEmail + getrandomId();
                                Log(callid);
                                // interest stays null if fetchUserData has not filled it yet, so
                                // the stored preferences supply userName, gender and interest
                                // instead.
                                if (interest == null) {
                                    refreshData();
                                }

                                // Male seeking Male reads Calls/Male and takes a male waiting for
                                // males first, then a male open to Both. If neither is waiting,
                                // this user waits in Calls/Male/InterestMale.
                                if (interest.equals("Male") && gender.equals("Male")) {
                                    Log("male&&male");
                                    mFirebaseDatabase = mFirebaseInstance.getReference("Calls");
                                    mFirebaseDatabase.child("Male").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {
                                            // Each slot check compares wait as text, so a slot
                                            // that does not exist yields the text null and counts
                                            // as nobody waiting.
                                            if (snapshot != null) {
                                                if (String.valueOf(snapshot.child("InterestMale").child("wait").getValue()).equals("true")) {
                                                    // A partner was found, so the spinner and the cancel
                                                    // icon are hidden before the join is written.
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    // Joining writes only the second-user fields and
                                                    // clears wait, leaving the waiter's firstUserid,
                                                    // callid and firstUsername as they were.
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Male").child("InterestMale").updateChildren(updates);
                                                    // After the join write lands, the partner's details
                                                    // come from the snapshot read before joining, not
                                                    // from a fresh read of the slot.
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            // reportUserId keeps the partner's key, so a report
                                                            // filed after the call targets this partner.
                                                            reportUserId = snapshot.child("InterestMale").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("InterestMale").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("InterestMale").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            // waiting is turned off and matched on, so onPause
                                                            // does not cancel the search while ConnectActivity
                                                            // is in front.
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else if (String.valueOf(snapshot.child("InterestBoth").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Male").child("InterestBoth").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            reportUserId = snapshot.child("InterestBoth").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("InterestBoth").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("InterestBoth").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else {
                                                    // No compatible waiter was found, so this user's
                                                    // CallerData, with wait set to true, replaces
                                                    // whatever was in Calls/Male/InterestMale.
                                                    Task<Void> waitTask = mFirebaseDatabase.child("Male").child("InterestMale").setValue(getCallerData());
                                                    waitTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            CallState.waiting = true;
                                                            CallState.matched = false;
                                                            // The listener is added only after the write
                                                            // succeeds. MatchFoundListenerA, given this
                                                            // fragment, stays attached to the slot and receives
                                                            // each later change to it.
                                                            mFirebaseDatabase.child("Male").child("InterestMale").addValueEventListener(new MatchFoundListenerA(HomeFragment.this));
                                                        }
                                                    });
                                                    waitTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError error) {

                                        }
                                    });

                                } else if (interest.equals("Male") && gender.equals("Female")) {
                                    Log("male&&Female");
                                    mFirebaseDatabase = mFirebaseInstance.getReference("Calls");
                                    mFirebaseDatabase.child("Male").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {
                                            if (snapshot != null) {
                                                // Takes a male who is waiting specifically for
                                                // females.
                                                if (String.valueOf(snapshot.child("InterestFemale").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Male").child("InterestFemale").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            reportUserId = snapshot.child("InterestFemale").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("InterestFemale").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("InterestFemale").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else if (String.valueOf(snapshot.child("InterestBoth").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Male").child("InterestBoth").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            reportUserId = snapshot.child("InterestBoth").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("InterestBoth").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("InterestBoth").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else {
                                                    // Her own slot is under her own gender, Female, not
                                                    // under the Male node just read.
                                                    Task<Void> waitTask = mFirebaseDatabase.child("Female").child("InterestMale").setValue(getCallerData());
                                                    waitTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            CallState.waiting = true;
                                                            CallState.matched = false;
                                                            // MatchFoundListenerB is added only after the write
                                                            // succeeds and stays attached to her waiting slot.
                                                            mFirebaseDatabase.child("Female").child("InterestMale").addValueEventListener(new MatchFoundListenerB(HomeFragment.this));
                                                        }
                                                    });
                                                    waitTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError error) {

                                        }
                                    });

                                } else if (interest.equals("Both") && gender.equals("Female")) {
                                    Log("both&&Female");
                                    mFirebaseDatabase = mFirebaseInstance.getReference("Calls");
                                    // Reads the whole Calls tree instead of one gender node,
                                    // because a partner of either gender can match.
                                    mFirebaseDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {
                                            if (snapshot != null) {
                                                if (String.valueOf(snapshot.child("Female").child("InterestBoth").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    // Paths here start from the gender node because the
                                                    // snapshot covers the whole Calls tree.
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Female").child("InterestBoth").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            reportUserId = snapshot.child("Female").child("InterestBoth").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("Female").child("InterestBoth").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("Female").child("InterestBoth").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else if (String.valueOf(snapshot.child("Female").child("InterestFemale").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Female").child("InterestFemale").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            reportUserId = snapshot.child("Female").child("InterestFemale").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("Female").child("InterestFemale").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("Female").child("InterestFemale").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });
                                                } else if (String.valueOf(snapshot.child("Male").child("InterestBoth").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Male").child("InterestBoth").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            reportUserId = snapshot.child("Male").child("InterestBoth").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("Male").child("InterestBoth").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("Male").child("InterestBoth").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else if (String.valueOf(snapshot.child("Male").child("InterestFemale").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Male").child("InterestFemale").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            reportUserId = snapshot.child("Male").child("InterestFemale").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("Male").child("InterestFemale").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("Male").child("InterestFemale").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else {
                                                    // Nobody suitable is waiting, so her CallerData
                                                    // fills Calls/Female/InterestBoth, where searchers
                                                    // of either gender look for a female open to Both.
                                                    Task<Void> waitTask = mFirebaseDatabase.child("Female").child("InterestBoth").setValue(getCallerData());
                                                    waitTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            CallState.waiting = true;
                                                            CallState.matched = false;
                                                            mFirebaseDatabase.child("Female").child("InterestBoth").addValueEventListener(new MatchFoundListenerC(HomeFragment.this));
                                                        }
                                                    });
                                                    // Unlike the other waiting branches, a failed write
                                                    // here tells the user with a toast.
                                                    waitTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {
                                                            Toast.makeText(getContext(), "Some thing went wrong!", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError error) {

                                        }
                                    });

                                }

                                // This starts a separate if chain rather than an else. The gender
                                // and interest pairs exclude one another, so at most one of the
                                // six branches runs for a given pair, and a pair outside them,
                                // such as an empty gender, starts no query.
                                if (interest.equals("Female") && gender.equals("Male")) {
                                    // Male seeking Female reads Calls/Female for a female waiting
                                    // for males, then a female open to Both. If neither is
                                    // waiting, he waits in Calls/Male/InterestFemale.
                                    Log("Female&&male");
                                    mFirebaseDatabase = mFirebaseInstance.getReference("Calls");
                                    mFirebaseDatabase.child("Female").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {
                                            if (snapshot != null) {
                                                if (String.valueOf(snapshot.child("InterestMale").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Female").child("InterestMale").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            // The snapshot here is the Female node, so paths
                                                            // start from the interest slot.
                                                            reportUserId = snapshot.child("InterestMale").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("InterestMale").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("InterestMale").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else if (String.valueOf(snapshot.child("InterestBoth").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Female").child("InterestBoth").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            reportUserId = snapshot.child("InterestBoth").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("InterestBoth").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("InterestBoth").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else {
                                                    // His waiting slot sits under Male, where females
                                                    // seeking Male look for a male waiting for females.
                                                    Task<Void> waitTask = mFirebaseDatabase.child("Male").child("InterestFemale").setValue(getCallerData());
                                                    waitTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            CallState.waiting = true;
                                                            CallState.matched = false;
                                                            mFirebaseDatabase.child("Male").child("InterestFemale").addValueEventListener(new MatchFoundListenerD(HomeFragment.this));
                                                        }
                                                    });
                                                    waitTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError error) {

                                        }
                                    });

                                } else if (interest.equals("Female") && gender.equals("Female")) {
                                    // Female seeking Female reads Calls/Female/InterestFemale and
                                    // then Calls/Female/InterestBoth. If neither is waiting, she
                                    // waits in Calls/Female/InterestFemale.
                                    Log("Female&&Female");
                                    mFirebaseDatabase = mFirebaseInstance.getReference("Calls");
                                    mFirebaseDatabase.child("Female").addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {
                                            if (snapshot != null) {
                                                if (String.valueOf(snapshot.child("InterestFemale").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Female").child("InterestFemale").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            reportUserId = snapshot.child("InterestFemale").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("InterestFemale").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("InterestFemale").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else if (String.valueOf(snapshot.child("InterestBoth").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Female").child("InterestBoth").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            reportUserId = snapshot.child("InterestBoth").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("InterestBoth").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("InterestBoth").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else {
                                                    // She waits in the same InterestFemale slot just
                                                    // found empty, so the next female searching for
                                                    // females finds her there.
                                                    Task<Void> waitTask = mFirebaseDatabase.child("Female").child("InterestFemale").setValue(getCallerData());
                                                    waitTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            CallState.waiting = true;
                                                            CallState.matched = false;
                                                            mFirebaseDatabase.child("Female").child("InterestFemale").addValueEventListener(new MatchFoundListenerE(HomeFragment.this));
                                                        }
                                                    });
                                                    waitTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError error) {

                                        }
                                    });

                                }
                                // Male open to Both reads the whole Calls tree and checks males
                                // wanting Both, males wanting Male, females wanting Male and
                                // females wanting Both, in that order. If none is waiting, he
                                // waits in Calls/Male/InterestBoth.
                                if (interest.equals("Both") && gender.equals("Male")) {
                                    Log("both&&male");
                                    mFirebaseDatabase = mFirebaseInstance.getReference("Calls");
                                    mFirebaseDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {
                                            if (snapshot != null) {
                                                if (String.valueOf(snapshot.child("Male").child("InterestBoth").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Male").child("InterestBoth").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            reportUserId = snapshot.child("Male").child("InterestBoth").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("Male").child("InterestBoth").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("Male").child("InterestBoth").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else if (String.valueOf(snapshot.child("Male").child("InterestMale").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Male").child("InterestMale").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            reportUserId = snapshot.child("Male").child("InterestMale").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("Male").child("InterestMale").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("Male").child("InterestMale").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else if (String.valueOf(snapshot.child("Female").child("InterestMale").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Female").child("InterestMale").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            reportUserId = snapshot.child("Female").child("InterestMale").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("Female").child("InterestMale").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("Female").child("InterestMale").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else if (String.valueOf(snapshot.child("Female").child("InterestBoth").child("wait").getValue()).equals("true")) {
                                                    progressbar.setVisibility(View.GONE);
                                                    ivCancel.setVisibility(View.GONE);
                                                    Map<String, Object> updates = new HashMap<>();
                                                    updates.put("secondUserid", trimEmail);
                                                    updates.put("wait", false);
                                                    updates.put("secondUsername", userName);
                                                    Task<Void> joinTask = mFirebaseDatabase.child("Female").child("InterestBoth").updateChildren(updates);
                                                    joinTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            reportUserId = snapshot.child("Female").child("InterestBoth").child("firstUserid").getValue().toString();
                                                            Intent intent = new Intent(getContext(), ConnectActivity.class);
                                                            intent.putExtra("callid", snapshot.child("Female").child("InterestBoth").child("callid").getValue().toString());
                                                            intent.putExtra("userName", snapshot.child("Female").child("InterestBoth").child("firstUsername").getValue().toString());
                                                            intent.putExtra("userid", reportUserId);
                                                            CallState.waiting = false;
                                                            CallState.matched = true;
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    joinTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });

                                                } else {
                                                    // His CallerData fills Calls/Male/InterestBoth,
                                                    // which searchers of either gender check for a male
                                                    // open to Both.
                                                    Task<Void> waitTask = mFirebaseDatabase.child("Male").child("InterestBoth").setValue(getCallerData());
                                                    waitTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void o) {
                                                            CallState.waiting = true;
                                                            CallState.matched = false;
                                                            mFirebaseDatabase.child("Male").child("InterestBoth").addValueEventListener(new MatchFoundListenerF(HomeFragment.this));
                                                        }
                                                    });
                                                    waitTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError error) {

                                        }
                                    });

                                }

                            }

                        } else {
                            Toast.makeText(getContext(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A suspended account gets both the dialog and a toast, and no search
                        // starts.
                        showSuspendedDialog();
                        Toast.makeText(getContext(), "Account Suspended!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without stored consent the privacy dialog opens; agreeing there starts
                    // autoCall, which presses this button again once permissions are granted.
                    showPrivacyDialog();
                }

            }
        });

        // Validates the form, stores the age and saves the profile through createUser.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkConnected()) {
                    int genderIndex = dropDownGender.getSelectedIndex();
                    int interestIndex = dropDownInterest.getSelectedIndex();
                    // Validation stops at the first failure: gender first, then interest (only
                    // when a profile exists), then a username of at least two characters (only
                    // when an email is stored), then a non-empty age.
                    if (genderIndex == 0) {
                        Toast.makeText(getContext(), "Please Select Gender!", Toast.LENGTH_SHORT).show();
                    } else if (profileCreated && interestIndex == 0) {
                        Toast.makeText(getContext(), "Please Select Interest!", Toast.LENGTH_SHORT).show();
                    } else if (email != null && edtxtUserName.getText().length() < 2) {
                        Toast.makeText(getContext(), "Username too short!", Toast.LENGTH_SHORT).show();
                    } else if (edtxtAge.getText().toString().matches("")) {
                        Toast.makeText(getContext(), "Please enter your age", Toast.LENGTH_SHORT).show();
                    } else {
                        // The age text is parsed; for example 17 shows the minimum-age toast,
                        // while 18 passes and is stored under age.
                        if (Integer.parseInt(edtxtAge.getText().toString()) >= 18) {
                            prefrence.editor.putInt("age", Integer.parseInt(edtxtAge.getText().toString()));
                            prefrence.editor.commit();
                            // An existing profile saves the interest chosen in the spinner.
                            if (profileCreated) {
                                createUser(genderIndex, interestIndex);
                            } else {
                                // a new profile starts with interest "Both"
                                createUser(genderIndex, 3);
                                // From now on every submit must also have an interest selected.
                                profileCreated = true;
                            }
                        } else {
                            Toast.makeText(getContext(), "Minimum age requirement is 18", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs from onResume when a report is pending after a call. It reads the partner's profile at
     * Credentials/reportUserId, adds one to both counts, writes the new warnings at once and then
     * offers to file the report. For example, stored warnings 2 and reports 4 become 3, written
     * now, and 5, held for showReportDialog.
     */
    private void getReportUserData() {

        // Repoints the shared reference to Credentials; showReportDialog later writes the report
        // count through it and depends on it still pointing here.
        mFirebaseInstance = FirebaseDatabase.getInstance();
        mFirebaseDatabase = mFirebaseInstance.getReference("Credentials");

        showProgressBar();
        mFirebaseDatabase.child(reportUserId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot != null) {
                    // Both counts are read as text and parsed as ints before one is added.
                    voilationWarnings = Integer.parseInt(snapshot.child("warnings").getValue().toString()) + 1;
                    voilationReports = Integer.parseInt(snapshot.child("reports").getValue().toString()) + 1;

                    Task<Void> warningTask = mFirebaseDatabase.child(reportUserId).child("warnings").setValue(voilationWarnings);
                    warningTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void o) {
                            progressbar.setVisibility(View.GONE);
                            // The partner's new warning count is also stored in the local
                            // preferences under warning.
                            prefrence.editor.putInt("warning", voilationWarnings);
                            prefrence.editor.commit();
                            showReportDialog();
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }


    /**
     * Coming back to the screen clears any leftover searching flag. A pending report takes
     * precedence over a pending warning; only one is handled on each resume, and the other flag
     * stays set for a later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Spinner, wait text and cancel icon are hidden, and the profile menu item is shown again.
        hideProgressBar();
        if (CallState.searching) {
            CallState.searching = false;
        }
        if (CallState.reportPending) {
            CallState.reportPending = false;
            getReportUserData();
        } else if (CallState.warningPending) {
            CallState.warningPending = false;
            AdController.getInstance(getContext()).showAd();
        }

        Log("reported user is" + reportUserId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a search still waiting is cancelled; a matched one has left the queue.
        if (CallState.searching && !CallState.matched) {
            // The click reuses the cancel handler, which clears wait on the user's own slot.
            ivCancel.performClick();
        }
    }

    @Override
    public void onDestroy() {
        // A loaded native ad is released with the fragment.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Logs at error level under the tag HomeFragment; prefixing the empty string turns a null
     * message into the text null.
     */
    public void Log(String msg) {
        Log.e("HomeFragment", "" + msg);
    }

    /**
     * Requests one native ad for the unit id in resources and, once it loads, inflates the ad
     * layout, fills it through populateNativeAd and shows it in the ad card under root.
     */
    private void initNativeAd() {
        Context context = getActivity();
        String adUnitId = getString(R.string.native_id);
        // Fails at once with the given message when the fragment has no activity.
        Preconditions.checkNotNull(context, "context cannot be null");
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, adUnitId);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // The field is updated before the view is built, so createUser and onDestroy see
                // the latest ad.
                nativeAd = ad;
                if (nativeAd != null) {
                    CardView frameLayout = root.findViewById(R.id.ad_container);
                    // The layout is inflated without a parent, and the card's old content is
                    // removed first, so the card shows only the newest ad.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_layout, null);
                    populateNativeAd(ad, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
            }
        };

        loaderBuilder.forUnifiedNativeAd(listener);

        // Both failure callbacks are overridden with empty bodies, so a failed load changes
        // nothing on screen.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        };

        loaderBuilder.withAdListener(adListener);

        AdLoader adLoader = loaderBuilder.build();

        AdRequest.Builder builder = new AdRequest.Builder();
        // Registers a device to receive test ads for this request.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        AdRequest request = builder.build();

        adLoader.loadAd(request);
    }

    /**
     * Registers each asset view of the ad layout with the ad view, fills it, and hides assets the
     * ad lacks with INVISIBLE, which keeps their space in the layout. setNativeAd is called last,
     * after every asset view is registered.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView advertiser = adView.findViewById(R.id.ad_advertizer);
        TextView description = adView.findViewById(R.id.ad_body_text);
        // The headline gets the title typeface and the other texts the body typeface, both from
        // the application object bound in init.
        headline.setTypeface(applicationController.titleTypeface);
        advertiser.setTypeface(applicationController.bodyTypeface);
        description.setTypeface(applicationController.bodyTypeface);
        adView.setHeadlineView(headline);
        adView.setAdvertiserView(advertiser);
        adView.setBodyView(description);
        adView.setStarRatingView(adView.findViewById(R.id.star_rating));
        adView.setMediaView((MediaView) adView.findViewById(R.id.media_view));
        adView.setCallToActionView(adView.findViewById(R.id.add_call_to_action));
        adView.setIconView(adView.findViewById(R.id.adv_icon));
        ((MediaView) adView.getMediaView()).setMediaContent(nativeAd.getMediaContent());
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Body, advertiser, rating and icon are each shown when present and hidden when null.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            adView.getBodyView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // A missing call to action hides the button; when one is present, only its text is set.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Builds a Users profile from the form and the given indexes, mirrors each value into
     * preferences, and writes the profile to Credentials under the trimmed email. On success it
     * switches to the call screen and sets the profile flag that onCreateView checks.
     */
    private void createUser(int genderIndex, int interestIndex) {
        showProgressBar();
        Users user = new Users();
        user.setUserName(edtxtUserName.getText() + "");
        // Gender index 1 is Male; any other index, in practice 2 since 0 is rejected, becomes
        // Female.
        if (genderIndex == 1) {
            user.setGender("Male");
            prefrence.editor.putString("gender", "Male");
            prefrence.editor.commit();
        } else {
            user.setGender("Female");
            prefrence.editor.putString("gender", "Female");
            prefrence.editor.commit();
        }

        // Interest 1 is Male and 2 is Female; any other value, including the 3 passed for new
        // profiles, becomes Both.
        if (interestIndex == 1) {
            user.setInterest("Male");
            prefrence.editor.putString("interest", "Male");
            prefrence.editor.commit();
        } else if (interestIndex == 2) {
            user.setInterest("Female");
            prefrence.editor.putString("interest", "Female");
            prefrence.editor.commit();
        } else {
            user.setInterest("Both");
            prefrence.editor.putString("interest", "Both");
            prefrence.editor.commit();
        }

        // The user's own counts, as fetchUserData read them from the stored profile.
        user.setReports(reports);
        user.setWarnings(warnings);
        user.setEmoji("nothing");

        prefrence.editor.putString("username", edtxtUserName.getText() + "");
        prefrence.editor.commit();
        // This local trimEmail shadows the field but is derived the same way, so the profile key
        // matches the key the call handler uses.
        String trimEmail = email.replace("@gmail.com", "");
        trimEmail = trimEmail.replace(".", "");
        Log(trimEmail);
        // Repoints the shared reference to Credentials before the save.
        this.mFirebaseDatabase = this.mFirebaseInstance.getReference("Credentials");
        // setValue replaces the whole profile node, so the counts set above overwrite what was
        // stored.
        Task<Void> saveTask = this.mFirebaseDatabase.child(trimEmail).setValue(user);
        saveTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void o) {
                nativeContainer.setVisibility(View.VISIBLE);
                relRegisterForm.setVisibility(View.GONE);
                btnCall.setVisibility(View.VISIBLE);
                // The flag is set only after the save succeeds, so a failed save leaves the next
                // launch on the form.
                prefrence.editor.putBoolean("profile_ created", true);
                prefrence.editor.commit();
                progressbar.setVisibility(View.GONE);
                AdController.getInstance(getContext()).showAd();
                // Copies the saved values into userName, gender and interest, which the call
                // handler reads.
                refreshData();
                // An ad is requested only if none has loaded yet, for example on the first
                // registration.
                if (nativeAd == null) {
                    initNativeAd();
                }
            }
        });
        saveTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(getContext(), "Failed Please Try Again !", Toast.LENGTH_SHORT).show();
                progressbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the three matching fields from preferences; empty text is used where no username or
     * gender is stored.
     */
    private void refreshData() {
        userName = prefrence.prefs.getString("username", "");
        gender = prefrence.prefs.getString("gender", "");
        interest = prefrence.getInterest();
    }

    /**
     * True only when storage, microphone and camera are all granted; location is asked for in
     * requestPermissions but not checked here.
     */
    private boolean checkPermissionFromDevice() {
        int write_external_storage_result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int record_audio_result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        int camera_result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
        return write_external_storage_result == PackageManager.PERMISSION_GRANTED &&
                camera_result == PackageManager.PERMISSION_GRANTED &&
                record_audio_result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Polls every 500 ms on the main-thread handler until the three permissions are granted, then
     * clicks the call button once. Each miss calls autoCall again, which builds and posts a new
     * runnable, so the field always names the latest one.
     */
    private void autoCall() {
        runnable = new Runnable() {
            public void run() {
                if (!checkPermissionFromDevice()) {
                    autoCall();
                } else {
                    handler.removeCallbacks(runnable);
                    HomeFragment.this.btnCall.performClick();
                }
            }
        };
        handler.postDelayed(runnable, 500);
    }

    private void blink() {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(2000); //You can manage the blinking time with this parameter
        // A start offset of 2 ms; the animation then fades between transparent and opaque forever,
        // reversing on each repeat.
        anim.setStartOffset(2);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        btnCall.startAnimation(anim);
    }

    /**
     * The waiting entry a new caller writes to its slot: its own key, name and callid as first
     * user, wait as the text true, and empty second-user fields that a joiner later fills.
     */
    private Object getCallerData() {
        CallerData callerData = new CallerData();
        callerData.setFirstUserid(trimEmail);
        callerData.setWait("true");
        callerData.setCallid(callid);
        callerData.setFirstUsername(userName);
        callerData.setSecondUsername("");
        callerData.setSecondUserid("");

        return callerData;
    }


    /**
     * Reads the user's profile from Credentials, using mFirebaseDatabase as init left it, then
     * fills the profile fields and decides between suspension, a warning dialog or nothing.
     */
    private void fetchUserData() {
        temp = prefrence.getEmail();
        // Same key derivation as elsewhere: gmail suffix cut, then dots removed.
        temp = temp.replace("@gmail.com", "");
        temp = temp.replace(".", "");
        Log("fetchdata is called" + temp);
        showProgressBar();
        mFirebaseDatabase.child(temp).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    try {
                        // Any failure while mapping or reading the profile, such as an absent
                        // node, is caught, and only the spinner is hidden.
                        Users users = dataSnapshot.getValue(Users.class);
                        userName = users.getUserName();
                        gender = users.getGender();
                        interest = users.getInterest();
                        warnings = users.getWarnings();
                        reports = users.getReports();
                        Log("newreports" + reports);
                        Log("newreports" + warnings);

                        // Suspension needs an exact value of 10 reports or 5 warnings. For
                        // example, reports 3 and warnings 0 show the warning dialog unless
                        // dontshowagain is stored, while 0 and 0 show nothing.
                        if (reports == 10 || warnings == 5) {
                            // The static flag makes the call button show the suspended dialog
                            // instead of searching.
                            CallState.suspended = true;
                            showSuspendedDialog();
                        } else if (reports > 0 || warnings > 0) {
                            if (!prefrence.prefs.getBoolean("dontshowagain", false)) {
                                showWarningDialog();
                            }
                        }

                        progressbar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressbar.setVisibility(View.GONE);
                    }

                } else {
                    Log("dataSnapshot is null");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log("database error" + databaseError.getMessage());
            }
        });
    }

    /**
     * Asks for four permissions at once under REQUEST_PERMISSION_CODE; only three of them are
     * checked by checkPermissionFromDevice.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION
        }, REQUEST_PERMISSION_CODE);
    }

    /**
     * Changes the spinner only when it is GONE; a spinner that is already visible is left as it
     * is.
     */
    private void showProgressBar() {
        if (progressbar.getVisibility() == View.GONE)
            progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * nextInt(MAX_VALUE - 20) gives 0 up to MAX_VALUE - 21, and adding 20 shifts this to 20 up to
     * MAX_VALUE - 1, so the sum cannot overflow; a draw of 0 gives "20".
     */
    private String getrandomId() {
        SecureRandom random = new SecureRandom();
        return "" + (random.nextInt(Integer.MAX_VALUE - 20) + 20);
    }

    /**
     * Connected means an active network exists and reports itself as connected; no active network
     * counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Undoes what a search start shows: spinner, hidden profile menu item, cycling wait text and
     * cancel icon. It is safe to call when no search has started, because the menu item and
     * handlerAnimated are checked for null first.
     */
    public final void hideProgressBar() {
        if (progressbar.getVisibility() == View.VISIBLE)
            progressbar.setVisibility(View.GONE);

        MenuItem miProfile = HomeActivityLiveChat.miProfile;
        if (miProfile != null) {
            miProfile.setVisible(true);
        }

        // Removing the latest runnable stops the cycle, because each cycle posts only one
        // successor.
        if (handlerAnimated != null) {
            handlerAnimated.removeCallbacks(runnableAnimated);
            tvAnimatedWait.setVisibility(View.GONE);
        }

        if (ivCancel.getVisibility() == View.VISIBLE) {
            ivCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the wait text and starts its first change five seconds later.
     */
    private void startWaitingAnimationText() {
        tvAnimatedWait.setVisibility(View.VISIBLE);
        chnageText();
    }

    /**
     * Every five seconds the wait text moves one step through a three-message cycle: Connecting,
     * then Waiting with a fade-in, then Keep Patience with a fade-out, then back to Connecting.
     * Each step posts its successor from a new handler and runnable, so the fields always refer to
     * the one pending step.
     */
    private void chnageText() {

        handlerAnimated = new Handler();

        runnableAnimated = new Runnable() {
            public void run() {
                // Any text outside the cycle, such as the layout's initial text, falls to the last
                // branch and restarts at Connecting.
                if (tvAnimatedWait.getText().equals("Connecting to other users !")) {
                    fadeIn();
                    tvAnimatedWait.setText("Waiting for user !");

                } else if (tvAnimatedWait.getText().equals("Waiting for user !")) {
                    fadeOut();
                    tvAnimatedWait.setText("Keep Patience !");

                } else {
                    fadeIn();
                    tvAnimatedWait.setText("Connecting to other users !");
                }
                // The recursive call replaces handlerAnimated and runnableAnimated before the next
                // step is posted.
                chnageText();
            }
        };
        handlerAnimated.postDelayed(runnableAnimated, 5000);

    }

    /**
     * Fades the wait text in over two seconds, decelerating.
     */
    private void fadeIn() {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(2000);
        tvAnimatedWait.startAnimation(fadeInAnimation);
    }

    private void fadeOut() {
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        // Waits one second, then fades out over two, accelerating; the whole fade ends before the
        // next five-second step.
        fadeOutAnimation.setStartOffset(1000);
        fadeOutAnimation.setDuration(2000);
        tvAnimatedWait.startAnimation(fadeOutAnimation);
    }

    /**
     * Shown when the user has some reports or warnings below the suspension values; both buttons
     * show an ad, and the negative one also stops future warnings.
     */
    private void showWarningDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(new ContextThemeWrapper(getContext(), R.style.AppMaterialTheme));
        builder.setTitle("Violation Detected !");
        builder.setMessage("Your Account will be suspended if you continue voilating the app terms!");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AdController.getInstance(getContext()).showAd();
            }
        });

        builder.setNegativeButton("Don't show again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Stored flag that fetchUserData checks before showing this dialog again.
                prefrence.editor.putBoolean("dontshowagain", true);
                prefrence.editor.commit();
                AdController.getInstance(getContext()).showAd();
            }
        });
        builder.show();
    }

    /**
     * Shown on suspension at profile load and on each call attempt while suspended; OK only shows
     * an ad.
     */
    private void showSuspendedDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(new ContextThemeWrapper(getContext(), R.style.AppMaterialTheme));
        builder.setTitle("Account Suspended !");
        builder.setMessage("Your Account has been suspended due to continous voilation.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AdController.getInstance(getContext()).showAd();
            }
        });
        builder.show();
    }

    /**
     * Offers to file the report prepared by getReportUserData; Report writes the incremented count
     * and Cancel only shows an ad.
     */
    private void showReportDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(new ContextThemeWrapper(getContext(), R.style.AppMaterialTheme));
        builder.setTitle("Violation Detected !");
        builder.setMessage("You can report the user by clicking the report button!");
        builder.setPositiveButton("Report", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                showProgressBar();

                // Writes through mFirebaseDatabase, which getReportUserData pointed at
                // Credentials, to the partner's reports count.
                Task<Void> reportTask = mFirebaseDatabase.child(reportUserId).child("reports").setValue(voilationReports);
                reportTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void o) {
                        progressbar.setVisibility(View.GONE);
                        // Stores the reports count in the local preferences under the same warning
                        // key that getReportUserData used.
                        prefrence.editor.putInt("warning", voilationReports);
                        prefrence.editor.commit();
                        Toast.makeText(getContext(), "Reported Successfully", Toast.LENGTH_SHORT).show();
                        AdController.getInstance(getContext()).showAd();
                    }
                });
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AdController.getInstance(getContext()).showAd();
            }
        });
        builder.show();
    }

    /**
     * Shows the consent dialog. Agreeing stores policyagree, starts autoCall polling, requests
     * permissions and closes the dialog; cancelling or touching outside stores nothing.
     */
    private void showPrivacyDialog() {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_report_user);

        TextView tvHeading = dialog.findViewById(R.id.heading_main);
        ElasticButton dialog_btn_agree = dialog.findViewById(R.id.dialog_btn_agree);

        ApplicationController mApplicationContext = (ApplicationController) getActivity().getApplicationContext();
        tvHeading.setTypeface(mApplicationContext.titleTypeface);
        dialog_btn_agree.setTypeface(mApplicationContext.titleTypeface);

        // A transparent window background lets the custom layout's own shape show.
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog_btn_agree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                prefrence.editor.putBoolean("policyagree", true);
                prefrence.editor.commit();
                // autoCall is started before the permission request, so it is already polling when
                // the user answers and presses the call button once all three checked permissions
                // are granted.
                autoCall();
                requestPermissions();
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
