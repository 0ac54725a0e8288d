/*
 * Checks that each launcher button opens its screen, and that back asks for a rating until a
 * stored flag says one was given. startedBy clicks a button and returns the class name of the next
 * activity Robolectric recorded as started. The settings button is checked separately because it
 * swaps in a fragment instead of starting an activity.
 */
package com.torlavel.voicetranslation;

import android.app.Dialog;
import android.content.Context;

import com.torlavel.voicetranslation.activities.InterpreterActivity;
import com.torlavel.voicetranslation.activities.LauncherActivity;
import com.torlavel.voicetranslation.activities.TranslatorActivity;
import com.torlavel.voicetranslation.livechat.actvities.LoginActivityLiveChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.RateUsDialog;
import app.settings.SettingsFragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private static String startedBy(LauncherActivity launcher, android.view.View button) {
        button.performClick();
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(TranslatorActivity.class.getName(), startedBy(launcher, launcher.btnTranslator));
        assertEquals(InterpreterActivity.class.getName(), startedBy(launcher, launcher.btnInterpreter));
        assertEquals(LoginActivityLiveChat.class.getName(), startedBy(launcher, launcher.btnLiveChat));

        // Settings is added as a fragment through a transaction, so it needs a looper idle; the
        // null check after it shows no activity was started.
        launcher.btnSettings.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(launcher.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragment);
        assertEquals("Settings", launcher.txtToolbarTitle.getText().toString());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void backAsksForARatingUntilGiven() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // With no "show_rating" value stored, back shows a RateUsDialog and the launcher keeps
        // running.
        launcher.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateUsDialog);
        assertTrue(dialog.isShowing());
        assertFalse(launcher.isFinishing());
        dialog.dismiss();

        // Storing show_rating 1 in the "Interpreter" prefs makes back finish at once; the latest
        // dialog is still the dismissed one, so no new dialog appeared.
        launcher.getSharedPreferences("Interpreter", Context.MODE_PRIVATE).edit().putInt("show_rating", 1).commit();
        launcher.onBackPressed();
        assertTrue(launcher.isFinishing());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }
}
