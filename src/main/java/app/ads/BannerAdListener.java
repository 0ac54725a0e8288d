package app.ads;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Forwards banner ad events to the owning AdManager, showing the banner on load and hiding it on
 * failure.
 */
public class BannerAdListener extends AdListener {
    public final AdManager adManager;

    public BannerAdListener(AdManager adManager)    {
        super();

        this.adManager = adManager;
    }
    /**
     * Called when an ad is loaded.
     */
    @Override
    public void onAdLoaded() {
        Log.d("Ads","onAdLoaded");
        // The banner stays visible only while an ad is loaded, so empty space is not left on
        // screen.
        adManager.bannerView.setVisibility(View.VISIBLE);
    }

    /**
     * Called when an ad request failed.
     */
    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        Log.e("Ads",AdManager.errorMessage(adManager,errorCode));
        // Hiding the banner on failure keeps a blank slot from showing; nothing here reschedules a
        // retry.
        adManager.bannerView.setVisibility(View.GONE);
    }

    /**
     * Called when an ad is opened.
     */
    @Override
    public void onAdOpened()
    {
        Log.d("Ads","onAdOpened");
    }

    /**
     * Called when the user leaves the application from an ad.
     */
    @Override
    public void onAdLeftApplication()
    {
        Log.d("Ads","onAdLeftApplication");
    }

    /**
     * Called when an ad is closed.
     */
    @Override
    public void onAdClosed()
    {
        Log.d("Ads","onAdClosed");
    }
}
