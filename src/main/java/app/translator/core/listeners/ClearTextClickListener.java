package app.translator.core.listeners;

import android.view.View;

import com.torlavel.voicetranslation.activities.TranslatorActivity;

/**
 * Empties the translator's input and output text.
 */
public class ClearTextClickListener implements View.OnClickListener {

    public TranslatorActivity activity;

    public ClearTextClickListener(TranslatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputText.setText("");
        activity.outputText.setText("");
    }
}
