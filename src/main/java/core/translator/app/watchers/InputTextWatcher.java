package core.translator.app.watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.torlavel.voicetranslation.activities.InterpreterActivity;

/**
 * Switches the interpreter screen to its typing layout as soon as the input field holds text,
 * whether typed or set from a history row. Emptying the field changes nothing.
 */
public class InputTextWatcher implements TextWatcher {

    /**
     * Set once by the constructor; et_layout and mic_layout on this activity must already exist
     * before the first text change arrives.
     */
    public InterpreterActivity activity;

    public InputTextWatcher(InterpreterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including setText from a history row; only a non-empty field
        // touches the layouts.
        if (s.length() > 0) {
            activity.et_layout.setVisibility(View.VISIBLE);
            activity.mic_layout.setVisibility(View.GONE);
        }
    }
}
