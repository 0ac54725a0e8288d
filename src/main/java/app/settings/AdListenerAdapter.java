/*
 * Ad listener for the settings fragment's loader; both failure callbacks ignore the error and no
 * reference to the fragment is kept.
 */
package app.settings;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdListenerAdapter extends AdListener {
    public AdListenerAdapter (SettingsFragment fragment)
    {
    }
    @Override
    public void onAdFailedToLoad(int error)
    {
    }
    @Override
    public void onAdFailedToLoad(LoadAdError error)
    {

    }

}
