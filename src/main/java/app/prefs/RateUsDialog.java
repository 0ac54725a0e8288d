/*
 * Shows a title-less rate-us dialog over an activity, applies fonts from the application object,
 * starts loading a native ad that RateUsNativeAdBinder later places in the dialog, and handles the
 * yes and no buttons. Choosing yes stores a flag in the shared "Interpreter" preferences and opens
 * the store page for this app's package; either button then finishes the host activity. The loaded
 * ad is kept in nativeAd and destroyed when the dialog stops.
 */
package app.prefs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import com.torlavel.voicetranslation.R;
import com.torlavel.voicetranslation.controller.ApplicationController;

public class RateUsDialog extends Dialog implements
        android.view.View.OnClickListener {

    public UnifiedNativeAd nativeAd;
    public Activity activity;
    public Button yesButton, noButton;
    public ApplicationController app;

    public RateUsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; the window rejects it once
        // content is installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_us_dialog);
        // app must be set before the ad arrives, because the binder reads its typefaces when the
        // load completes.
        app = (ApplicationController) activity.getApplicationContext();

        TextView description = (TextView) findViewById(R.id.txt_dia);
        TextView headline = (TextView) findViewById(R.id.header);
        headline.setTypeface(app.headingTypeface);
        description.setTypeface(app.bodyTypeface);
        Activity parent = activity;
        String adUnitId = parent.getResources().getString(R.string.native_id);
        Preconditions.checkNotNull(parent, "context cannot be null");
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(parent, adUnitId);
        RateUsNativeAdBinder adBinder = new RateUsNativeAdBinder(this);
        loaderBuilder.forUnifiedNativeAd(adBinder);
        RateUsAdListener adListener = new RateUsAdListener(this);
        loaderBuilder.withAdListener(adListener);
        AdLoader adLoader = loaderBuilder.build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = requestBuilder.build();
        // Loading is asynchronous; RateUsNativeAdBinder runs later and fills the dialog's ad
        // container.
        adLoader.loadAd(adRequest);

        yesButton = (Button) findViewById(R.id.btn_yes);
        noButton = (Button) findViewById(R.id.btn_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_yes:
                SharedPreferences prefs = activity.getSharedPreferences("Interpreter", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Written with commit so the flag is stored before the activity is finished below.
                editor.putInt("show_rating", 1);
                editor.commit();

                //user want to review, so i show him market
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(new StringBuilder("market://details?id=").append(activity.getPackageName()).toString()));
                // Without an app that can open store links the intent cannot resolve; the
                // exception is swallowed and the activity is still finished.
                try {
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // no app-store app on this device
                }
                activity.finish();
                break;
            case R.id.btn_no:
                dismiss();
                activity.finish();
                break;

        }
        // Runs after every click, so on the no path dismiss is reached a second time after the
        // call inside the case.
        dismiss();
    }

    @Override
    public void onStop() {
        // The dialog is shown once, so its native ad is released when it closes.
        if (nativeAd != null) {
            // nativeAd stays null when no ad has loaded, hence the check.
            nativeAd.destroy();
        }
        super.onStop();
    }
}
