/*
 * Drives the launcher under Robolectric to check the settings screen and the rate-us dialog by
 * what they leave behind: the switch state, values in the "Interpreter" preferences file, started
 * intents and shown dialogs. Each test gets a fresh LauncherActivity from openSettings or
 * backToRateUs. Both helpers store that activity in the launcher field that prefs() reads, so
 * prefs() is only usable after one of them has run. After a click that posts work, the helpers
 * idle the main looper so the assertions see the finished fragment transaction or dialog.
 */
package com.torlavel.voicetranslation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.torlavel.voicetranslation.activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.database.FavouritesDatabase;
import app.model.params.ConnectionParams;
import app.prefs.RateUsDialog;
import app.settings.SettingsFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndRateUsTest {

    /**
     * Null until openSettings or backToRateUs runs. Each call replaces it, so prefs() and
     * shadowOf(launcher) always refer to the newest launcher.
     */
    private LauncherActivity launcher;

    /**
     * The click only schedules the fragment change. Idling the looper commits it before
     * findFragmentById runs. The cast throws if something other than SettingsFragment fills
     * fragment_container.
     */
    private SettingsFragment openSettings() {
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.btnSettings.performClick();
        shadowOf(getMainLooper()).idle();
        return (SettingsFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private SharedPreferences prefs() {
        return launcher.getSharedPreferences("Interpreter", Context.MODE_PRIVATE);
    }

    @Test
    public void microphoneSwitchNeedsTheOverlayPermission() {
        SettingsFragment settings = openSettings();
        assertFalse(settings.microphoneSwitch.isChecked());
        // Robolectric reports no overlay permission unless it is granted. Here the click asks for
        // the permission through a result intent and leaves both the switch and "noti_per" off.
        settings.microphoneSwitch.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        // The package URI points the system settings page at this app's own entry.
        assertEquals(Uri.parse("package:com.torlavel.voicetranslation"), asked.intent.getData());
        assertFalse(settings.microphoneSwitch.isChecked());
        assertFalse(prefs().getBoolean("noti_per", false));
    }

    @Test
    public void microphoneSwitchTogglesThePreferenceWithThePermission() {
        // The grant must happen before the fragment is built so the first click toggles the switch
        // directly instead of asking for the permission.
        ShadowSettings.setCanDrawOverlays(true);
        SettingsFragment settings = openSettings();
        settings.microphoneSwitch.performClick();
        assertTrue(settings.microphoneSwitch.isChecked());
        assertTrue(prefs().getBoolean("noti_per", false));
        settings.microphoneSwitch.performClick();
        assertFalse(settings.microphoneSwitch.isChecked());
        assertFalse(prefs().getBoolean("noti_per", true));

        // A stored "on" shows on the next opening
        prefs().edit().putBoolean("noti_per", true).commit();
        // openSettings builds a new launcher and fragment, so this checks that the switch is
        // initialised from the stored flag rather than kept in memory.
        assertTrue(openSettings().microphoneSwitch.isChecked());
    }

    @Test
    public void clearHistoryReportsWhatHappened() {
        SettingsFragment settings = openSettings();
        // This is the same "History.db" that the delete button clears, so the inserted row is what
        // the first click removes.
        FavouritesDatabase history = new FavouritesDatabase(launcher, "History.db");
        history.insert(new ConnectionParams("tea", "[hi] tea", "", "", "English", "Hindi", "en", "hi"));
        settings.rootView.findViewById(R.id.image_delete_history).performClick();
        assertTrue(history.getAll().isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Clear History", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // When the clear removed rows, the dialog uses red. When there was no history, the dialog
        // below uses colorPrimary instead.
        assertEquals(launcher.getColor(R.color.red),
                ((ColorDrawable) dialog.findViewById(R.id.dailog_lay_color).getBackground()).getColor());
        dialog.findViewById(R.id.buttonOk).performClick();
        assertFalse(dialog.isShowing());

        // The second click runs against the history the first click already emptied, so it takes
        // the "No History" branch.
        settings.rootView.findViewById(R.id.image_delete_history).performClick();
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none.isShowing());
        assertEquals("No History", ((TextView) none.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(launcher.getColor(R.color.colorPrimary),
                ((ColorDrawable) none.findViewById(R.id.dailog_lay_color).getBackground()).getColor());
    }

    private RateUsDialog backToRateUs() {
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Back on the launcher opens RateUsDialog instead of closing at once. The cast fails if
        // the latest dialog is of another type.
        launcher.onBackPressed();
        shadowOf(getMainLooper()).idle();
        RateUsDialog dialog = (RateUsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rateUsYesStoresTheChoiceAndOpensTheStore() {
        RateUsDialog dialog = backToRateUs();
        dialog.yesButton.performClick();
        // A stored 1 under "show_rating" records the yes answer.
        assertEquals(1, prefs().getInt("show_rating", 0));
        Intent market = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.torlavel.voicetranslation"), market.getData());
        // Both answers finish the launcher and dismiss the dialog. Only yes also opens the store
        // page.
        assertTrue(launcher.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateUsNoClosesWithoutStoring() {
        RateUsDialog dialog = backToRateUs();
        dialog.noButton.performClick();
        assertTrue(launcher.isFinishing());
        assertFalse(dialog.isShowing());
        // The key must be absent, not merely zero, so contains() is the check here.
        assertFalse(prefs().contains("show_rating"));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
