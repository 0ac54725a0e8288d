package app.translator.core.listeners;

import android.content.DialogInterface;

import com.torlavel.voicetranslation.activities.TranslatorActivity;

/**
 * The "Close" button of the language picker dialog.
 */
public class SearchQueryListener implements DialogInterface.OnClickListener {

    public TranslatorActivity activity;

    public SearchQueryListener(TranslatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.languageDialog.dismiss();
    }
}
