/*
 * Exercises TranslatorActivity end to end under Robolectric: the language pickers, typed, spoken
 * and camera input, sharing, copying, clearing, and keeping the language pair. setUp starts the
 * shared local translation server before building the activity, so the translate URL is set before
 * the activity is created. Translation runs in the background and posts back to the main looper.
 * Output assertions therefore wait with TestSupport.idleUntil until the output is non-empty, and
 * that wait fails after ten seconds. For most pairs the expected strings are the input prefixed
 * with the bracketed target code, for example "good morning" to Hindi gives "[hi] good morning".
 */
package com.torlavel.voicetranslation;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavel.voicetranslation.activities.CameraActivity;
import com.torlavel.voicetranslation.activities.TranslatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TranslatorActivityTest {

    /**
     * The controller is kept so languagePairSurvivesARestart can recreate and then destroy the
     * same activity.
     */
    private ActivityController<TranslatorActivity> controller;
    private TranslatorActivity activity;

    @Before
    public void setUp() {
        TestSupport.startTranslationServer();
        controller = Robolectric.buildActivity(TranslatorActivity.class).setup();
        activity = controller.get();
    }

    private String output() {
        return activity.outputText.getText().toString();
    }

    /** Opens the language picker on one side, filters it by query and clicks the first row left. */
    private void pickLanguage(boolean source, String query, int expectedRows) {
        (source ? activity.sourceSpinnerLayout : activity.targetSpinnerLayout).performClick();
        // Idling lets the click show the picker, so languageDialog is set and visible before it is
        // read.
        shadowOf(getMainLooper()).idle();
        Dialog dialog = activity.languageDialog;
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        SearchView search = dialog.findViewById(R.id.action_search);
        search.setQuery(query, false);
        // The search filter updates the adapter off the main thread. Waiting for the exact row
        // count confirms the filter has finished, for example "germ" leaves only German. A count
        // that never matches ends in an AssertionError after ten seconds.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == expectedRows);
        // A further idle lets the RecyclerView lay out the filtered rows. Without it
        // findViewHolderForAdapterPosition(0) can return null.
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing a row is expected to dismiss the picker.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void typedTextIsTranslatedWithTheDefaultPair() {
        // With no stored pair, the activity starts as English to Hindi.
        assertEquals("English", activity.sourceLanguageLabel.getText().toString());
        assertEquals("Hindi", activity.targetLanguageLabel.getText().toString());
        activity.inputText.setText("good morning");
        activity.translateButton.performClick();
        TestSupport.idleUntil(() -> !output().isEmpty());
        assertEquals("[hi] good morning", output());
    }

    @Test
    public void emptyInputIsNotSentForTranslation() {
        // Presetting "old" shows that an empty input leaves the output untouched and only raises
        // the toast.
        activity.outputText.setText("old");
        activity.translateButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Please First Enter a Word!", ShadowToast.getTextOfLatestToast());
        assertEquals("old", output());
    }

    @Test
    public void pickingLanguagesFromTheFilteredListChangesTheSidesAndRetranslates() {
        pickLanguage(true, "germ", 1);
        assertEquals("German", activity.sourceLanguageLabel.getText().toString());
        assertEquals("de", activity.srcLangCode);
        // The flag asset path follows the picked language. A non-null drawable shows the asset was
        // actually loaded.
        assertEquals("flags/flag_germany.png", activity.srcFlagName);
        assertNotNull(activity.sourceFlag.getDrawable());
        assertEquals("Hindi", activity.targetLanguageLabel.getText().toString());

        // Picking a target retranslates the current input
        activity.inputText.setText("hello");
        // Picking a target while the input holds text starts a translation without pressing the
        // translate button.
        pickLanguage(false, "fr", 1);
        assertEquals("French", activity.targetLanguageLabel.getText().toString());
        assertEquals("fr", activity.targetLangCode);
        assertEquals("flags/flag_france.png", activity.targetFlagName);
        TestSupport.idleUntil(() -> !output().isEmpty());
        assertEquals("[fr] hello", output()); // no installed package translates German -> French
        // A new PrefsStore reads the stored codes, which confirms that each pick is saved, not
        // just shown.
        assertEquals("de", new app.prefs.PrefsStore(activity).getSourceLangCode());
        assertEquals("fr", new app.prefs.PrefsStore(activity).getTargetLangCode());

        // Picking a target with no input only asks for a word
        activity.inputText.setText("");
        pickLanguage(false, "span", 1);
        assertEquals("es", activity.targetLangCode);
        // With an empty input, picking a target still switches the language but only shows the
        // toast.
        assertEquals("Please First Enter a Word!", ShadowToast.getTextOfLatestToast());

        // English -> Spanish is a pair Apertium has installed: a real translation comes back
        pickLanguage(true, "engl", 1);
        activity.inputText.setText("Good morning");
        // Clearing the output makes the wait below end on this translation, not on the earlier
        // "[fr] hello".
        activity.outputText.setText("");
        activity.translateButton.performClick();
        TestSupport.idleUntil(() -> !output().isEmpty());
        assertEquals("Buenos días", output());
    }

    @Test
    public void swapExchangesBothSides() {
        // Swap exchanges labels, codes and flags together, so the next translation goes from hi to
        // en and yields "[en] namaste".
        activity.swapLanguagesButton.performClick();
        assertEquals("Hindi", activity.sourceLanguageLabel.getText().toString());
        assertEquals("English", activity.targetLanguageLabel.getText().toString());
        assertEquals("hi", activity.srcLangCode);
        assertEquals("en", activity.targetLangCode);
        assertEquals("flags/flag_india.png", activity.srcFlagName);
        activity.inputText.setText("namaste");
        activity.translateButton.performClick();
        TestSupport.idleUntil(() -> !output().isEmpty());
        assertEquals("[en] namaste", output());
    }

    @Test
    public void spokenPhraseChosenFromMatchesIsTranslated() {
        // The mic button starts the recognizer with request code 1, passing the source code "en"
        // as the recognition language.
        activity.listenSourceButton.performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals(1, started.requestCode);
        assertEquals("en", started.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // A cancelled recognition shows no choice
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result opens no dialog, so the latest dialog is still null.
        assertNull(ShadowDialog.getLatestDialog());

        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("how are you", "how are ewe")));
        shadow.receiveResult(started.intent, Activity.RESULT_OK, result);
        Dialog matches = ShadowDialog.getLatestDialog();
        assertTrue(matches.isShowing());
        // The title must be visible as well as correct, which isShown checks.
        TextView title = matches.findViewById(android.R.id.title);
        assertEquals("Select the matching text", title.getText().toString());
        assertTrue(title.isShown());
        ListView list = matches.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Choosing position 1 picks the second match, "how are ewe". That choice fills the input
        // and translates it without a button press.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(matches.isShowing());
        assertEquals("how are ewe", activity.inputText.getText().toString());
        TestSupport.idleUntil(() -> !output().isEmpty());
        assertEquals("[hi] how are ewe", output());
    }

    @Test
    public void speechInputNeedsANetwork() {
        // With no active network info, the activity treats the device as offline.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.listenSourceButton.performClick();
        // only the audio permission request from onCreate was started, no recognizer
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Something Wrong Please Check your internet Connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraTextComesBackIntoTheInput() {
        activity.inputText.setText("before");
        activity.cameraButton.performClick();
        ShadowActivity.IntentForResult toCamera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera screen is opened with request code 1110, with both language names passed as
        // "L1" and "L2". Opening it also clears the input.
        assertEquals(1110, toCamera.requestCode);
        assertEquals(CameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());
        assertEquals("English", toCamera.intent.getStringExtra("L1"));
        assertEquals("Hindi", toCamera.intent.getStringExtra("L2"));
        assertEquals("", activity.inputText.getText().toString());

        // The camera screen itself: takes a photo, returns the recognized text
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        // CameraActivity asks for a photo as soon as it is set up.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(480, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        ink.setTextSize(48);
        new Canvas(photo).drawText("Exit on the left", 20, 75, ink);
        // The photo goes back in the "data" extra. The result carries the recognized text in
        // "valueId" and the language in "detectedLanguage".
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent back = shadowOf(camera).getResultIntent();
        assertEquals("Exit on the left", back.getStringExtra("valueId"));
        assertEquals("English", back.getStringExtra("detectedLanguage"));

        // Delivering the camera result fills the input only; the translation here starts from the
        // button press.
        shadowOf(activity).receiveResult(toCamera.intent, Activity.RESULT_OK, back);
        assertEquals("Exit on the left", activity.inputText.getText().toString());
        activity.translateButton.performClick();
        TestSupport.idleUntil(() -> !output().isEmpty());
        assertEquals("[hi] Exit on the left", output());

        // No photo: the camera screen cancels
        CameraActivity noPhoto = Robolectric.buildActivity(CameraActivity.class, toCamera.intent).setup().get();
        // A second CameraActivity built from the same intent tests the path where no photo is
        // taken, which finishes with RESULT_CANCELED.
        capture = shadowOf(noPhoto).getNextStartedActivityForResult();
        shadowOf(noPhoto).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(noPhoto.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noPhoto).getResultCode());
    }

    @Test
    public void shareCopyAndFullViewCarryBothTexts() {
        activity.inputText.setText("hello");
        activity.outputText.setText("[hi] hello");
        // Share, copy and full view all use the same layout: source name, input, target name and
        // output, separated by blank lines.
        String expected = "English\n\nhello\n\nHindi\n\n[hi] hello";

        activity.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(expected, share.getStringExtra(Intent.EXTRA_TEXT));

        activity.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy to clipboard", ShadowToast.getTextOfLatestToast());

        activity.fullViewButton.performClick();
        Dialog full = activity.fullViewDialog;
        assertTrue(full.isShowing());
        assertEquals("English", ((TextView) full.findViewById(R.id.first_language_heading)).getText().toString());
        assertEquals("hello", ((TextView) full.findViewById(R.id.first_language_text)).getText().toString());
        assertEquals("Hindi", ((TextView) full.findViewById(R.id.second_language_heading)).getText().toString());
        assertEquals("[hi] hello", ((TextView) full.findViewById(R.id.second_language_text)).getText().toString());
        // In the full-view dialog, clear_text closes the dialog rather than clearing anything.
        full.findViewById(R.id.clear_text).performClick();
        assertFalse(full.isShowing());
    }

    @Test
    public void clearEmptiesInputAndOutput() {
        activity.inputText.setText("hello");
        activity.outputText.setText("[hi] hello");
        activity.clearTextButton.performClick();
        assertEquals("", activity.inputText.getText().toString());
        assertEquals("", output());
    }

    @Test
    public void languagePairSurvivesARestart() {
        activity.swapLanguagesButton.performClick();
        // recreate() checks that the pair survives recreation of the same activity. The fresh
        // build below, made after destroy, checks that it is read back from storage.
        TranslatorActivity recreated = controller.recreate().get();
        assertEquals("Hindi", recreated.sourceLanguageLabel.getText().toString());
        assertEquals("English", recreated.targetLanguageLabel.getText().toString());
        assertEquals("hi", recreated.srcLangCode);

        controller.pause().stop().destroy();
        TranslatorActivity fresh = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
        assertEquals("Hindi", fresh.sourceLanguageLabel.getText().toString());
        assertEquals("English", fresh.targetLanguageLabel.getText().toString());
        assertEquals("en", fresh.targetLangCode);
    }
}
