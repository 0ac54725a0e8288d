package app.translator.core.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import com.torlavel.voicetranslation.activities.TranslatorActivity;

import shared.common.util.helpers.AppUtils;

/**
 * Starts speech recognition in the source language; the matches come back to
 * TranslatorActivity.onActivityResult under request code 1.
 */
public class ListenSourceClickListener implements View.OnClickListener {

    public TranslatorActivity activity;

    public ListenSourceClickListener(TranslatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkAvailable(activity)) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, activity.srcLangCode);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Translation");
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
            try {
                activity.startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            Toast.makeText(activity, "Something Wrong Please Check your internet Connection!", Toast.LENGTH_SHORT).show();
        }
        AppUtils.onActionPerformed();
    }
}
