package app.translator.core.listeners;

import android.view.View;

import com.torlavel.voicetranslation.activities.TranslatorActivity;

import shared.common.util.helpers.AppUtils;

/**
 * Exchanges the source and target language (code, name and flag), saves the pair and redraws
 * the labels and flags from it.
 */
public class SwapLanguagesClickListener implements View.OnClickListener {

    public TranslatorActivity activity;

    public SwapLanguagesClickListener(TranslatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String code = activity.srcLangCode;
        activity.srcLangCode = activity.targetLangCode;
        activity.targetLangCode = code;

        String name = activity.srcLangName;
        activity.srcLangName = activity.targetLangName;
        activity.targetLangName = name;

        String flag = activity.srcFlagName;
        activity.srcFlagName = activity.targetFlagName;
        activity.targetFlagName = flag;

        activity.saveState();
        activity.loadState();
        AppUtils.onActionPerformed();
    }
}
