package app.ads;

import android.util.Log;
import android.view.View;

import c.f.b.c.a.c_2;

/**
 * Forwards banner ad events to the owning AdManager, showing the banner on load and hiding it on
 * failure.
 */
public class BannerAdListener extends c_2 {
    public final AdManager adManager;

    public BannerAdListener(AdManager adManager)    {
        super();

        this.adManager = adManager;
    }
    /**
     * Called when an ad is loaded.
     */
    @Override
    public void A() {
        Log.d("Ads","onAdLoaded");
        // The banner stays visible only while an ad is loaded, so empty space is not left on
        // screen.
        adManager.bannerView.setVisibility(View.VISIBLE);
    }

    /**
     * Called when an ad request failed.
     */
    @Override
    public void q(int p1)
    {
        Log.e("Ads",AdManager.errorMessage(adManager,p1));
        // Hiding the banner on failure keeps a blank slot from showing; nothing here reschedules a
        // retry.
        adManager.bannerView.setVisibility(View.GONE);
    }

    /**
     * Called when an ad is opened.
     */
    @Override
    public void K()
    {
        Log.d("Ads","onAdOpened");
    }

    /**
     * Called when the user leaves the application from an ad.
     */
    @Override
    public void x()
    {
        Log.d("Ads","onAdLeftApplication");
    }

    /**
     * Called when an ad is closed.
     */
    @Override
    public void l()
    {
        Log.d("Ads","onAdClosed");
    }
}
