/*
 * Drives the live chat home screen through profile creation, privacy consent, waiting for and
 * joining calls, cancelling, warnings and suspension, reporting a partner and the rating screen.
 * Before every case, setUp resets the static CallState flags and miProfile, and clears
 * FirebaseDatabase's static instance so each case gets a new database. Each screen is opened by
 * writing the user's email, consent and optional profile into shared prefs first. Call matching
 * runs through records at Calls/<gender>/Interest<interest> holding wait, the two users' ids and
 * names, and a call id; cases write these with DatabaseReference calls and read them back with
 * read().
 */
package com.torlavel.voicetranslation;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torlavel.voicetranslation.livechat.actvities.HomeActivityLiveChat;
import com.torlavel.voicetranslation.livechat.actvities.HomeFragment;
import com.torlavel.voicetranslation.livechat.actvities.RatingActivity;
import com.torlavel.voicetranslation.livechat.livechatapprtc.ConnectActivity;
import com.torlavel.voicetranslation.livechat.modelforlivetalk.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.prefs.CallState;
import app.prefs.PrefsStore;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live chat home screen: profile, privacy consent, call matching, cancel, warnings, report, rating. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatCallTest {
    /**
     * A profile's possible genders; INTERESTS adds Both, so there are six call slots in all.
     */
    private static final String[] GENDERS = {"Male", "Female"};
    private static final String[] INTERESTS = {"Male", "Female", "Both"};

    private Application app;
    private PrefsStore prefs;
    private ActivityController<HomeActivityLiveChat> home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The CallState flags are static and outlive a single case, so each one is reset before
        // every test.
        CallState.isFirstRun = false;
        CallState.signOutPending = false;
        CallState.searching = false;
        CallState.suspended = false;
        CallState.waiting = false;
        CallState.matched = false;
        CallState.reportPending = false;
        CallState.warningPending = false;
        // miProfile is static and set when the options menu is built; clearing it lets openHome
        // confirm that the new screen built its own menu.
        HomeActivityLiveChat.miProfile = null;
        prefs = new PrefsStore(app);
        freshDatabase();
        // Granted so the call button and the automatic call proceed without permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /**
     * The app never removes its MatchFoundListeners, so screens of earlier cases would still hear
     * later joins; each case starts from a freshly seeded database stand-in.
     */
    private static void freshDatabase() throws Exception {
        // Setting the static field to null by reflection makes the next getInstance build a new
        // database with no data from earlier cases.
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the home screen as a user with the given stored profile (gender null: no profile yet). */
    private HomeFragment openHome(String email, String gender, String interest, String name, boolean agreed) {
        // clear() drops any profile left by an earlier case before email and consent are written;
        // commit() writes synchronously so the screen reads them on create.
        prefs.prefs.edit().clear().putString("email", email).putBoolean("policyagree", agreed).commit();
        if (gender != null) {
            // Gender, interest, name and the created flag together make the screen treat the user
            // as registered and show the call button.
            prefs.prefs.edit().putString("gender", gender).putString("interest", interest)
                    .putString("username", name).putBoolean("profile_ created", true).commit();
        }
        home = Robolectric.buildActivity(HomeActivityLiveChat.class).setup();
        idle();
        // Fails early when the options menu was not built, since later checks read miProfile.
        assertNotNull("options menu not created", HomeActivityLiveChat.miProfile);
        return (HomeFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static DatabaseReference slot(String gender, String interest) {
        // Path of one slot; for example, Male with Both gives Calls/Male/InterestBoth.
        return FirebaseDatabase.getInstance().getReference("Calls").child(gender).child("Interest" + interest);
    }

    private static void putCaller(String gender, String interest, String id, String name, String callid) {
        Map<String, Object> caller = new LinkedHashMap<>();
        // A record waiting for a partner: wait is the string "true" and both second-user fields
        // are empty strings.
        caller.put("wait", "true");
        caller.put("firstUserid", id);
        caller.put("callid", callid);
        caller.put("firstUsername", name);
        caller.put("secondUsername", "");
        caller.put("secondUserid", "");
        slot(gender, interest).setValue(caller);
    }

    /** One-time read of a database value (the stand-in answers on the main looper). */
    private static Object read(String path) {
        // A one-element array lets the anonymous listener hand back the value; it stays null if
        // the path holds nothing.
        Object[] out = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The answer is delivered on the main looper, so idling here runs onDataChange before the
        // method returns.
        idle();
        return out[0];
    }

    private Intent nextStarted(Class<?> expected) {
        // Takes the next activity the home screen started and asserts its class, so an unexpected
        // screen fails the case.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** All text shown in a dialog (title, message, buttons). */
    private static String text(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Text views are joined with '|' in depth-first order, so one contains check can find a
        // phrase anywhere in the dialog.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) collect(((ViewGroup) view).getChildAt(k), out);
        }
    }

    @Test
    public void profileIsCreatedOnlyWithGenderAndAdultAge() {
        // A null gender stores no profile, so the form shows and the call button stays hidden.
        HomeFragment fragment = openHome("gina.profile@gmail.com", null, null, null, true);
        assertEquals(View.GONE, fragment.btnCall.getVisibility());
        fragment.edtxtUserName.setText("Gina");
        fragment.edtxtAge.setText("25");
        fragment.btnSubmit.performClick();
        assertEquals("Please Select Gender!", ShadowToast.getTextOfLatestToast());

        fragment.dropDownGender.setSelectedIndex(2);
        // 17 fails the adult check, so nothing is stored under Credentials; the user's key there
        // is the email's local part with its dots removed.
        fragment.edtxtAge.setText("17");
        fragment.btnSubmit.performClick();
        assertEquals("Minimum age requirement is 18", ShadowToast.getTextOfLatestToast());
        assertEquals(null, read("Credentials/ginaprofile"));

        fragment.edtxtAge.setText("18");
        fragment.btnSubmit.performClick();
        idle();
        Map<?, ?> user = (Map<?, ?>) read("Credentials/ginaprofile");
        assertNotNull("profile not stored", user);
        assertEquals("Gina", user.get("userName"));
        assertEquals("Female", user.get("gender"));
        // Interest was never chosen, so Both here is the form's default.
        assertEquals("Both", user.get("interest"));
        // A new profile starts with zero reports.
        assertEquals(0, ((Number) user.get("reports")).intValue());
        assertTrue(prefs.prefs.getBoolean("profile_ created", false));
        assertEquals("Female", prefs.prefs.getString("gender", ""));
        assertEquals(View.VISIBLE, fragment.btnCall.getVisibility());
    }

    @Test
    public void callBeforeAgreeingShowsPrivacyDialogAndAgreeingStartsTheCall() {
        // Consent is false, so pressing call opens the consent dialog instead of searching.
        HomeFragment fragment = openHome("hal.privacy@gmail.com", "Male", "Male", "Hal", false);
        fragment.btnCall.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View agree = dialog.findViewById(R.id.dialog_btn_agree);
        assertNotNull("not the dialog_report_user dialog", agree);
        assertNotNull(dialog.findViewById(R.id.heading_main));
        // The sentence has room: the dialog takes the platform dialog's minimum width.
        idle();
        // Passes only if the dialog is more than half the display width.
        assertTrue(dialog.getWindow().getDecorView().getWidth() * 2 > app.getResources().getDisplayMetrics().widthPixels);
        assertFalse(CallState.searching);

        agree.performClick();
        assertTrue(prefs.prefs.getBoolean("policyagree", false));
        assertFalse(dialog.isShowing());
        // With the permissions granted, the pending auto call presses the call button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idle();
        assertEquals("true", read("Calls/Male/InterestMale/wait"));
    }

    @Test
    public void eachPairingWaitsInItsSlotAndJoinsAMatchingWaiter() throws Exception {
        // {own gender, interest, partner's gender, partner's interest} for the join case
        String[][] cases = {
                {"Male", "Male", "Male", "Both"},
                {"Female", "Male", "Male", "Female"},
                {"Male", "Female", "Female", "Both"},
                {"Female", "Female", "Female", "Female"},
                {"Male", "Both", "Female", "Male"},
                {"Female", "Both", "Male", "Both"},
        };
        // Each pairing is tested in both roles: waiting in an empty slot, then joining a waiter
        // whose pairing fits.
        for (int k = 0; k < cases.length; k++) {
            String gender = cases[k][0], interest = cases[k][1];
            String label = gender + "/" + interest + ": ";

            // All slots free: the caller waits in Calls/<gender>/Interest<interest>.
            freshDatabase();
            HomeFragment waiter = openHome("wait.er" + k + "@gmail.com", gender, interest, "Waiter" + k, true);
            waiter.btnCall.performClick();
            idle();
            Map<?, ?> own = (Map<?, ?>) read("Calls/" + gender + "/Interest" + interest);
            assertEquals(label, "true", own.get("wait"));
            assertEquals(label, "waiter" + k, own.get("firstUserid"));
            assertEquals(label, "Waiter" + k, own.get("firstUsername"));
            assertEquals(label, waiter.callid, own.get("callid"));
            // The call id starts with the user's key derived from the email.
            assertTrue(label, waiter.callid.startsWith("waiter" + k));

            // A second user joins the slot as the joining code does.
            Map<String, Object> join = new HashMap<>();
            join.put("secondUserid", "partner" + k);
            join.put("wait", false);
            join.put("secondUsername", "Partner" + k);
            // Writes the fields a joiner writes; the waiter's listener then opens ConnectActivity
            // with the partner's name, its own call id and the partner's id.
            slot(gender, interest).updateChildren(join);
            idle();
            Intent call = nextStarted(ConnectActivity.class);
            assertEquals(label, "Partner" + k, call.getStringExtra("userName"));
            assertEquals(label, waiter.callid, call.getStringExtra("callid"));
            assertEquals(label, "partner" + k, call.getStringExtra("userid"));
            // The call screen comes to the front and pauses the home, whose pause cancels the wait:
            // that write changes nothing, so no second call screen opens.
            home.pause();
            idle();
            assertNull(label, shadowOf(home.get()).getNextStartedActivity());
            // The record may go when the match ends: the listener hears no wait and opens nothing.
            slot(gender, interest).setValue(null);
            idle();
            assertNull(label, shadowOf(home.get()).getNextStartedActivity());

            // As the second user: joins the matching waiter and leaves non-matching ones waiting.
            freshDatabase();
            for (String g : GENDERS) {
                for (String in : INTERESTS) {
                    // A slot matches when its gender fits the user's interest (or the interest is
                    // Both) and its interest is Both or the user's gender. For example, Female
                    // with interest Male matches only Male/Female and Male/Both.
                    boolean matches = (interest.equals("Both") || g.equals(interest))
                            && (in.equals("Both") || in.equals(gender));
                    // Decoys fill only the non-matching slots, so the single joinable record is
                    // the partner placed next.
                    if (!matches) putCaller(g, in, "decoy", "Decoy", "decoy-call");
                }
            }
            String pg = cases[k][2], pi = cases[k][3];
            putCaller(pg, pi, "first" + k, "First" + k, "call-" + k);
            HomeFragment joiner = openHome("join.er" + k + "@gmail.com", gender, interest, "Joiner" + k, true);
            joiner.btnCall.performClick();
            idle();
            call = nextStarted(ConnectActivity.class);
            assertEquals(label, "First" + k, call.getStringExtra("userName"));
            assertEquals(label, "call-" + k, call.getStringExtra("callid"));
            assertEquals(label, "first" + k, call.getStringExtra("userid"));
            Map<?, ?> joined = (Map<?, ?>) read("Calls/" + pg + "/Interest" + pi);
            // String.valueOf accepts wait whether it is stored as a boolean or as a string.
            assertEquals(label, "false", String.valueOf(joined.get("wait")));
            assertEquals(label, "joiner" + k, joined.get("secondUserid"));
            assertEquals(label, "Joiner" + k, joined.get("secondUsername"));
            // The call screen pauses the home; the matched search cancels nothing.
            home.pause();
            idle();
            // After the pause every decoy still waits, so the joiner neither joined nor reset
            // another slot.
            for (String g : GENDERS) {
                for (String in : INTERESTS) {
                    Map<?, ?> other = (Map<?, ?>) read("Calls/" + g + "/Interest" + in);
                    if ("decoy".equals(other.get("firstUserid"))) {
                        assertEquals(label + g + "/" + in, "true", other.get("wait"));
                    }
                }
            }
        }
    }

    @Test
    public void cancelWhileWaitingFreesTheSlot() {
        HomeFragment fragment = openHome("ivy.cancel@gmail.com", "Female", "Male", "Ivy", true);
        // A slot with no wait value yet is passed over.
        slot("Male", "Female").setValue(null);
        fragment.btnCall.performClick();
        idle();
        assertEquals("true", read("Calls/Female/InterestMale/wait"));
        assertEquals(View.VISIBLE, fragment.progressbar.getVisibility());
        // While waiting, the progress bar shows and the profile menu item is hidden.
        assertFalse(HomeActivityLiveChat.miProfile.isVisible());

        // Cancel sets wait to false rather than removing the record, and restores the progress bar
        // and menu item.
        fragment.root.findViewById(R.id.iv_cancel_call).performClick();
        idle();
        assertEquals("false", String.valueOf(read("Calls/Female/InterestMale/wait")));
        assertEquals(View.GONE, fragment.progressbar.getVisibility());
        assertFalse(CallState.searching);
        assertTrue(HomeActivityLiveChat.miProfile.isVisible());
    }

    @Test
    public void storedWarningsAndReportsShowWarningOrSuspension() {
        Users warned = new Users();
        warned.setUserName("Jo");
        // One warning with no reports gives the warning dialog but not suspension.
        warned.setWarnings(1);
        FirebaseDatabase.getInstance().getReference("Credentials").child("jowarned").setValue(warned);
        openHome("jo.warned@gmail.com", "Male", "Both", "Jo", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(text(dialog), text(dialog).contains("Violation Detected !"));
        assertFalse(CallState.suspended);

        Users suspended = new Users();
        suspended.setUserName("Kim");
        // Ten reports make the screen show the suspension dialog and set CallState.suspended.
        suspended.setReports(10);
        FirebaseDatabase.getInstance().getReference("Credentials").child("kimsuspended").setValue(suspended);
        HomeFragment fragment = openHome("kim.suspended@gmail.com", "Female", "Both", "Kim", true);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog), text(dialog).contains("Account Suspended !"));
        assertTrue(CallState.suspended);
        // A suspended user cannot wait for a call.
        fragment.btnCall.performClick();
        idle();
        assertEquals("Account Suspended!", ShadowToast.getTextOfLatestToast());
        // The click only toasts; the slot holds wait "false", so the user is not waiting.
        assertEquals("false", read("Calls/Female/InterestBoth/wait"));
    }

    @Test
    public void reportAfterCallCountsAgainstThePartner() {
        Users partner = new Users();
        partner.setUserName("Pat");
        // The partner starts with 2 reports, so a confirmed report should bring the total to 3.
        partner.setReports(2);
        FirebaseDatabase.getInstance().getReference("Credentials").child("patpartner").setValue(partner);
        HomeFragment fragment = openHome("lee.report@gmail.com", "Male", "Female", "Lee", true);
        fragment.btnCall.performClick();
        idle();
        Map<String, Object> join = new HashMap<>();
        join.put("secondUserid", "patpartner");
        join.put("wait", false);
        join.put("secondUsername", "Pat");
        // Simulates the partner joining the wait, which makes the home screen start
        // ConnectActivity.
        slot("Male", "Female").updateChildren(join);
        idle();

        ConnectActivity call = Robolectric.buildActivity(ConnectActivity.class, nextStarted(ConnectActivity.class)).setup().get();
        assertEquals("Pat", call.tvUserName.getText().toString());
        // Reporting during the call only sets reportPending and finishes the call screen; the
        // confirmation waits for the home screen.
        call.btnReport.performClick();
        assertTrue(CallState.reportPending);
        assertTrue(call.isFinishing());

        // pause then resume mimics returning to home; on resume the screen clears the pending flag
        // and shows the confirmation dialog.
        home.pause().resume();
        idle();
        assertFalse(CallState.reportPending);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(dialog), text(dialog).contains("report the user"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming raises the partner's reports from 2 to 3 and sets warnings to 1.
        assertEquals(3, ((Number) read("Credentials/patpartner/reports")).intValue());
        assertEquals(1, ((Number) read("Credentials/patpartner/warnings")).intValue());
        assertEquals("Reported Successfully", ShadowToast.getTextOfLatestToast());

        // Saving the own profile afterwards keeps the own counts.
        HomeFragment.changeLayputBtn.performClick();
        fragment.btnSubmit.performClick();
        idle();
        assertEquals("Lee", read("Credentials/leereport/userName"));
        assertEquals(0, ((Number) read("Credentials/leereport/warnings")).intValue());
        // Resaving keeps the user's own warnings and reports at 0.
        assertEquals(0, ((Number) read("Credentials/leereport/reports")).intValue());
    }

    @Test
    public void ratingButtonOpensRatingScreenWhoseOkFinishes() {
        HomeFragment fragment = openHome("max.rating@gmail.com", "Male", "Male", "Max", true);
        fragment.root.findViewById(R.id.rating_bar_btn).performClick();
        // The activity is built from the started intent so it receives the same extras the home
        // screen sent.
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, nextStarted(RatingActivity.class)).setup().get();
        rating.findViewById(R.id.btn_ok).performClick();
        assertTrue(rating.isFinishing());
    }
}
