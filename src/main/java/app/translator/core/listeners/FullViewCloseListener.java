package app.translator.core.listeners;

import android.view.View;

import com.torlavel.voicetranslation.activities.TranslatorActivity;

/**
 * Closes the full-screen view of the source text and its translation.
 */
public class FullViewCloseListener implements View.OnClickListener {

    public TranslatorActivity activity;

    public FullViewCloseListener(TranslatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fullViewDialog.dismiss();
    }
}
