/*
 * Checks rules behind several app parts: contact and history filtering, favourites storage,
 * speech-recognition intents, the ad banner's offline retry, keyboard visibility watching and
 * translation parsing. The filter helper runs a Filter end to end, with work on the filter thread
 * and the result posted back, and waits through TestSupport.idleUntil until the listener fires.
 * The translation test points the translate.url system property at a local HttpServer serving
 * fixed bodies and restores it afterwards. Most other tests build real activities or adapters and
 * inspect their fields directly.
 */
package com.torlavel.voicetranslation;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Filter;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.torlavel.voicetranslation.activities.InterpreterActivity;
import com.torlavel.voicetranslation.activities.LauncherActivity;
import com.torlavel.voicetranslation.activities.TranslatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import adapters.ContactAdapter;
import adapters.ContactFilter;
import adapters.ContactItem;
import adapters.HistoryAdapter;
import app.ads.AdManager;
import app.database.FavouritesDatabase;
import app.model.params.ConnectionParams;
import app.prefs.KeyboardVisibilityWatcher;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Runs the filter the way the app does (worker thread, result posted back) and waits. */
    private static void filter(Filter filter, String query) {
        // Set by the FilterListener, which runs only after the result has been published on the
        // main thread.
        AtomicBoolean done = new AtomicBoolean();
        filter.filter(query, count -> done.set(true));
        TestSupport.idleUntil(done::get);
    }

    /**
     * Reduces items to names in order, so lists compare by name alone.
     */
    private static List<String> names(List<ContactItem> items) {
        List<String> out = new ArrayList<>();
        for (ContactItem item : items) {
            out.add(item.name);
        }
        return out;
    }

    private static ConnectionParams entry(String text, String translation, String from, String to) {
        // Flags and language names are fixed, so tests vary only text, translation and the two
        // codes.
        return new ConnectionParams(text, translation, "flags/a.png", "flags/b.png", "Source", "Target", from, to);
    }

    @Test
    public void contactFilterMatchesNameIgnoringCaseAndCodeAsTyped() {
        List<ContactItem> all = new ArrayList<>(Arrays.asList(new ContactItem("English", "", "en"),
                new ContactItem("Urdu", "", "ur"), new ContactItem("Chinese Traditional", "", "zh-TW")));
        ContactAdapter adapter = new ContactAdapter(RuntimeEnvironment.getApplication(), all, item -> { });
        Filter f = adapter.getFilter();
        // The filtering step (the filter thread's part) leaves the shown list alone.
        new ContactFilter(adapter).performFiltering("URD");
        assertEquals(3, adapter.getItemCount());
        // "URD" matches the name "Urdu" ignoring case.
        filter(f, "URD");
        assertEquals(Arrays.asList("Urdu"), names(adapter.filteredItems));
        // "TW" matches the code "zh-TW" as typed, while "tw" below matches nothing: the code
        // comparison keeps case and no name contains "tw".
        filter(f, "TW");
        assertEquals(Arrays.asList("Chinese Traditional"), names(adapter.filteredItems));
        filter(f, "tw");
        assertEquals(0, adapter.getItemCount());
        // An empty query restores every item in its original order.
        filter(f, "");
        assertEquals(names(all), names(adapter.filteredItems));
        filter(f, "xyz");
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void contactRowWithoutThumbnailShowsTheArrow() {
        Application app = RuntimeEnvironment.getApplication();
        // The two-argument item has no thumbnail, which the bound row must show as the down arrow.
        ContactAdapter adapter = new ContactAdapter(app, new ArrayList<>(Arrays.asList(new ContactItem("English", "en"))), item -> { });
        // A bare FrameLayout serves as the parent the row is inflated against.
        ContactAdapter.ContactViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("English", holder.nameView.getText().toString());
        // getCreatedFromResId tells which drawable resource was set on the image view.
        assertEquals(R.drawable.ic_keyboard_arrow_down_black_24dp, shadowOf(holder.thumbnailView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void historyFilterSearchesSourceTextOnly() {
        ArrayList<ConnectionParams> all = new ArrayList<>(Arrays.asList(entry("Good Morning", "Buenos dias", "en", "es"),
                entry("Thank you", "Gracias", "en", "es")));
        HistoryAdapter adapter = new HistoryAdapter(RuntimeEnvironment.getApplication(), all, null);
        Filter f = adapter.getFilter();
        // Matches the source text ignoring case; "gracias" below appears only in a translation and
        // finds nothing.
        filter(f, "MORNING");
        assertEquals(1, adapter.getItemCount());
        assertEquals("Good Morning", adapter.filteredItems.get(0).text);
        filter(f, "gracias");
        assertEquals(0, adapter.getItemCount());
        // A blank query of spaces counts as empty and gives back the full list.
        filter(f, "   ");
        assertEquals(all, adapter.filteredItems);
    }

    @Test
    public void favouritesDatabaseIdentityOrderAndQuotes() {
        FavouritesDatabase db = new FavouritesDatabase(RuntimeEnvironment.getApplication(), "Favourites.db");
        ConnectionParams hello = entry("Hello", "Hola", "en", "es");
        ConnectionParams quoted = entry("don't say 'hi'", "no digas \"hola\"", "en", "es");
        db.insert(hello);
        db.insert(quoted);
        // Same text, translation and codes is the same entry, whatever the flags and names.
        assertTrue(db.exists(new ConnectionParams("Hello", "Hola", null, null, null, null, "en", "es")));
        // Changing only the target code makes a different entry.
        assertFalse(db.exists(entry("Hello", "Hola", "en", "fr")));
        // Quote characters in both text and translation must store and match without breaking the
        // query.
        assertTrue(db.exists(quoted));
        List<ConnectionParams> rows = db.getAll();
        // getAll returns rows in insertion order with every field read back as stored.
        assertEquals(2, rows.size());
        assertEquals("Hello", rows.get(0).text);
        assertEquals("don't say 'hi'", rows.get(1).text);
        assertEquals("no digas \"hola\"", rows.get(1).translation);
        assertEquals("flags/b.png", rows.get(1).targetFlag);
        assertEquals("Target", rows.get(1).targetLanguageName);
        assertEquals("es", rows.get(1).targetLanguageCode);

        db.delete(quoted);
        assertFalse(db.exists(quoted));
        db.insert(entry("Hello", "Hola", "en", "fr"));
        // Deleting the "fr" entry removes only that row; the "es" entry with the same text stays.
        db.delete(entry("Hello", "Hola", "en", "fr"));
        assertEquals(1, db.getAll().size());
        assertTrue(db.exists(hello));
        db.insert(quoted);
        // deleteAllRecords empties the table regardless of what was inserted since.
        db.deleteAllRecords();
        assertEquals(0, db.getAll().size());
        db.close();
    }

    @Test
    public void speechIntentsMapLanguageCodes() {
        InterpreterActivity activity = Robolectric.buildActivity(InterpreterActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Each pair is an app language code and the EXTRA_LANGUAGE the recognizer should get, e.g.
        // "ur" becomes "ur-PK" while "fr" passes through unchanged.
        String[][] cases = {{"ur", "ur-PK"}, {"zh-TW", "zh"}, {"fr", "fr"}, {"es", "es-ES"}};
        for (String[] c : cases) {
            activity.startSpeechIntent(c[0]);
            ShadowActivity.IntentForResult source = shadow.getNextStartedActivityForResult();
            // Source speech uses request code 1 and target speech uses 111, so results can be told
            // apart.
            assertEquals(1, source.requestCode);
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, source.intent.getAction());
            assertEquals(c[1], source.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

            activity.startSpeechIntentForResult(c[0]);
            ShadowActivity.IntentForResult target = shadow.getNextStartedActivityForResult();
            assertEquals(111, target.requestCode);
            assertEquals(c[1], target.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        }
    }

    @Test
    public void bannerRetriesOfflineAndLoadsWhenNetworkReturns() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        int[] loads = {0};
        // Counts loadAd calls while still running the real load.
        AdView banner = new AdView(app) {
            @Override
            public void loadAd(AdRequest request) {
                loads[0]++;
                super.loadAd(request);
            }
        };
        AdManager manager = new AdManager(app, banner);
        banner.setVisibility(View.VISIBLE);
        manager.start();
        ShadowLooper looper = shadowOf(getMainLooper());
        looper.idle();
        // Offline, start hides the banner, does not load, and schedules its next try exactly
        // maxRetryDelay ahead of now.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, loads[0]);
        assertEquals(Duration.ofMillis(manager.maxRetryDelay), looper.getNextScheduledTaskTime()
                .minus(Duration.ofMillis(SystemClock.uptimeMillis())));
        // Offline retries never call loadAd.
        looper.idleFor(Duration.ofMillis(9999));
        assertEquals(0, loads[0]);

        shadowOf(cm).setActiveNetworkInfo(online);
        banner.setVisibility(View.VISIBLE);
        // After 9999 ms plus this 1 ms a retry falls due and, now online, loads once.
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(1, loads[0]);
        // The stand-in answers No fill, which hides the banner; online, nothing is retried.
        assertEquals(View.GONE, banner.getVisibility());
        // A failed load while online schedules no further load within a minute.
        looper.idleFor(Duration.ofSeconds(60));
        assertEquals(1, loads[0]);
    }

    @Test
    public void keyboardWatcherReportsFirstLayoutThenFlipsAndReRegisterDetaches() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        List<Boolean> calls = new ArrayList<>();
        KeyboardVisibilityWatcher.VisibilityListener listener = calls::add;
        // register keeps the watcher in the static watchers map keyed by its listener.
        KeyboardVisibilityWatcher.register(activity, listener);
        KeyboardVisibilityWatcher first = KeyboardVisibilityWatcher.watchers.get(listener);
        ViewTreeObserver observer = first.contentView.getViewTreeObserver();
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        int fullHeight = first.contentView.getRootView().getHeight();
        // The height the keyboard takes, 300 dp in pixels; with density 2.0 that is 600 px.
        int keyboard = (int) (300 * first.density);

        observer.dispatchOnGlobalLayout();
        // The first layout reports hidden once; an unchanged repeat reports nothing.
        observer.dispatchOnGlobalLayout();
        assertEquals(Arrays.asList(false), calls);
        display.setHeight(fullHeight - keyboard);  // the visible frame shrinks by 300 dp
        observer.dispatchOnGlobalLayout();
        // Again only the change is reported, not the repeated layout.
        observer.dispatchOnGlobalLayout();
        assertEquals(Arrays.asList(false, true), calls);
        display.setHeight(fullHeight);
        observer.dispatchOnGlobalLayout();
        assertEquals(Arrays.asList(false, true, false), calls);

        // Registering the same listener again makes a new watcher and clears the old one's
        // listener, so events are not reported twice.
        KeyboardVisibilityWatcher.register(activity, listener);
        KeyboardVisibilityWatcher second = KeyboardVisibilityWatcher.watchers.get(listener);
        assertNotSame(first, second);
        assertNull(first.listener);
        calls.clear();
        display.setHeight(fullHeight - keyboard);
        // The new watcher reports its first layout, here with the keyboard showing.
        observer.dispatchOnGlobalLayout();
        assertEquals(Arrays.asList(true), calls);

        // A screen that registers itself lets go of its watcher when it is destroyed.
        ActivityController<TranslatorActivity> translator = Robolectric.buildActivity(TranslatorActivity.class).setup();
        // Watchers hold this first child of android.R.id.content, compared by identity below.
        View content = ((ViewGroup) translator.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(watches(content));
        // Destroying the screen must remove its watcher from the map.
        translator.pause().stop().destroy();
        assertFalse(watches(content));
    }

    private static boolean watches(View content) {
        for (KeyboardVisibilityWatcher watcher : KeyboardVisibilityWatcher.watchers.values()) {
            // Identity comparison, so only the watcher for this exact view counts.
            if (watcher.contentView == content) return true;
        }
        return false;
    }

    @Test
    public void badTranslationBodyGivesEmptyOutputAndNullSentencesAreSkipped() throws Exception {
        // Port 0 on loopback lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/t", exchange -> {
            String q = exchange.getRequestURI().getRawQuery();
            // A query containing "q=bad" gets a non-JSON body; the rest get three sentences where
            // the only one with neither trans nor orig equal to the text "null" is "Hola".
            String body = q.contains("q=bad") ? "not json"
                    : "{\"sentences\":[{\"trans\":\"null\",\"orig\":\"x\"},{\"trans\":\"Hola\",\"orig\":\"Hi\"},"
                    + "{\"trans\":\"y\",\"orig\":\"null\"}]}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 body.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Saved so the finally block can put back whatever value was there before.
        String previousUrl = System.getProperty("translate.url");
        System.setProperty("translate.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/t?client=gtx");
        try {
            TranslatorActivity activity = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
            // Seeding "stale" lets the wait below detect that a result has arrived.
            activity.outputText.setText("stale");
            activity.inputText.setText("Hi");
            activity.translateButton.performClick();
            TestSupport.idleUntil(() -> !activity.outputText.getText().toString().equals("stale"));
            // Both "null" sentences are skipped, so only "Hola" is shown.
            assertEquals("Hola", activity.outputText.getText().toString());

            activity.inputText.setText("bad");
            activity.translateButton.performClick();
            TestSupport.idleUntil(() -> !activity.outputText.getText().toString().equals("Hola"));
            // An unparsable body clears the output instead of leaving the previous translation.
            assertEquals("", activity.outputText.getText().toString());
        } finally {
            // Clearing instead of setting an empty value keeps the property absent when it was
            // absent before.
            if (previousUrl == null) {
                System.clearProperty("translate.url");
            } else {
                System.setProperty("translate.url", previousUrl);
            }
            // Stops at once, without waiting for exchanges to finish.
            server.stop(0);
        }
    }
}
