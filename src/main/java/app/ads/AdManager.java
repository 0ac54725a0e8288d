/*
 * Runs a banner view and interstitial ads. start resumes the banner and posts retryRunnable, which
 * requests an ad when online, or hides the view and reposts itself every 10000 ms when offline.
 * BannerAdListener shows or hides the view by the result, and stop cancels retries and pauses it.
 * Each loadInterstitial call builds a new interstitial, which showInterstitial then shows once it
 * has loaded.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import com.torlavel.voicetranslation.R;

public class AdManager {

    public AdView bannerView ;
    public InterstitialAd interstitialAd ;
    public Context context;
    public boolean interstitialLoaded ;
    public boolean showWhenLoaded = false;
    /**
     * Built without a Looper argument, so it posts to the thread that creates this AdManager, and
     * retryRunnable runs there.
     */
    public final Handler handler = new Handler();
    public int retryDelay = 3000;
    public int maxRetryDelay = 10000;
    /**
     * Maps ad error codes 0 to 3 to log text; any other code gives an empty string.
     */
    public static String errorMessage(AdManager adManager,int error){
        switch (error){

            case 0:
                return "Internal error";
            case 1:
                return "Invalid request";
            case 2:
                return "Network Error";
            case 3:
                return "No fill";
        }
        return "";
    }
    ;

    public AdManager(Context context,AdView bannerView) {

        this.context = context;
        this.bannerView = bannerView;
        this.bannerView.setVisibility(isNetworkAvailable()?View.VISIBLE:View.GONE);
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Width in dp: for example, 1080 px at density 2.75 gives 392.7, which is passed on as
        // 392.
        float adWidth = (adWidthPixels / density);
        // the returned size is not used; the fixed size below is applied
        AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(context, (int) adWidth);
        AdSize size = AdSize.MEDIUM_RECTANGLE;
        bannerView.setAdSize(size);
        bannerView.setAdListener(new BannerAdListener(this));

    }
    /**
     * Sets no banner view, so only the interstitial methods work on an AdManager built this way.
     */
    public AdManager(Context context){
        this.context = context;
    }
    public void loadInterstitial(final boolean show){
        // Set before the listener exists, so whether a load ends in a show rests on the show
        // argument, unless other code clears this flag first.
        showWhenLoaded = true;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_id));
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded()
            {
                Log.v("interstitial Ad","Loaded");
                interstitialLoaded = true;
                if(show)
                    if(showWhenLoaded){
                        showInterstitial();
                    }

            }

            @Override
            public void onAdClosed()
            {
                Log.d("interstitial Ad","Closed");
                interstitialLoaded = false;

            }


            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                Log.e("Ads","onAdFailedToLoad: " + errorMessage(AdManager.this,errorCode));
            }



        });

    }
    /**
     * Needs an earlier loadInterstitial to create interstitialAd; if that ad has not finished
     * loading, this only logs.
     */
    public void showInterstitial(){
        showWhenLoaded = true;
        if(interstitialAd.isLoaded())
            interstitialAd.show();
        else
            Log.e("interstitial Ad","No Ad");

    }

    /**
     * Call this method when done with the banner view.
     */
    public void destroy() {
        // Sets bannerView to null, so call stop first to remove any queued retry that would read
        // it.
        Log.e("Ads","Destroy");
        bannerView.destroy();
        bannerView = null;
    }


    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            Log.v("Ads","Recall");
            if (isNetworkAvailable()) {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                // When online, one request is sent and the runnable does not repost itself;
                // BannerAdListener sets visibility from the result.
                bannerView.loadAd(adRequest);
            } else {
                // When offline, retries wait maxRetryDelay, 10000 ms, and the banner stays hidden.
                retryDelay = maxRetryDelay;
                bannerView.setVisibility(View.GONE);
                handler.removeCallbacks(retryRunnable);
                handler.postDelayed(retryRunnable, retryDelay);
            }
        }
    };

    /**
     * Returns whether a network connection is available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    /**
     * Call this method to begin automatic banner loading
     */
    public void start() {
        Log.i("Ads","Starts");
        bannerView.resume();

        // Removing before posting keeps repeated start calls from queueing extra retries; a delay
        // of 0 runs the first attempt on the handler's next loop pass, not inside start.
        handler.removeCallbacks(retryRunnable);
        handler.postDelayed(retryRunnable, 0);
    }

    /**
     * Call this method to stop automatic banner loading
     */
    public void stop() {
        Log.e("Ads","Ends");
        // Cancels any queued retry, so nothing loads while the view is paused.
        handler.removeCallbacks(retryRunnable);
        bannerView.pause();
    }
}
