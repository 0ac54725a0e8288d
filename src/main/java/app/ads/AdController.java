/*
 * Keeps one process-wide AdController whose AdManager loads and shows interstitials; the context
 * from the first getInstance call creates it, and contexts passed later are ignored.
 */
package app.ads;

import android.content.Context;

public class AdController {
    public static  AdController instance;
    public AdManager adManager;
    public Context appContext;

    public AdController(Context context) {
        this.appContext = context.getApplicationContext();

        adManager = new AdManager(appContext);
    }

    public static AdController getInstance(
            Context context) {
        if (instance == null) {
            instance = new AdController(context);
        }

        return instance;
    }

    public void loadAd(){
          adManager.loadInterstitial(false);

    }

    /**
     * Needs an earlier loadAd to create the interstitial; after showing it, a fresh interstitial
     * is requested without auto-show.
     */
    public void showAd() {
        adManager.showInterstitial();
        adManager.loadInterstitial(false);
    }


}
