/*
 * Ad listener for the rate-us dialog's loader; both failure callbacks ignore the error, leaving
 * the ad container untouched when loading fails.
 */
package app.prefs;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class RateUsAdListener extends AdListener {
    public final RateUsDialog owner;

    public RateUsAdListener (RateUsDialog dialog)
    {
        owner = dialog;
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
