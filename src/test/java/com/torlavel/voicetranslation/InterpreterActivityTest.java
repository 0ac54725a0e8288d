/*
 * Exercises the interpreter screen end to end under Robolectric. It covers translating typed and
 * spoken input into the History database, the toasts for empty input and no network, and the
 * history rows' expand, share, copy, star, reuse and delete actions. It also covers the language
 * picker, clearing history and restoring the saved language pair. setUp starts the translation
 * server and grants the microphone permission before any screen opens, so each case begins online
 * with recording allowed. Stored rows are checked by opening FavouritesDatabase on a named file
 * and reading all rows, and background translation is awaited through TestSupport.idleUntil.
 */
package com.torlavel.voicetranslation;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.torlavel.voicetranslation.activities.InterpreterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapters.HistoryAdapter;
import app.database.FavouritesDatabase;
import app.model.params.ConnectionParams;
import app.prefs.PrefsStore;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterpreterActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // Started before each screen so a translate click gets an answer; the cases expect stored
        // translations of the form "[target code] text".
        TestSupport.startTranslationServer();
        app = RuntimeEnvironment.getApplication();
        // Granted so the mic buttons go straight to speech recognition;
        // micWithoutPermissionOnlyAsksForIt revokes it for its own case.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Opens, reads and closes on every call, so a check never leaves a handle for openHandles to
     * count; the name selects History.db or Favourites.db.
     */
    private List<ConnectionParams> rows(String db) {
        FavouritesDatabase database = new FavouritesDatabase(app, db);
        try {
            return database.getAll();
        } finally {
            database.close();
        }
    }

    /**
     * Seeds History.db directly without translating; rows inserted before open() appear in the
     * list when the screen loads.
     */
    private void insert(ConnectionParams item) {
        FavouritesDatabase database = new FavouritesDatabase(app, "History.db");
        database.insert(item);
        database.close();
    }

    /** How many handles on the named database of this app are still open. */
    @SuppressWarnings("unchecked")
    private int openHandles(String db) throws Exception {
        // getActiveDatabases is a hidden static method of SQLiteDatabase reached by reflection,
        // which is why invoke is given a null receiver.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        int open = 0;
        for (SQLiteDatabase handle : (List<SQLiteDatabase>) active.invoke(null)) {
            // Counts only open handles whose path equals this app's file for the named database,
            // so other databases and closed handles are ignored.
            if (handle.isOpen() && handle.getPath().equals(app.getDatabasePath(db).getPath())) open++;
        }
        return open;
    }

    private static ConnectionParams entry(String text) {
        // Builds a row shaped like a stored English-to-Hindi translation: text, "[hi] " plus the
        // text, both flag asset paths, both names, then both codes.
        return new ConnectionParams(text, "[hi] " + text, "flags/flag_united_kingdom.png", "flags/flag_india.png",
                "English", "Hindi", "en", "hi");
    }

    private InterpreterActivity open() {
        InterpreterActivity activity = Robolectric.buildActivity(InterpreterActivity.class).setup().get();
        // Idling lets work posted during creation, such as filling the list from History.db,
        // finish before the test reads the screen.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static HistoryAdapter.HistoryViewHolder row(InterpreterActivity activity, int position) {
        // The RecyclerView lays out rows during a looper pass, so idling first makes
        // findViewHolderForAdapterPosition return the current holder rather than null or a stale
        // one.
        shadowOf(getMainLooper()).idle();
        return (HistoryAdapter.HistoryViewHolder) activity.list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void typedTextIsTranslatedIntoHistory() {
        InterpreterActivity activity = open();
        // History.db starts empty, so the empty-state view shows until the first translation is
        // saved.
        assertEquals(View.VISIBLE, activity.noFav.getVisibility());
        activity.enteredText.setText("good night");
        activity.translate.performClick();
        // Translation completes off the main thread, so the test keeps idling until the row
        // appears instead of checking once.
        TestSupport.idleUntil(() -> rows("History.db").size() == 1);
        ConnectionParams saved = rows("History.db").get(0);
        assertEquals("good night", saved.text);
        // trim() is applied because the stored and displayed translation may carry surrounding
        // whitespace.
        assertEquals("[hi] good night", saved.translation.trim());
        assertEquals("en", saved.sourceLanguageCode);
        assertEquals("hi", saved.targetLanguageCode);
        assertEquals("English", saved.sourceLanguageName);
        assertEquals(1, activity.list.getAdapter().getItemCount());
        assertEquals("[hi] good night", row(activity, 0).translatedText.getText().toString().trim());
        // After a successful translate the input is cleared and the empty-state view hides.
        assertEquals("", activity.enteredText.getText().toString());
        assertEquals(View.GONE, activity.noFav.getVisibility());
    }

    @Test
    public void emptyOrOfflineInputAddsNothing() {
        InterpreterActivity activity = open();
        // Nothing has been typed yet, so the click stops at the empty-input toast before any
        // network check.
        activity.translate.performClick();
        assertEquals("First Enter a Word!", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat itself as offline; both the translate and the
        // mic button then toast instead of acting.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.enteredText.setText("hello");
        activity.translate.performClick();
        assertEquals("No Internet Connectivity!", ShadowToast.getTextOfLatestToast());
        activity.toMicButton.performClick();
        assertEquals("Something Wrong Please Check your internet Connection!", ShadowToast.getTextOfLatestToast());
        // Draining the looper before reading History.db shows that none of the three clicks saved
        // a row, even through posted work.
        shadowOf(getMainLooper()).idle();
        assertTrue(rows("History.db").isEmpty());
    }

    @Test
    public void targetMicPhraseIsTranslatedBackAndThePairRestored() {
        InterpreterActivity activity = open();
        // The target mic listens in the target language: the recognizer intent carries "hi" and
        // the screen's request code 111.
        activity.toMicButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals(111, started.requestCode);
        assertEquals("hi", started.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("namaste", "namaskar")));
        // Two candidates come back, so the screen shows a list dialog of matches; clicking
        // position 0 picks "namaste" and closes it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        Dialog matches = ShadowDialog.getLatestDialog();
        ListView list = matches.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(matches.isShowing());

        // The phrase is translated from hi back to en, so the saved row has its codes swapped
        // compared with typed input.
        TestSupport.idleUntil(() -> rows("History.db").size() == 1);
        ConnectionParams saved = rows("History.db").get(0);
        assertEquals("namaste", saved.text);
        assertEquals("[en] namaste", saved.translation.trim());
        assertEquals("hi", saved.sourceLanguageCode);
        assertEquals("en", saved.targetLanguageCode);

        // back to en -> hi, in the fields, on screen and in the prefs
        assertFalse(activity.awaitingSpeechResult);
        assertEquals("en", activity.fCode);
        assertEquals("hi", activity.tCode);
        assertEquals("English", activity.fromSelectLang.getText().toString());
        assertEquals("Hindi", activity.toSelectLang.getText().toString());
        PrefsStore prefs = new PrefsStore(activity);
        assertEquals("en", prefs.getSourceLangCode());
        assertEquals("hi", prefs.getTargetLangCode());
        assertEquals("Hindi", prefs.getTargetLangName());
    }

    @Test
    public void closingTheTargetMicMatchListKeepsTheDirection() {
        InterpreterActivity activity = open();
        activity.toMicButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("namaste"))));
        // Cancelling the match list without a choice also restores the direction, so the next
        // typed word is saved as "[hi] tea".
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(getMainLooper()).idle();

        activity.enteredText.setText("tea");
        activity.translate.performClick();
        TestSupport.idleUntil(() -> rows("History.db").size() == 1);
        assertEquals("[hi] tea", rows("History.db").get(0).translation.trim());
        assertEquals("en", activity.fCode);
        assertEquals("hi", activity.tCode);
    }

    @Test
    public void micWithoutPermissionOnlyAsksForIt() {
        // Denied before the screen opens, so a mic click can only toast and ask for the
        // permission.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        InterpreterActivity activity = open();
        activity.fromMicButton.performClick();
        assertEquals("Please give the permission", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult next;
        // Drains every activity started for a result; each must carry request code 101, which
        // shows no recognizer intent was started.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            assertEquals(101, next.requestCode);
        }
    }

    @Test
    public void historyRowExpandsStarsReusesAndDeletes() throws Exception {
        // Two seeded rows; the case relies on "tea" binding at position 0 and "coffee" at position
        // 1.
        insert(entry("tea"));
        insert(entry("coffee"));
        InterpreterActivity activity = open();
        assertEquals(View.GONE, activity.noFav.getVisibility());

        // A row click toggles its second layout; opening one row collapses any other, and clicking
        // an open row closes it.
        row(activity, 0).itemView.performClick();
        assertEquals(View.VISIBLE, row(activity, 0).secondLayout.getVisibility());
        assertEquals(View.GONE, row(activity, 1).secondLayout.getVisibility());
        row(activity, 1).itemView.performClick();
        assertEquals(View.GONE, row(activity, 0).secondLayout.getVisibility());
        assertEquals(View.VISIBLE, row(activity, 1).secondLayout.getVisibility());
        row(activity, 1).itemView.performClick();
        assertEquals(View.GONE, row(activity, 1).secondLayout.getVisibility());

        HistoryAdapter.HistoryViewHolder tea = row(activity, 0);
        tea.shareButton.performClick();
        // Share starts a chooser, so the real share intent is its EXTRA_INTENT; its text gives
        // source name, text, target name and translation in that order, separated by whitespace.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).matches("(?s)English\\s+tea\\s+Hindi\\s+\\[hi\\] tea"));
        tea.copyButton.performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the same text that share sends onto the clipboard.
        assertEquals(shared.getStringExtra(Intent.EXTRA_TEXT), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The star toggles: the first click adds the row to Favourites.db and shows the yellow
        // star, and the second removes it and shows the plain icon again.
        tea.favouriteButton.performClick();
        assertEquals(1, rows("Favourites.db").size());
        assertEquals("tea", rows("Favourites.db").get(0).text);
        assertEquals(R.drawable.ic_yelloow_star, shadowOf(tea.favouriteButton.getDrawable()).getCreatedFromResId());
        tea.favouriteButton.performClick();
        assertTrue(rows("Favourites.db").isEmpty());
        assertEquals(R.drawable.ic_b, shadowOf(tea.favouriteButton.getDrawable()).getCreatedFromResId());
        // Binding the rows and starring leave no database open.
        assertEquals(0, openHandles("Favourites.db"));

        // Tapping the source text puts it back into the input and switches from the mic layout to
        // the text layout.
        tea.sourceText.performClick();
        assertEquals("tea", activity.enteredText.getText().toString());
        assertEquals(View.VISIBLE, activity.et_layout.getVisibility());
        assertEquals(View.GONE, activity.mic_layout.getVisibility());

        // Delete removes the row from both History.db and the adapter; noFav stays hidden while a
        // row remains and shows again only when the last row goes.
        tea.deleteButton.performClick();
        assertEquals(1, rows("History.db").size());
        assertEquals("coffee", rows("History.db").get(0).text);
        assertEquals(1, activity.list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.noFav.getVisibility());
        row(activity, 0).deleteButton.performClick();
        assertTrue(rows("History.db").isEmpty());
        assertEquals(0, activity.list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.noFav.getVisibility());
        assertEquals(0, openHandles("History.db"));
    }

    @Test
    public void languagePickerFiltersTheListAndSetsTheTarget() {
        InterpreterActivity activity = open();
        // A source picker closed without a choice leaves the source alone.
        activity.fromLanguageLayout.performClick();
        activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.toLanguageLayout.performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.dialog.findViewById(R.id.recycler_view);
        ((SearchView) activity.dialog.findViewById(R.id.action_search)).setQuery("fren", false);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // Choosing the row sets tCode and the target label, then closes the dialog.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(activity.dialog.isShowing());
        assertEquals("fr", activity.tCode);
        assertEquals("French", activity.toSelectLang.getText().toString());
        assertEquals("en", activity.fCode);
    }

    @Test
    public void clearHistoryEmptiesDatabaseAndList() {
        insert(entry("tea"));
        insert(entry("coffee"));
        InterpreterActivity activity = open();
        assertEquals(2, activity.list.getAdapter().getItemCount());
        // One click clears every history row from the database and the list, then toasts.
        activity.del.performClick();
        assertTrue(rows("History.db").isEmpty());
        assertEquals(0, activity.list.getAdapter().getItemCount());
        assertEquals("Clear History!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingTheScreenKeepsTheSavedPair() {
        // Writes the pair into the "Interpreter" prefs before the screen is created, under the
        // keys it reads on create; commit() writes synchronously so creation sees them.
        app.getSharedPreferences("Interpreter", Context.MODE_PRIVATE).edit()
                .putString("src_lang_code_pref", "de").putString("src_lang_name_pref", "German")
                .putString("src_lang_flag_pref", "flags/flag_germany.png")
                .putString("target_lang_code_pref", "fr").putString("target_lang_name_pref", "French")
                .putString("target_lang_flag_pref", "flags/flag_france.png").commit();
        InterpreterActivity activity = open();
        assertEquals("German", activity.fromSelectLang.getText().toString());
        assertEquals("French", activity.toSelectLang.getText().toString());
        assertEquals("de", activity.fCode);
        assertEquals("fr", activity.tCode);
        // PrefsStore reads back the same values, so opening the screen did not overwrite the saved
        // pair with defaults.
        PrefsStore prefs = new PrefsStore(activity);
        assertEquals("de", prefs.getSourceLangCode());
        assertEquals("fr", prefs.getTargetLangCode());
        assertEquals("French", prefs.getTargetLangName());

        activity.enteredText.setText("bonjour");
        activity.translate.performClick();
        TestSupport.idleUntil(() -> rows("History.db").size() == 1);
        // The restored pair drives translation: target fr gives "[fr] bonjour".
        assertEquals("[fr] bonjour", rows("History.db").get(0).translation.trim());
    }
}
