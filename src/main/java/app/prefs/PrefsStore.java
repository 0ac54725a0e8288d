/*
 * Wraps the private "Interpreter" preferences file with typed getters that fall back to fixed
 * defaults (an English-to-Hindi language pair with matching flag asset paths, empty strings, false
 * flags) and setters that write through one editor made in the constructor. Each setter commits
 * synchronously, so the value is on disk before the call returns. RateUsDialog opens the same file
 * by name and writes its own rating key into it.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;

import com.torlavel.voicetranslation.controller.ApplicationController;

public class PrefsStore {
    public Context context;
    public SharedPreferences prefs;
    /**
     * One editor is reused by every setter; each put is followed by commit, so no change stays
     * pending between calls.
     */
    public SharedPreferences.Editor editor;
    public int counter = 0;

    public PrefsStore(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("Interpreter", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getSourceLangCode() {
        return prefs.getString("src_lang_code_pref", "en");
    }

    public String getTargetLangCode() {
        return prefs.getString("target_lang_code_pref", "hi");
    }

    public String getSourceLangName() {
        return prefs.getString("src_lang_name_pref", "English");
    }

    public String getSourceLangFlag() {
        return prefs.getString("src_lang_flag_pref", "flags/flag_united_kingdom.png");
    }

    public String getTargetLangName() {
        ApplicationController controller = (ApplicationController) FacebookSdk.getApplicationContext();
        return prefs.getString("target_lang_name_pref", "Hindi");

    }

    public String getInterest() {
        return prefs.getString("interest", "");
    }

    public String getEmail() {
        return prefs.getString("email", "");
    }



    public String getTargetLangFlag() {
        return prefs.getString("target_lang_flag_pref", "flags/flag_india.png");
    }

    public boolean isNotificationsEnabled() {

        // Reads false until setNotificationsEnabled has stored a value; SettingsFragment uses this
        // flag to drive its switch.
        return prefs.getBoolean("noti_per", false);
    }


    public boolean isPurchased() {

        return prefs.getBoolean("purchase_app", false);
    }
    public void setEmail(String email) {
        editor.putString("email", email);
        editor.commit();
    }
    public void setNotificationsEnabled(Boolean enabled) {

        editor.putBoolean("noti_per", enabled);
        editor.commit();
    }

    public void setPurchased(boolean purchased) {

        editor.putBoolean("purchase_app", purchased);
        editor.commit();
    }

    public void setUserCreated(boolean created) {
        editor.putBoolean("user_ created", created);
        editor.commit();
    }
}
