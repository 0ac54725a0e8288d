/*
 * Translates text typed, spoken or read by the camera screen between two chosen languages, reads
 * either side aloud, and shares or copies the pair. The chosen languages and both texts live in
 * fields that saveState writes to PrefsStore and loadState reads back on create, on resume and
 * after each language pick. A language dialog built from the language.json asset opens only after
 * pickingSource or pickingTarget is set, and onLanguageSelected uses those flags to decide which
 * side to update. translateText builds a request URL, and TranslateTask fetches it on a background
 * thread, joins the translated pieces of the JSON reply and puts them in outputText while a
 * progress dialog covers the wait. TextToSpeech is created in onCreate, set to English in onInit,
 * switched to the source or target locale before each speak, and shut down in onDestroy.
 */
package com.torlavel.voicetranslation.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.translator.core.listeners.ClearTextClickListener;
import app.translator.core.listeners.FullViewCloseListener;
import app.translator.core.listeners.ListenSourceClickListener;
import app.translator.core.listeners.SearchQueryListener;
import app.translator.core.listeners.SearchViewQueryListener;
import app.translator.core.listeners.SwapLanguagesClickListener;
import adapters.ContactAdapter;
import adapters.ContactItem;
import adapters.DividerItemDecoration;
import adapters.HistoryAdapter;
import app.ads.AdManager;
import app.model.params.ConnectionParams;
import app.prefs.KeyboardVisibilityWatcher;
import app.prefs.PrefsStore;
import com.torlavel.voicetranslation.livechat.actvities.HomeFragment;
import shared.common.util.helpers.AppUtils;

import com.torlavel.voicetranslation.R;
import com.torlavel.voicetranslation.controller.ApplicationController;
import com.google.android.gms.ads.AdView;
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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the TextToSpeech init listener, the ContactAdapter click listener for the language list,
 * and the HistoryAdapter item listener; the onSpeak and onItemDeleted callbacks have empty bodies.
 */
public class TranslatorActivity extends AppCompatActivity 
implements TextToSpeech.OnInitListener, ContactAdapter.ContactClickListener, HistoryAdapter.ItemActionListener {
	
	public static final String TAG = HomeFragment.class.getName();

	/**
	 * The language codes are used twice: as the sl and tl values in the translation URL, and as
	 * Locale tags for TextToSpeech. loadState fills them from prefs, and a language pick
	 * overwrites them.
	 */
	public String srcLangCode;
	public String targetLangCode;
	/**
	 * Reset and appended to on the background thread in doInBackground, then replaced on the main
	 * thread in onPostExecute.
	 */
	public String translatedResult = "";
	public TextToSpeech textToSpeech;
	public FloatingActionButton shareButton, whatsAppButton, speakOutputButton, copyButton, fullViewButton, listenSourceButton,
			firstLangSpeakButton, cameraButton;
	public EditText inputText;
	public AlertDialog languageDialog;
	/**
	 * One map is reused for every speak call; its utteranceId entry is overwritten each time, with
	 * "UniID" for the output text and "UniqueID" for the input text.
	 */
	public HashMap<String, String> speechParams = new HashMap<>();
	public String srcLangName;
	public String targetLangName;
	public PrefsStore prefs;
	public ProgressDialog progressDialog;
	public FrameLayout adContainer;
	public AdView adView;
	public AdManager adManager;
	public Dialog fullViewDialog = null;
	/**
	 * The spinner click handlers set one flag true and the other false before opening the dialog.
	 * onLanguageSelected clears the flag it handled.
	 */
	public boolean pickingSource = false;
	public boolean pickingTarget = false;
	public ApplicationController appController;
	public TextView outputText;
	public RelativeLayout sourceSpinnerLayout, targetSpinnerLayout, bottomHomeLayout;
	public ImageView translateButton, clearTextButton, sourceFlag, targetFlag;
	public ImageButton swapLanguagesButton;
	public TextView sourceLanguageLabel, targetLanguageLabel;
	public LinearLayout bottomLayout, topLayout;
	/**
	 * Asset paths of the flag images; an empty path makes onLanguageSelected show the arrow
	 * drawable instead.
	 */
	public String srcFlagName;
	public String targetFlagName;

	/*
		Language picker dialog with search bar
	 */

	public static void showLanguageDialog(TranslatorActivity activity) {
		// throw null raises a NullPointerException, so a null activity fails here before any
		// dialog work.
		if (activity == null){
			throw null;
		}

		// Builds and shows the language picker: a list of ContactItem rows read from the
		// language.json asset, a SearchView wired to the same adapter, and a Close button. The
		// dialog is kept in activity.languageDialog so that onLanguageSelected can dismiss it
		// after a pick.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// The content view is passed as the parent only so inflation gets proper layout params;
		// attachToRoot false keeps the dialog view out of the activity's own hierarchy.
		final ViewGroup nullParent = activity.findViewById(android.R.id.content);

		View dialogView = LayoutInflater.from(activity)
				.inflate(R.layout.dialog_costom, nullParent, false);

		// Initialize recycler view
		RecyclerView recyclerView = (RecyclerView)dialogView.findViewById(R.id.recycler_view);

		// Load languages from assets
		ArrayList<ContactItem> contactsList = null;
		try {
			String json;
			byte[] buffer = null;
			InputStream is;
			try {
				is = activity.getAssets().open("language.json");
				// The buffer is sized by available() and filled with a single read, then decoded
				// as UTF-8.
				int size = is.available();
				buffer = new byte[size];
				is.read(buffer);
				is.close();
				json = new String(buffer, StandardCharsets.UTF_8);
			} catch (IOException ex) {
				ex.printStackTrace();
				json = null;
			}

			// Expected shape: an object with a "Languages" array whose entries each have "name",
			// "image" (the flag asset path) and "code"; each entry becomes one ContactItem in file
			// order.
			JSONObject obj = new JSONObject(json);
			JSONArray languages = obj.getJSONArray("Languages");
			contactsList = new ArrayList<>();
			for (int i = 0; i < languages.length(); i++) {
				JSONObject language = languages.getJSONObject(i);
				String name = language.getString("name");
				String thumbnailPath = language.getString("image");
				String code = language.getString("code");

				ContactItem contact = new ContactItem(name, thumbnailPath, code);

				contactsList.add(contact);

			}
		} catch (JSONException e) {
			// If parsing fails before the list is created, contactsList is still null when it is
			// handed to the adapter; a failure partway through the array keeps the entries read so
			// far.
			e.printStackTrace();
			Log.e("error", "" + e.getMessage());
		}

		// Initialize languages adapter
		ContactAdapter contactAdapter = new ContactAdapter(activity, contactsList, activity);

		// Set layout manager
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		// Item animator and divider
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(
				new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL, 36));
		recyclerView.setAdapter(contactAdapter);

		// Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) dialogView.findViewById(R.id.action_search);

		// Assumes current activity is the searchable activity
		searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
		searchView.setMaxWidth(Integer.MAX_VALUE);
		// Query text events go to SearchViewQueryListener, which is given the same adapter the
		// list shows.
		searchView.setOnQueryTextListener(new SearchViewQueryListener(activity, contactAdapter));

		builder.setView(dialogView);
		builder.setCancelable(true);
		builder.setPositiveButton("Close", new SearchQueryListener(activity));

		// show dialog
		activity.languageDialog = builder.create();
		activity.languageDialog.show();

	}

	public static void requestAudioPermission(TranslatorActivity activity) {
		if (activity == null){
			throw null;
		}

		// Uses request code 101, the same code onRequestPermissionsResult checks.
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 101);

	}

	@Override
	public void onLanguageSelected(ContactItem contactItem) {
		// Called with the tapped row; the language code is read from the item's phone field and
		// the flag path from thumbnailPath. A flag asset that exists is decoded from its stream;
		// an empty path falls back to the arrow icon.
		if (pickingSource) {
			srcLangName = contactItem.name;
			srcLangCode = contactItem.phone;
			srcFlagName = contactItem.thumbnailPath;
			sourceLanguageLabel.setText(srcLangName);

			try {
				if (!srcFlagName.isEmpty()) {
					InputStream ims = getAssets().open(srcFlagName);
					Drawable d = Drawable.createFromStream(ims, null);
					sourceFlag.setImageDrawable(d);
					ims.close();
				} else {
					sourceFlag.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
				}
			} catch (IOException e) {
				// On an IOException the method returns at once: pickingSource stays true, nothing
				// is saved and the dialog stays open.
				return;
			}

			pickingSource = false;
			// Saving and then reloading writes the new choice to prefs and redraws both flags and
			// labels from the stored values through loadState.
			saveState();
			loadState();
			languageDialog.dismiss();

		}

		// The source branch has already cleared pickingSource, and the click handlers never set
		// both flags, so at most one branch runs per pick.
		if (pickingTarget) {
			targetLangName = contactItem.name;
			targetLangCode = contactItem.phone;
			targetFlagName = contactItem.thumbnailPath;
			targetLanguageLabel.setText(targetLangName);

			try {
				if (!targetFlagName.isEmpty()) {
					InputStream ims = getAssets().open(targetFlagName);
					Drawable d = Drawable.createFromStream(ims, null);
					targetFlag.setImageDrawable(d);
					ims.close();
				} else {
					targetFlag.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
				}
			} catch (IOException e) {
				return;
			}

			pickingTarget = false;
			languageDialog.dismiss();
			saveState();
			loadState();
			Toast toast;
			// Picking a target language immediately retranslates the current input when the
			// network is available. Empty input only shows a toast, as does no network.
			try {
				if (inputText.getText().toString() != null) {
					if (AppUtils.isNetworkAvailable(this)) {
						if (!inputText.getText().toString().isEmpty())
							translateText(srcLangCode, targetLangCode, inputText.getText().toString());
						else {
							toast = Toast.makeText(this, "Please First Enter a Word!", Toast.LENGTH_SHORT);
							toast.show();
						}

					} else {
						toast = Toast.makeText(this, "Please Check Internet Connectivity", Toast.LENGTH_SHORT);
						toast.show();
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the six language values and both texts under fixed keys, committing after each put so
	 * every write goes to disk synchronously. loadState reads the two text keys back directly and
	 * the language values through PrefsStore getters. It reads inputText and outputText, so it can
	 * only run after onCreate has found those views.
	 */
	public final void saveState() {
		prefs.editor.putString("src_lang_code_pref", srcLangCode);
		prefs.editor.commit();
		prefs.editor.putString("target_lang_code_pref", targetLangCode);
		prefs.editor.commit();
		prefs.editor.putString("src_lang_name_pref", srcLangName);
		prefs.editor.commit();
		prefs.editor.putString("target_lang_name_pref", targetLangName);
		prefs.editor.commit();
		prefs.editor.putString("src_lang_flag_pref", srcFlagName);
		prefs.editor.commit();
		prefs.editor.putString("target_lang_flag_pref", targetFlagName);
		prefs.editor.commit();

		String translateText = inputText.getText().toString();
		prefs.editor.putString("translate_text", translateText);
		prefs.editor.commit();

		String translatedText = outputText.getText().toString();
		prefs.editor.putString("translated_txt", translatedText);
		prefs.editor.commit();


	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translator);

		appController = (ApplicationController) getApplicationContext();
		TextView headerText = findViewById(R.id.header);
		headerText.setTypeface(appController.headerTypeface);
		bottomHomeLayout = findViewById(R.id.bottom_lay_home);
		bottomLayout = findViewById(R.id.bottom_layout);
		topLayout = findViewById(R.id.top_layout);
		shareButton = findViewById(R.id.share_btn);
		whatsAppButton = findViewById(R.id.whatapp_btn);
		speakOutputButton = findViewById(R.id.image_speak);
		copyButton = findViewById(R.id.copy_btn);
		fullViewButton = findViewById(R.id.full_view);
		cameraButton = findViewById(R.id.camera_input);
		// prefs must exist before loadState runs further down, since loadState reads from it.
		prefs = new PrefsStore(this);
		translateButton = findViewById(R.id.btn_translate_);
		clearTextButton = findViewById(R.id.text_clear);
		listenSourceButton = findViewById(R.id.image_listen1);
		sourceSpinnerLayout = findViewById(R.id.spinner_layout);
		sourceFlag = findViewById(R.id.image_flag);
		sourceLanguageLabel = findViewById(R.id.textView_selectedCountry);
		sourceLanguageLabel.setTypeface(appController.textTypeface);
		firstLangSpeakButton = findViewById(R.id.first_lang_speak1);
		targetSpinnerLayout = findViewById(R.id.spinner_layout1);
		targetFlag = findViewById(R.id.image_flag1);
		targetLanguageLabel = findViewById(R.id.textView_selectedCountry1);
		targetLanguageLabel.setTypeface(appController.textTypeface);
		inputText = findViewById(R.id.textToTranslate);
		inputText.setTypeface(appController.textTypeface);
		inputText.setMovementMethod(new ScrollingMovementMethod());
		inputText.setVerticalScrollBarEnabled(true);
		swapLanguagesButton = findViewById(R.id.changeLanguages);
		outputText = findViewById(R.id.translatedText);
		outputText.setMovementMethod(new ScrollingMovementMethod());
		outputText.setVerticalScrollBarEnabled(true);
		// The activity is its own init listener; onInit arrives later, after this field is already
		// assigned.
		textToSpeech = new TextToSpeech(this, this);
		adContainer = findViewById(R.id.adViewMainActivity);
		// The banner view is built in code, added to its container hidden, and handed to
		// AdManager, whose start, stop and destroy calls follow onResume, onPause and onDestroy.
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.banner_id));
		adContainer.addView(adView);
		adView.setVisibility(View.GONE);
		adManager = new AdManager(this, adView);

		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 101);

		// Restores the saved languages into the fields and onto the flags and labels before any
		// click handler can read them.
		loadState();
		listenSourceButton.setOnClickListener(new ListenSourceClickListener(this));
		clearTextButton.setOnClickListener(new ClearTextClickListener(this));
		// The progress dialog cannot be cancelled by the user; TranslateTask shows it in
		// onPreExecute and dismisses it on completion, cancellation or failure.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please Wait....");
		progressDialog.setCancelable(false);
		sourceSpinnerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickingSource = true;
				pickingTarget = false;
				TranslatorActivity.showLanguageDialog(TranslatorActivity.this);
			}
		});

		targetSpinnerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickingTarget = true;
				pickingSource = false;
				showLanguageDialog(TranslatorActivity.this);
			}
		});

		// Hides the keyboard, then translates only when the network is available and the input is
		// not empty, showing a toast otherwise. saveState runs in every case, even when nothing is
		// sent.
		translateButton.setOnClickListener(v -> {
			try {
				AppUtils.hideKeyboard(this);
				Toast toast;
				Log.e("Toast","n ="+inputText.getText().toString());
				if (inputText.getText().toString() != null) {

					if (AppUtils.isNetworkAvailable(this)) {
						if (!inputText.getText().toString().isEmpty())
							translateText(srcLangCode, targetLangCode, inputText.getText().toString());
						else {
							toast = Toast.makeText(this, "Please First Enter a Word!", Toast.LENGTH_SHORT);
							toast.show();
						}
					} else {
						toast = Toast.makeText(this, "Please Check Internet Connectivity", Toast.LENGTH_SHORT);
						toast.show();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();

			}
			saveState();

		});

		// Speaking the source text is gated on network availability, with a toast when offline.
		firstLangSpeakButton.setOnClickListener(v -> {
			if (AppUtils.isNetworkAvailable(this)) {
				TranslatorActivity.this.speakInputText();
			} else {
				Toast.makeText(this, "Something Wrong Please Check your internet Connection!", Toast.LENGTH_SHORT).show();
			}

			AppUtils.onActionPerformed();
		});

		speakOutputButton.setOnClickListener(v -> {
			// The stored target code is used directly as a Locale. Missing voice data shows a
			// toast and opens the system screen for installing TTS data; an unsupported language
			// shows a toast; otherwise the output text is spoken, flushing anything still queued.
			int result = textToSpeech.setLanguage(new Locale(targetLangCode));
			if (result == TextToSpeech.LANG_MISSING_DATA) {
				Toast.makeText(TranslatorActivity.this, TranslatorActivity.this.getString(R.string.language_pack_missing), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(intent);
			} else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Toast.makeText(TranslatorActivity.this, TranslatorActivity.this.getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
			} else {
				String text = outputText.getText().toString();
				speechParams.put("utteranceId", "UniID");
				textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, speechParams);
			}

			AppUtils.onActionPerformed();
		});
		shareButton.setOnClickListener(v -> {
			// Layout of the shared text: source name, blank line, input, blank line, target name,
			// blank line, output. With a "\n" separator and English/hello/French/bonjour this
			// gives "English\n\nhello\n\nFrench\n\nbonjour".
			String sharedText = srcLangName +
					System.getProperty("line.separator") +
					System.getProperty("line.separator") +
					inputText.getText().toString() +
					System.getProperty("line.separator") +
					System.getProperty("line.separator") +
					targetLangName +
					System.getProperty("line.separator") +
					System.getProperty("line.separator") +
					outputText.getText().toString();
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, "");
			share.putExtra(Intent.EXTRA_TEXT, sharedText);
			startActivity(Intent.createChooser(share, getString(R.string.share_using)));
			AppUtils.onActionPerformed();
		});

		copyButton.setOnClickListener(v -> {
			// Builds the same text as the share button. The toast is shown before the clip is set,
			// including when no clipboard service is returned.
			String copiedText = srcLangName +
					System.getProperty("line.separator") +
					System.getProperty("line.separator") +
					inputText.getText().toString() +
					System.getProperty("line.separator") +
					System.getProperty("line.separator") +
					targetLangName +
					System.getProperty("line.separator") +
					System.getProperty("line.separator") +
					outputText.getText().toString();
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("label", copiedText);
			Toast.makeText(TranslatorActivity.this, "Copy to clipboard", Toast.LENGTH_SHORT).show();
			if (clipboard != null) {
				clipboard.setPrimaryClip(clip);
			}


			AppUtils.onActionPerformed();
		});

		fullViewButton.setOnClickListener(v -> {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// On API level 21 or higher a new full-screen dialog is created for each click.
				fullViewDialog = new Dialog(TranslatorActivity.this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
			}
			fullViewDialog.setContentView(R.layout.pdf_layout);
			ImageView close
					= fullViewDialog.findViewById(R.id.clear_text);
			// Each text is shown under its language name. The source
			// text goes in the first_language views and the translation in the second_language
			// views.
			final TextView sourceHeading = fullViewDialog.findViewById(R.id.first_language_heading);
			final TextView sourceView = fullViewDialog.findViewById(R.id.first_language_text);
			final TextView translationHeading = fullViewDialog.findViewById(R.id.second_language_heading);
			final TextView translationView = fullViewDialog.findViewById(R.id.second_language_text);
			fullViewDialog.show();
			// The texts are trimmed for this view only; the fields on the main screen keep their
			// original text.
			String translatedText = outputText.getText().toString().trim();
			String sourceText = inputText.getText().toString().trim();
			sourceView.setMovementMethod(new ScrollingMovementMethod());
			sourceView.setVerticalScrollBarEnabled(true);
			sourceView.setText(sourceText);
			translationView.setMovementMethod(new ScrollingMovementMethod());
			translationView.setVerticalScrollBarEnabled(true);
			translationView.setText(translatedText);
			sourceHeading.setText(srcLangName);
			translationHeading.setText(targetLangName);

			// The close handler receives the activity, which holds the open dialog in
			// fullViewDialog.
			close.setOnClickListener(new FullViewCloseListener(this));

			AppUtils.onActionPerformed();
		});

		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears both texts and starts the camera screen with the two language names as
				// "L1" and "L2". Its result comes back under request code 1110 in
				// onActivityResult.
				Toast.makeText(TranslatorActivity.this, "You need to first select Language otherwise default language will be selected! ", Toast.LENGTH_LONG).show();
				inputText.setText("");
				outputText.setText("");
				Intent i = new Intent(TranslatorActivity.this, CameraActivity.class);
				// Key and value are actually passed as Intent-Extras
				i.putExtra("L1", srcLangName);
				i.putExtra("L2", targetLangName);

				startActivityForResult(i, 1110);


				AppUtils.onActionPerformed();
			}
		});

		swapLanguagesButton.setOnClickListener(new SwapLanguagesClickListener(this));
		AppUtils.trackScreen(this, "Translator Fragment");

		// When the keyboard shows, the bottom bar is hidden and the input container gets weight 2;
		// when the keyboard hides, the bar returns and the weight goes back to 1. Height 0 lets
		// the LinearLayout split space by weight. The watcher is unregistered in onDestroy.
		KeyboardVisibilityWatcher.register(TranslatorActivity.this, new KeyboardVisibilityWatcher.VisibilityListener() {
			@Override
			public void onVisibilityChanged(boolean isVisible) {
				if (isVisible) {


					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							0,
							2.0f
					);
					findViewById(R.id.bottom_lay_home).setVisibility(View.GONE);
					findViewById(R.id.textToTranslate1).setLayoutParams(params);
					if (bottomHomeLayout.getVisibility() == View.VISIBLE) {
						bottomHomeLayout.setVisibility(View.GONE);
					}

				} else {
					findViewById(R.id.bottom_lay_home).setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							0,
							1.0f
					);
					findViewById(R.id.textToTranslate1).setLayoutParams(params);
					if (bottomHomeLayout.getVisibility() == View.GONE) {
						bottomHomeLayout.setVisibility(View.VISIBLE);

					}

				}

			}
		});


	}

	/**
	 * Reads the six language values from prefs into the fields, loads both flag images through
	 * AppUtils.loadImage and sets both labels. It needs prefs and the flag and label views, so it
	 * cannot run before onCreate has set them. The two saved texts are read with "" as the
	 * default.
	 */
	public final void loadState() {

		String translateText = prefs.prefs.getString("translate_text", "");
		String translatedText = prefs.prefs.getString("translated_txt", "");

		srcLangCode = prefs.getSourceLangCode();
		targetLangCode = prefs.getTargetLangCode();
		srcFlagName = prefs.getSourceLangFlag();
		srcLangName = prefs.getSourceLangName();
		targetLangName = prefs.getTargetLangName();
		targetFlagName = prefs.getTargetLangFlag();


		AppUtils.loadImage(srcFlagName, sourceFlag, this);
		AppUtils.loadImage(targetFlagName, targetFlag, this);
		sourceLanguageLabel.setText(srcLangName);
		targetLanguageLabel.setText(targetLangName);

	}

	@Override
	public void onSpeak(String languageCode, String text) {

	}

	@Override
	public void onTextClick(String text) {
		// Replaces the input with the tapped text; no translation is started.
		inputText.setText("");
		inputText.setText(text);
	}


	@Override
	public void onItemDeleted(int position, ConnectionParams item) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 carries speech recognizer results.
		if (requestCode == 1) {

			// Only a successful result with data opens the picker; a cancelled recognition does
			// nothing.
			if ((resultCode == RESULT_OK) && (data != null)) {

				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.dialog_matches_frag);
				dialog.setTitle(getString(R.string.select_matching_text));
				ListView matchList = dialog.findViewById(R.id.list);
				// The recognizer's candidate phrases are listed in a dialog, and tapping one puts
				// it in the input and translates it.
				final ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, matches);

				matchList.setAdapter(arrayAdapter);

				matchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						dialog.dismiss();

						// Reloads the language fields from prefs so that the translation below
						// uses the stored source and target codes.
						TranslatorActivity.refreshState(TranslatorActivity.this);

						try {
							AppUtils.hideKeyboard(Objects.requireNonNull(TranslatorActivity.this));
							Toast toast;
							if (AppUtils.isNetworkAvailable(TranslatorActivity.this)) {
								if (!matchList.toString().isEmpty()) {
									inputText.setText(matches.get(position));
									translateText(srcLangCode, targetLangCode, matches.get(position));
								} else {
									toast = Toast.makeText(TranslatorActivity.this, "Please First Enter a Word!", Toast.LENGTH_SHORT);
									toast.show();


								}

							} else {
								toast = Toast.makeText(TranslatorActivity.this, "Please Check Internet Connectivity", Toast.LENGTH_SHORT);
								toast.show();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Saves after the attempt, so the chosen phrase placed in the input is
						// stored.
						saveState();
					}
				});

				dialog.show();
			}
		} else if (requestCode == 1110) {
			// For the camera result only the data is checked, not resultCode; the recognized text
			// from "valueId" goes into the input, and the detected language is only logged.
			if (data != null) {
				String value = data.getStringExtra("valueId");
				String detectedLanguage = data.getStringExtra("detectedLanguage");
				Log.e("detectedLanguage","h ="+detectedLanguage);
				inputText.setText(value);

			}
		}
	}

	/**
	 * Static wrapper that lets the anonymous list listener call loadState on the activity.
	 */
	public static void refreshState(TranslatorActivity activity) {
		activity.loadState();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onDestroy() {

		// Stopping before shutdown ends any speech in progress; shutdown then releases the engine.
		// Ads and the keyboard watcher are released before super.onDestroy.
		if (textToSpeech != null) {
			textToSpeech.stop();
			textToSpeech.shutdown();
		}


		adManager.destroy();
		KeyboardVisibilityWatcher.unregister(this);
		super.onDestroy();


	}

	@Override
	public void onInit(int status) {
		Log.e("Inside----->", "onInit");
		// On success the engine defaults to English and toasts if that voice is missing or
		// unsupported. The progress listener only logs onStart.
		if (status == TextToSpeech.SUCCESS) {
			int result = textToSpeech.setLanguage(new Locale("en"));
			if (result == TextToSpeech.LANG_MISSING_DATA) {
				Toast.makeText(this, this.getString(R.string.language_pack_missing), Toast.LENGTH_SHORT).show();
			} else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Toast.makeText(this, this.getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
			}


			textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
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


		} else {
			Log.e(TAG, "TTS Initilization Failed");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops ads and any speech, then saves, so the languages and texts survive leaving the
		// screen.
		adManager.stop();
		if (textToSpeech != null) {
			textToSpeech.stop();
		}

		saveState();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		// The permission outcome for code 101 is only logged; nothing else depends on it here.
		if (requestCode == 101) {
			Log.d("Permission ", (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) ? "Permission Granted!!" : "Permission Deny!!");
		}


	}

	@Override
	public void onResume() {
		super.onResume();
		adManager.start();
		// Saves the current fields and texts, then reloads the languages from the values just
		// written.
		saveState();
		loadState();

	}

	public final void speakInputText() {
		// Mirrors the output speak handler, but uses the source code as the Locale and the input
		// text.
		int result = textToSpeech.setLanguage(new Locale(srcLangCode));
		if (result == TextToSpeech.LANG_MISSING_DATA) {
			Toast.makeText(TranslatorActivity.this, TranslatorActivity.this.getString(R.string.language_pack_missing), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
			startActivity(intent);
		} else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
			Toast.makeText(TranslatorActivity.this, TranslatorActivity.this.getString(R.string.language_not_supported), Toast.LENGTH_SHORT).show();
		} else {
			String text = inputText.getText().toString();
			speechParams.put("utteranceId", "UniqueID");
			textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, speechParams);
		}
	}

	public final void translateText(String currentLangCode, String targetLangCode, String text) throws UnsupportedEncodingException {
		// URL = prefix + "&sl=" + source code + "&tl=" + target code + suffix + "&q=" + encoded
		// text. The codes are inserted as they are; URLEncoder turns "how are you" into
		// "how+are+you". Each call starts a new TranslateTask.
		String urlPrefix = AppUtils.getTranslateUrl();
		String urlSuffix = AppUtils.getTranslateParams();

		String url = urlPrefix + "&sl=" + currentLangCode + "&tl=" + targetLangCode + urlSuffix + "&q=" + URLEncoder.encode(text, "UTF-8");
		new TranslateTask().execute(url);
	}

	@SuppressLint("StaticFieldLeak")
	public class TranslateTask extends AsyncTask<String, String, String> {
		@Override
		public String doInBackground(String... urls) {
			StringBuilder response = new StringBuilder();
			HttpURLConnection connection = null;
			try {
				URL url = new URL(urls[0]);

				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestProperty("User-Agent", "Mozilla/5.0");
				// Response lines are joined with no separator before being parsed as JSON.
				BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String inputline;
				while ((inputline = in.readLine()) != null)
					response.append(inputline);

				in.close();
				// Expects an object with a "sentences" array. Each element with both "trans" and
				// "orig" adds " " + trans. For
				// [{trans:"Hola",orig:"Hello"},{trans:"mundo",orig:"world"}] this builds " Hola
				// mundo", which is returned trimmed as "Hola mundo". A missing key throws
				// JSONException, which ends the loop and keeps the parts built so far.
				try {
					translatedResult = "";
					String TAG_SENTENCES = "sentences";
					JSONObject jobject = new JSONObject(response.toString());
					JSONArray jarray = jobject.getJSONArray(TAG_SENTENCES);
					String TAG_TRANS = "trans";
					String TAG_ORIG = "orig";
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject object = jarray.getJSONObject(i);
						String trans = object.getString(TAG_TRANS);
						String orig = object.getString(TAG_ORIG);
						// A JSON null value reads back as the text "null", so such elements are
						// skipped.
						if ((trans != null) && (!trans.equals("null")))
							if ((orig != null) && (!orig.equals("null")))
								translatedResult += " " + trans;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.e("res","hhhh"+response);
				return translatedResult.trim();

			} catch (Exception e) {
				// After a failure, an empty translation is returned below and shown by
				// onPostExecute.
				Log.e("Error: ", e.getMessage());
				// Toasts need the main thread
				runOnUiThread(() -> Toast.makeText(TranslatorActivity.this, "Some thing wrong!", Toast.LENGTH_SHORT).show());
				progressDialog.dismiss();
			} finally {
				if (connection != null) {
					// The connection is closed on both the success and the failure path.
					connection.disconnect();
				}
			}

			return "";
		}

		@Override
		public void onProgressUpdate(String... progress) {
		}


		@Override
		public void onPostExecute(String result) {
			// Runs on the main thread with the value returned from doInBackground, which is ""
			// after a failure, so the output field is cleared in that case.
			translatedResult = result;
			outputText.setText(result);
			Log.e("res", "k=" + result);

			progressDialog.dismiss();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			// Dismisses the progress dialog so it is not left showing when the task is cancelled.
			progressDialog.dismiss();
		}


	}
}
