/*
 * Runs a two-language interpreter screen. The user picks source and target languages from a
 * searchable list, types or speaks a phrase, and the phrase is sent over HTTP to a translation
 * endpoint whose JSON reply is assembled on a background thread. Each non-empty result is stored
 * with both languages in a local history database, and the list is then rebuilt and scrolled to
 * its last row. The chosen languages and last texts are written to preferences by saveDefaults and
 * read back by loadLanguages, so the fields fCode, tCode, fName, tName, fFlag and tFlag are the
 * state most methods share. Speech from the right mic sets awaitingSpeechResult, so swap runs
 * before the request and again when the result arrives.
 */
package com.torlavel.voicetranslation.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.gms.ads.AdView;

import shared.common.util.helpers.AppUtils;
import adapters.ContactAdapter;
import adapters.ContactFilter;
import adapters.ContactItem;
import adapters.DividerItemDecoration;
import adapters.HistoryAdapter;
import app.ads.AdManager;
import app.database.FavouritesDatabase;
import app.model.params.ConnectionParams;
import app.prefs.KeyboardVisibilityWatcher;
import app.prefs.PrefsStore;
import core.translator.app.watchers.InputTextWatcher;

import com.torlavel.voicetranslation.R;
import com.torlavel.voicetranslation.controller.ApplicationController;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterpreterActivity extends AppCompatActivity
        implements
        TextToSpeech.OnInitListener,
        ContactAdapter.ContactClickListener,
        HistoryAdapter.ItemActionListener {


    /**
     * Tag for the text-to-speech failure log in onInit.
     */
    public static final String TAG = InterpreterActivity.class.getName();
    public String translatedString = "";
    /**
     * Marks which side the language picker is choosing for. Each language box sets exactly one of
     * the pair before toggleDialog, and onLanguageSelected clears it once the flag image has
     * loaded.
     */
    public boolean pickingSource = false;
    public boolean pickingTarget = false;
    /**
     * Parameters for tts.speak; onSpeak puts the utterance id in before each call.
     */
    public HashMap<String, String> speechParams = new HashMap<>();
    /**
     * Read and reset by handleTranslationResult, which calls swap when it is true, so the
     * languages return to their order from before the right-mic request.
     */
    public boolean awaitingSpeechResult = false;
    /**
     * Built up by TranslateTask on its worker thread from an empty start for every request. It is
     * read later on the main thread by handleTranslationResult for the history row and by
     * saveDefaults.
     */
    public String translatedTxt = "";
    /**
     * The recognized phrase the user picked from the match list. handleTranslationResult uses it
     * as the history source text when the input box is empty, which is the case after speech input
     * because the box is cleared before translating.
     */
    public String spkTranslatedTxt = "";
    /**
     * The language picker built by toggleDialog; onLanguageSelected dismisses it after a
     * successful pick.
     */
    public AlertDialog dialog;
    public TextToSpeech tts;
    /**
     * translatedText1 is shown only while the keyboard is up, as set by the keyboard watcher in
     * onCreate.
     */
    public TextView fromSelectLang, toSelectLang, translatedText1;
    public EditText enteredText;
    public ImageButton swap;
    public TextView noFav;
    public ImageView del;
    public ArrayList<ConnectionParams> mItems;
    public RecyclerView list;
    public CoordinatorLayout mic_layout;
    public ImageView clearBtn;
    public RelativeLayout fromLanguageLayout;
    public RelativeLayout toLanguageLayout;
    public FloatingActionButton fromMicButton, toMicButton;
    public ImageView flagToImageView;
    public ImageView flagFromImageView;
    public FrameLayout adContainerView;
    public ImageView translate;
    public LinearLayout et_layout;
    public ImageView keyboard;
    /**
     * Source-side (f...) and target-side (t...) flag asset path, display name and language code.
     * loadLanguages fills them from preferences, onLanguageSelected and swap change them, and
     * saveDefaults writes them back.
     */
    public String fFlag, tFlag, fName, tName, fCode, tCode;
    /**
     * Tracks keyboard visibility as reported by KeyboardVisibilityWatcher and decides what
     * clearBtn does.
     */
    public boolean listening;
    public AdView adView;
    public PrefsStore pref;
    public ApplicationController applicationController;
    public HistoryAdapter adapter;
    /**
     * Shown in TranslateTask.onPreExecute and dismissed on failure, on cancellation or by
     * handleTranslationResult.
     */
    public ProgressDialog dialogProgress;
    public AdManager adManager;

    /**
     * Wires every view and listener. Stored languages are loaded before the history list is
     * filled, and the record-audio permission is requested on every creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interpreter);

        // The application context is cast to ApplicationController to reach its shared typefaces,
        // so the application class must be that type or this cast throws.
        applicationController = (ApplicationController) this.getApplicationContext();

        TextView header = (TextView) findViewById(R.id.header);

        header.setTypeface(applicationController.headerTypeface);

        noFav = (TextView) findViewById(R.id.no_fav_tx);
        del = (ImageView) findViewById(R.id.del_btn);
        list = (RecyclerView) findViewById(R.id.listView_interpreter);

        dialogProgress = new ProgressDialog(InterpreterActivity.this);
        dialogProgress.setMessage("Please Wait....");

        this.pref = new PrefsStore(this);
        et_layout = (LinearLayout) findViewById(R.id.et_layout);
        mic_layout = (CoordinatorLayout) findViewById(R.id.mic_layout);
        keyboard = (ImageView) findViewById(R.id.image_keyboard);
        clearBtn = (ImageView) this.findViewById(R.id.text_clear);

        fromMicButton = (FloatingActionButton) findViewById(R.id.mic1);
        toMicButton = (FloatingActionButton) findViewById(R.id.mic2);

        fromLanguageLayout = (RelativeLayout) findViewById(R.id.spinner_layout);
        flagFromImageView = (ImageView) findViewById(R.id.image_flag);
        fromSelectLang = (TextView) findViewById(R.id.textView_selectedCountry);
        fromSelectLang.setTypeface(applicationController.labelTypeface);

        translatedText1 = (TextView) findViewById(R.id.textView);

        toLanguageLayout = (RelativeLayout) findViewById(R.id.spinner_layout1);
        flagToImageView = (ImageView) findViewById(R.id.image_flag1);
        toSelectLang = (TextView) findViewById(R.id.textView_selectedCountry1);
        toSelectLang.setTypeface(applicationController.labelTypeface);

        translate = (ImageView) this.findViewById(R.id.translate_btn);

        enteredText = (EditText) this.findViewById(R.id.textToTranslate);

        enteredText.setMovementMethod(new ScrollingMovementMethod());
        enteredText.setVerticalScrollBarEnabled(true);

        translatedText1.setMovementMethod(new ScrollingMovementMethod());
        translatedText1.setVerticalScrollBarEnabled(true);

        InputTextWatcher watcher = new InputTextWatcher(this);
        swap = (ImageButton) findViewById(R.id.changeLanguages);
        enteredText.addTextChangedListener(watcher);
        // Passing the activity as listener means onInit is called back here once the engine has
        // started.
        tts = new TextToSpeech(this, this);

        adContainerView = findViewById(R.id.adViewMainActivity);

        // The banner starts hidden. AdManager gets the view, and its start, stop and destroy calls
        // are tied to onResume, onPause and onDestroy.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainerView.addView(adView);
        adView.setVisibility(View.GONE);
        this.adManager = new AdManager(this, adView);

        loadLanguages();

        // reloadHistory has not run yet at this point, so mItems is still null and the
        // empty-history label is shown. Later changes to the label come from the keyboard watcher,
        // handleTranslationResult and onItemDeleted.
        if (mItems == null || mItems.size() <= 0) {
            noFav.setVisibility(View.VISIBLE);
        } else {
            noFav.setVisibility(View.GONE);
        }

        // The outcome is only logged in onRequestPermissionsResult; each mic button checks the
        // permission again before it starts recognition.
        requestRecordPermission();

        // swap writes the exchanged languages to preferences, and loadLanguages reads them back so
        // the labels and flag images follow.
        swap.setOnClickListener(view -> {
            swap();
            loadLanguages();
        });
        // Fills the history list from the database and scrolls to its last row.
        reloadHistory();
        loadLanguages();

        // Each language box marks its side before opening the picker, so onLanguageSelected knows
        // which set of fields to change.
        fromLanguageLayout.setOnClickListener(view -> {

            pickingSource = true;
            pickingTarget = false;

            toggleDialog();
        });

        toLanguageLayout.setOnClickListener(view -> {

            pickingTarget = true;
            pickingSource = false;

            toggleDialog();
        });
        // Right mic. It hides the soft keyboard when a view has focus, then needs both a network
        // connection and the record permission before it starts recognition in the target language
        // under request code 111.
        toMicButton.setOnClickListener(view -> {
            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            if (AppUtils.isNetworkAvailable(this)) {
                if (AppUtils.hasRecordPermission(this)) {

                    startSpeechIntentForResult(tCode);
                } else {
                    requestRecordPermission();

                    Toast.makeText(this, "Please give the permission", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Something Wrong Please Check your internet Connection!", Toast.LENGTH_SHORT).show();
            }
        });

        // Left mic. It makes the same checks but recognizes in the source language under request
        // code 1, so the phrase is translated without swapping.
        fromMicButton.setOnClickListener(view -> {

            View v = getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            if (AppUtils.isNetworkAvailable(this)) {
                if (AppUtils.hasRecordPermission(this)) {

                    startSpeechIntent(fCode);
                } else {
                    requestRecordPermission();

                    Toast.makeText(this, "Please give the permission", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Something Wrong Please Check your internet Connection!", Toast.LENGTH_LONG).show();
            }

        });

        // Only trimmed, non-empty text is sent. The IOException here can come only from URL
        // encoding in translateText, because the network call happens later inside TranslateTask.
        translate.setOnClickListener(view -> {
            String text = enteredText.getText().toString().trim();
            if (text != null) {
                if (!text.isEmpty()) {
                    Log.e("save1", "g= " + fCode);
                    try {
                        translateText(fCode, tCode, text);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // saveDefaults runs right after the request is started, so translatedTxt may
                    // still hold the previous result when it is stored.
                    saveDefaults();
                    AppUtils.onActionPerformed();
                } else Toast.makeText(this, "First Enter a Word!", Toast.LENGTH_SHORT).show();
            }
        });

        // Switches from the mic panel to the text input panel, and does nothing when the mic panel
        // is already hidden.
        keyboard.setOnClickListener(view -> {
            if (mic_layout.getVisibility() == View.VISIBLE) {
                mic_layout.setVisibility(View.GONE);
                et_layout.setVisibility(View.VISIBLE);
            }
        });

        // The same button has two roles chosen by listening. With the keyboard up it clears the
        // input; otherwise it brings back the mic panel.
        clearBtn.setOnClickListener(view -> {
            if (listening) {
                enteredText.setText("");
            } else {
                et_layout.setVisibility(View.GONE);
                mic_layout.setVisibility(View.VISIBLE);
            }
        });
        AppUtils.trackScreen(this, "Interpreter Fragment");
        // When the keyboard hides, the translation view is hidden and the empty-history label is
        // shown only for a null or empty history. Every other path, including the keyboard being
        // shown, falls through and hides the label.
        KeyboardVisibilityWatcher.register(this, visible -> {
            if (!visible) {
                listening = false;
                clearBtn.setImageResource(R.drawable.ic_mic);
                translatedText1.setVisibility(View.GONE);
                if (mItems == null) {
                    noFav.setVisibility(View.VISIBLE);
                    return;
                } else {
                    if (mItems.size() <= 0) {
                        noFav.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            } else {
                listening = visible;
                clearBtn.setImageResource(R.drawable.ic_clear_black_24dp);
                translatedText1.setVisibility(View.VISIBLE);
            }
            noFav.setVisibility(View.GONE);
        });

        // Deletes every row of the words table in the history database, then rebuilds the list
        // from the now empty table.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FavouritesDatabase favouritesDatabase = new FavouritesDatabase(InterpreterActivity.this, "History.db");

                SQLiteDatabase db = favouritesDatabase.getWritableDatabase();
                db.execSQL("DELETE FROM words");
                favouritesDatabase.close();
                AppUtils.onActionPerformed();
                reloadHistory();

                Toast.makeText(InterpreterActivity.this, "Clear History!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches a translation on a background thread. The only argument is the full request URL. The
     * result is the sentence translations joined into one string, or empty if the request fails.
     */
    public class TranslateTask extends AsyncTask<String, String, String> {
        /**
         * Reads the whole reply into one string, then appends each sentence's trans value when
         * both trans and orig are present and are not the text null. For two sentences with trans
         * Hola and mundo, translatedTxt goes from empty to " Hola" to " Hola mundo", and the
         * trimmed return is "Hola mundo".
         */
        @Override
        public String doInBackground(String... urls) {
            StringBuilder result = new StringBuilder();
            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(urls[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0");

                // InputStreamReader without a charset decodes the reply with the platform default
                // charset.
                BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = rd.readLine()) != null) {
                    result.append(line);
                }
                rd.close();

                try {
                    // Reset before parsing so text from an earlier request is never carried into
                    // this one.
                    translatedTxt = "";
                    JSONObject jsonResponse = new JSONObject(result.toString());
                    JSONArray jsonArray = jsonResponse.getJSONArray("sentences");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        // A sentence missing trans or orig makes getString throw. That ends the
                        // loop through the JSONException handler, keeping whatever text was built
                        // so far.
                        String trans = j.getString("trans");
                        String orig = j.getString("orig");
                        if (trans != null && !trans.equals("null")) {

                            if (orig != null && !orig.equals("null")) {
                                translatedTxt = translatedTxt + " " + (trans);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("res", "hhhh" + result);

                return translatedTxt.trim();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // Toasts must be shown from the main thread
                runOnUiThread(() -> Toast.makeText(InterpreterActivity.this, "Some thing went wrong!", Toast.LENGTH_SHORT).show());
                dialogProgress.dismiss();
                // An empty result makes handleTranslationResult write no history row.
                return "";
            } finally {
                // Runs on success and on failure alike, releasing the connection.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, and every later path dismisses this
            // dialog again.
            dialogProgress.show();
        }

        @Override
        public void onProgressUpdate(String... values) {
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread, so handleTranslationResult can change views and rebuild the
            // history list directly.
            handleTranslationResult(InterpreterActivity.this, result);
            Log.e("res", "k=" + result);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            dialogProgress.dismiss();
        }
    }

    /**
     * Runs on the main thread after each request. For a non-empty result it picks the history
     * source text, stores one row, rebuilds the list and hides the empty label, then undoes a
     * right-mic swap and closes the progress dialog. The source text is the input box content, or
     * spkTranslatedTxt when the box is empty. For typed Hello translated to Hola, the row holds
     * Hello, the translation and both languages' flags, names and codes, and the box is cleared.
     * The row takes the translatedTxt field rather than the result argument; the field holds the
     * same text before trimming.
     */
    public static String handleTranslationResult(InterpreterActivity interpreterActivity, String result) {
        if (!result.isEmpty()) {
            // Flags and names are read before the swap further down, so a right-mic row records
            // the languages as they were used for this request.
            String fFlag2 = interpreterActivity.fFlag;
            String tFlag2 = interpreterActivity.tFlag;
            String fName2 = interpreterActivity.fName;
            String tName2 = interpreterActivity.tName;

            String text = String.valueOf(interpreterActivity.enteredText.getText()).trim();
            if (text != null) {
                if (text.isEmpty()) {
                    // After speech input the box was cleared before translating, so the recognized
                    // phrase stands in for typed text.
                    text = interpreterActivity.spkTranslatedTxt;
                }
                interpreterActivity.enteredText.getText().clear();
            }
            if (!text.equals("")) {
                if (text.contains("'")) {
                    text.replaceAll("'", " ");

                    FavouritesDatabase d = new FavouritesDatabase(interpreterActivity, "History.db");
                    d.insert(new ConnectionParams(text, interpreterActivity.translatedTxt, fFlag2, tFlag2, fName2, tName2, interpreterActivity.fCode, interpreterActivity.tCode));
                    d.close();
                } else {
                    FavouritesDatabase d2 = new FavouritesDatabase(interpreterActivity, "History.db");
                    d2.insert(new ConnectionParams(text, interpreterActivity.translatedTxt, fFlag2, tFlag2, fName2, tName2, interpreterActivity.fCode, interpreterActivity.tCode));
                    d2.close();
                }

                // The list is rebuilt from the database and scrolled to its last row.
                interpreterActivity.reloadHistory();
                interpreterActivity.noFav.setVisibility(View.GONE);
            }
        }
        // Runs even for an empty result, so a failed right-mic request still restores the language
        // order.
        if (interpreterActivity.awaitingSpeechResult) {
            interpreterActivity.swap();
            interpreterActivity.awaitingSpeechResult = false;
        }
        interpreterActivity.dialogProgress.dismiss();
        return interpreterActivity.translatedString.trim();
    }

    /**
     * Builds and shows a new language picker on each call. It reads the language list from assets,
     * fills a filterable list and keeps the dialog in the dialog field so onLanguageSelected can
     * close it.
     */
    public final void toggleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_costom, viewGroup, false);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycler_view);
        JSONObject obj;
        ArrayList<ContactItem> contacts = null;
        try {
            String json;
            try {
                InputStream inputStream = getAssets().open("language.json");
                // available() is taken as the full asset size, and one read fills the buffer,
                // which is then decoded as UTF-8.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                json = new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException ex) {
                ex.printStackTrace();
                json = null;
            }
            obj = new JSONObject(json);
            // Each entry of the Languages array must have name, image and code; image is the flag
            // asset path later shown in the header.
            JSONArray array = obj.getJSONArray("Languages");
            contacts = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject language = array.getJSONObject(i);
                String name = language.getString("name");
                String flag = language.getString("image");
                String code = language.getString("code");
                ContactItem contact = new ContactItem(name, flag, code);
                contacts.add(contact);
            }
        } catch (JSONException e) {
            // A malformed entry stops the loop, and the languages already added stay in the list.
            e.printStackTrace();
            Log.e("error", e.getMessage() + "");
        }

        // The activity is the click listener, so a tapped language arrives in onLanguageSelected.
        ContactAdapter adapter = new ContactAdapter(this, contacts, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 36));

        recyclerView.setAdapter(adapter);


        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) dialogView.findViewById(R.id.action_search);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A new ContactFilter is made on each submit and on each keystroke, and both
                // filter the same adapter. Returning false leaves the SearchView's default
                // handling in place.
                new ContactFilter(adapter).filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                new ContactFilter(adapter).filter(query);
                return false;
            }
        });
        builder.setView(dialogView);
        builder.setCancelable(true);
        builder.setPositiveButton("Close", (dialog, which) -> {
            dialog.dismiss();
        });
        // Stored in the field before it is shown, so a selection can dismiss it.
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onLanguageSelected(ContactItem item) {
        if (pickingSource) {
            fName = item.name;
            fCode = item.phone;
            fFlag = item.thumbnailPath;
            fromSelectLang.setText(fName);
            InputStream inputStream;

            try {
                String newImgPath = item.thumbnailPath;
                if (!newImgPath.isEmpty()) {
                    inputStream = getAssets().open(newImgPath);
                    Drawable drawable = Drawable.createFromStream(inputStream, null);
                    flagFromImageView.setImageDrawable(drawable);
                    // The stream is closed only after createFromStream has read the whole
                    // drawable.
                    inputStream.close();
                } else {
                    flagFromImageView.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                }
            } catch (IOException e) {
                return;
            }
            // Cleared before the target check below, so one call changes at most one side.
            pickingSource = false;
            dialog.dismiss();
        }
        if (pickingTarget) {
            tName = item.name;
            tCode = item.phone;
            tFlag = item.thumbnailPath;
            toSelectLang.setText(tName);
            InputStream inputStream;
            try {
                String newImgPath = item.thumbnailPath;
                if (!newImgPath.isEmpty()) {
                    inputStream = getAssets().open(newImgPath);
                    Drawable drawable = Drawable.createFromStream(inputStream, null);
                    flagToImageView.setImageDrawable(drawable);
                    inputStream.close();
                } else {
                    flagToImageView.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                }
            } catch (IOException e) {
                return;
            }
            pickingTarget = false;
            dialog.dismiss();
        }

    }

    /**
     * Reads all history rows, replaces the adapter, layout manager and animator, and scrolls to
     * the last row; with five rows positionBottom is 4.
     */
    public void reloadHistory() {

        FavouritesDatabase d;
        d = new FavouritesDatabase(this, "History.db");
        mItems = d.getAll();
        d.close();

        // The activity is passed as listener because it implements
        // HistoryAdapter.ItemActionListener, so item actions come back to its callbacks.
        adapter = new HistoryAdapter(this, mItems, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(adapter);
        int positionBottom = mItems.size() - 1;
        list.scrollToPosition(positionBottom);
    }

    /**
     * Turns a language code into the tag given to the recognizer by appending a region to certain
     * codes, then sends the request under code 1. For example, ur becomes ur-PK, de becomes de-DE,
     * zh-TW becomes zh, and a code that is not listed, such as fr, passes through unchanged.
     */
    public final void startSpeechIntent(String language) {

        String lang = language;
        if (language.equals("ur")) {
            lang = lang + "-PK";
        } else if (language.equals("ps")) {
            lang = lang + "-PK";
        } else if (language.equals("sd")) {
            lang = lang + "-PK";
        } else if (language.equals("gu")) {
            lang = lang + "-IN";
        } else if (language.equals("pu")) {
            lang = lang + "-IN";
        } else if (language.equals("az")) {
            lang = lang + "-AZ";
        } else if (language.equals("bn")) {
            lang = lang + "-BD";
        } else if (language.equals("de")) {
            lang = lang + "-DE";
        } else if (language.equals("es")) {
            lang = lang + "-ES";
        } else if (language.equals("eu")) {
            lang = lang + "-ES";
        } else if (language.equals("fil")) {
            lang = lang + "-PH";
        } else if (language.equals("ka")) {
            lang = lang + "-GE";
        } else if (language.equals("kn")) {
            lang = lang + "-IN";
        } else if (language.equals("km")) {
            lang = lang + "-KH";
        } else if (language.equals("lo")) {
            lang = lang + "-LA";
        } else if (language.equals("lt")) {
            lang = lang + "-LT";
        } else if (language.equals("ml")) {
            lang = lang + "-IN";
        } else if (language.equals("mr")) {
            lang = lang + "-IN";
        } else if (language.equals("ne")) {
            lang = lang + "-NP";
        } else if (language.equals("ne")) {
            lang = lang + "-NP";
        } else if (language.equals("si")) {
            lang = lang + "-LK";
        } else if (language.equals("si")) {
            lang = lang + "-LK";
        } else if (language.equals("ta")) {
            lang = lang + "-IN";
        } else if (language.equals("te")) {
            lang = lang + "-IN";
        } else if (language.equals("zh-TW")) {
            lang = "zh";
        }

        // Free-form model with up to five alternatives, which onActivityResult lists for the user
        // to choose from.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Translation");
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

        try {
            // If no activity can handle recognition, the exception is swallowed and nothing
            // visible happens.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Starts the speech recognizer for the target language; the recognized text is handled in
     * onActivityResult with request code 111.
     */
    public final void startSpeechIntentForResult(String language) {

        // This region table gives the same tag as the one in startSpeechIntent for every code.
        String lang = language;
        if (language.equals("ur")) {
            lang = lang + "-PK";
        } else if (language.equals("ps")) {
            lang = lang + "-PK";
        } else if (language.equals("sd")) {
            lang = lang + "-PK";
        } else if (language.equals("gu")) {
            lang = lang + "-IN";
        } else if (language.equals("pu")) {
            lang = lang + "-IN";
        } else if (language.equals("az")) {
            lang = lang + "-AZ";
        } else if (language.equals("bn")) {
            lang = lang + "-BD";
        } else if (language.equals("de")) {
            lang = lang + "-DE";
        } else if (language.equals("es")) {
            lang = lang + "-ES";
        } else if (language.equals("eu")) {
            lang = lang + "-ES";
        } else if (language.equals("fil")) {
            lang = lang + "-PH";
        } else if (language.equals("ka")) {
            lang = lang + "-GE";
        } else if (language.equals("kn")) {
            lang = lang + "-IN";
        } else if (language.equals("km")) {
            lang = lang + "-KH";
        } else if (language.equals("lo")) {
            lang = lang + "-LA";
        } else if (language.equals("lt")) {
            lang = lang + "-LT";
        } else if (language.equals("ml")) {
            lang = lang + "-IN";
        } else if (language.equals("mr")) {
            lang = lang + "-IN";
        } else if (language.equals("ne")) {
            lang = lang + "-NP";
        } else if (language.equals("ne")) {
            lang = lang + "-NP";
        } else if (language.equals("si")) {
            lang = lang + "-LK";
        } else if (language.equals("si")) {
            lang = lang + "-LK";
        } else if (language.equals("ta")) {
            lang = lang + "-IN";
        } else if (language.equals("te")) {
            lang = lang + "-IN";
        } else if (language.equals("zh-TW")) {
            lang = "zh";
        }

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);

        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Translation");
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

        try {
            // As in startSpeechIntent, a missing recognizer is swallowed without any message.
            startActivityForResult(intent, 111);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Builds the request URL from the prefix and extra parameters returned by AppUtils, inserting
     * sl, tl and the URL-encoded text, then starts a new TranslateTask. With no network it only
     * shows a toast. For the text how are you, the q value is how+are+you, since URLEncoder
     * encodes spaces as plus signs.
     */
    public final void translateText(String source, String target, String text) throws UnsupportedEncodingException {
        boolean connected;
        connected = AppUtils.isNetworkAvailable(this);
        if (connected) {
            String urlPrefix = AppUtils.getTranslateUrl();
            String urlSuffix = AppUtils.getTranslateParams();
            String url = (urlPrefix + "&sl=" + source + "&tl=" + target + urlSuffix + "&q=" + URLEncoder.encode(text, "UTF-8"));
            // execute returns at once; the result reaches handleTranslationResult later through
            // onPostExecute.
            new TranslateTask().execute(url);

        } else {
            Toast.makeText(this, "No Internet Connectivity!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores both languages' code, name and flag, plus the current input text and translatedTxt,
     * through the PrefsStore editor. commit follows every put, so each value is written
     * synchronously before the next one.
     */
    public final void saveDefaults() {
        this.pref.editor.putString("src_lang_code_pref", this.fCode);
        this.pref.editor.commit();
        this.pref.editor.putString("target_lang_code_pref", this.tCode);
        this.pref.editor.commit();
        this.pref.editor.putString("src_lang_name_pref", this.fName);
        this.pref.editor.commit();
        this.pref.editor.putString("target_lang_name_pref", this.tName);
        this.pref.editor.commit();
        this.pref.editor.putString("src_lang_flag_pref", this.fFlag);
        this.pref.editor.commit();
        this.pref.editor.putString("target_lang_flag_pref", this.tFlag);
        this.pref.editor.commit();
        this.pref.editor.putString("translate_text", enteredText.getText().toString());
        this.pref.editor.commit();
        this.pref.editor.putString("translated_txt", this.translatedTxt);
        this.pref.editor.commit();
    }

    /**
     * Reads the stored codes, names and flag paths through PrefsStore's getters into the shared
     * fields, then updates both labels and flag images to match.
     */
    public final void loadLanguages() {
        this.pref.prefs.getString("translate_text", "");
        this.pref.prefs.getString("translated_txt", "");
        this.fCode = this.pref.getSourceLangCode();
        this.tCode = this.pref.getTargetLangCode();
        this.fName = this.pref.getSourceLangName();
        this.tName = this.pref.getTargetLangName();
        this.fFlag = this.pref.getSourceLangFlag();
        this.tFlag = this.pref.getTargetLangFlag();
        AppUtils.loadImage(this.fFlag, this.flagFromImageView, this);
        AppUtils.loadImage(this.tFlag, this.flagToImageView, this);
        this.fromSelectLang.setText(this.fName);
        this.toSelectLang.setText(this.tName);
    }

    /**
     * Exchanges source and target name, flag and code, then stores the new order with
     * saveDefaults. The views are not updated here; the swap button follows this with
     * loadLanguages to refresh labels and flags.
     */
    public final void swap() {
        // The local copies shadow the fields, so this. is needed on the field side of each
        // exchange.
        String fName = this.fName;
        this.fName = this.tName;
        this.tName = fName;


        String fFlag = this.fFlag;

        this.fFlag = this.tFlag;
        this.tFlag = fFlag;


        String fCode = this.fCode;

        this.fCode = this.tCode;

        this.tCode = fCode;


        saveDefaults();

    }

    /**
     * Called when the engine created in onCreate is ready. On success it sets English, warns by
     * toast when that language is missing or unsupported, enables the right mic and attaches a
     * progress listener that only logs starts. On failure it only logs.
     */
    @Override
    public void onInit(int status) {
        Log.e("Inside----->", "onInit");
        if (status == TextToSpeech.SUCCESS) {
            int result = this.tts.setLanguage(new Locale("en"));
            if (result == TextToSpeech.LANG_MISSING_DATA) {
                Toast.makeText(this, getString(R.string.language_pack_missing), Toast.LENGTH_SHORT).show();
            } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this, getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
            }

            this.toMicButton.setEnabled(true);
            this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    Log.e("Inside", "OnStart");
                }

                @Override
                public void onDone(String utteranceId) {
                }

                @Override
                public void onError(String utteranceId) {
                }
            });
            return;
        }
        Log.e(TAG, "TTS Initilization Failed");
    }

    @Override
    public void onSpeak(String languageCode, String text) {
        // Speaks a history item's text in the given language. The setLanguage result decides
        // between opening the data installer, showing a toast or speaking.
        Locale locale = new Locale(languageCode);
        int result = this.tts.setLanguage(locale);
        Log.e("Insideqq", "speakOut " + languageCode + " " + result);
        // Missing language data also opens the
        // system installer for speech data.
        if (result == TextToSpeech.LANG_MISSING_DATA) {
            Toast.makeText(this, getString(R.string.language_pack_missing), Toast.LENGTH_SHORT).show();
            Intent installIntent = new Intent();
            installIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
            startActivity(installIntent);
        } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(this, getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
        } else {
            // The utteranceId key identifies the phrase to the progress listener, and every phrase
            // reuses the same id.
            this.speechParams.put("utteranceId", "UniqueID");
            // QUEUE_FLUSH: a new phrase cuts off one that is still playing.
            this.tts.speak(text, TextToSpeech.QUEUE_FLUSH, this.speechParams);
        }
    }

    /**
     * Stops and shuts down the speech engine, releases the ad and unregisters the keyboard watcher
     * registered in onCreate, all before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (this.tts != null) {
            this.tts.stop();
            this.tts.shutdown();
        }
        this.adManager.destroy();
        KeyboardVisibilityWatcher.unregister(this);
        super.onDestroy();
    }

    /**
     * Cuts off any phrase being spoken and saves the current languages and texts, so loadLanguages
     * finds them on the next creation. Ads are stopped until onResume starts them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.tts != null) {
            this.tts.stop();
        }
        saveDefaults();
        this.adManager.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.adManager.start();
    }

    /**
     * This requests to get the RECORD_AUDIO permission of the system.
     */
    public final void requestRecordPermission() {
        // Request code 101 is the one onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 101);
    }

    /**
     * Only logs the outcome for request 101; nothing else changes here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {
            // An empty result array means the request was cancelled, and
            // it is treated as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Log.d("Permission ", "Permission Deny!!");
            } else {
                Log.d("Permission ", "Permission Granted!!");
            }
        }
    }

    /**
     * Puts a tapped history phrase into the input box. It is not translated until the translate
     * button is pressed.
     */
    @Override
    public void onTextClick(String text) {
        this.enteredText.setText("");
        this.enteredText.setText(text);
    }

    /**
     * Sets the empty-history label from a fresh row count read from the database; the position and
     * item arguments are not used here.
     */
    @Override
    public void onItemDeleted(int position, ConnectionParams item) {
        FavouritesDatabase d;
        d = new FavouritesDatabase(this, "History.db");
        if (d.getAll().size() > 0) {
            this.noFav.setVisibility(View.GONE);
        } else {
            this.noFav.setVisibility(View.VISIBLE);

        }
        d.close();
    }

    /**
     * Handles both recognition request codes by listing the recognizer's alternatives in a dialog.
     * Picking one clears the input, records the phrase in spkTranslatedTxt and translates it.
     * Other request codes, and cancelled or empty results, do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:

                if (resultCode == RESULT_OK && null != data) {
                    final Dialog dialog = new Dialog(this);
                    dialog.setContentView(R.layout.dialog_matches_frag);
                    dialog.setTitle(getString(R.string.select_matching_text));
                    final ListView matchList = (ListView) dialog.findViewById(R.id.list);
                    final ArrayList<String> matches = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    matchList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, matches));

                    matchList.setOnItemClickListener((parent, view, position, id) -> { // the user has selected a matching speech as the translation string

                        dialog.dismiss();
                        try {
                            enteredText.setText("");
                            spkTranslatedTxt = "";
                            // Set before translateText, because handleTranslationResult falls back
                            // to this phrase once it finds the cleared box empty.
                            spkTranslatedTxt = matches.get(position);
                            translateText(fCode, tCode, matches.get(position));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    });
                    dialog.show();
                }
                break;

            case 111:

                // A phrase spoken with the right-hand mic is in the target language. The flag set
                // here tells the selection handler to swap before translating, and it tells
                // handleTranslationResult to swap back afterwards. Closing the list without a
                // choice clears it.
                if (resultCode == RESULT_OK && null != data) {
                    awaitingSpeechResult = true;
                    final Dialog dialog = new Dialog(this);
                    dialog.setOnCancelListener(d -> awaitingSpeechResult = false);
                    dialog.setContentView(R.layout.dialog_matches_frag);
                    dialog.setTitle(getString(R.string.select_matching_text));
                    final ListView matchList = (ListView) dialog.findViewById(R.id.list);
                    final ArrayList<String> matches = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    matchList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, matches));

                    matchList.setOnItemClickListener((parent, view, position, id) -> { // the user has selected a matching speech as the translation string
                        dialog.dismiss();
                        if (awaitingSpeechResult) {
                            swap();
                            // swap has just saved the exchanged order, and the fields are then
                            // read back from preferences through PrefsStore before the request is
                            // built.
                            fCode = pref.getSourceLangCode();
                            tCode = pref.getTargetLangCode();
                            fFlag = pref.getSourceLangFlag();
                            fName = pref.getSourceLangName();
                            tName = pref.getTargetLangName();
                            tFlag = pref.getTargetLangFlag();
                            try {
                                enteredText.setText("");
                                spkTranslatedTxt = "";
                                spkTranslatedTxt = matches.get(position);
                                translateText(fCode, tCode, matches.get(position));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    dialog.show();
                }
                break;
        }

    }

}
