/*
 * Shows a rating screen with a native express ad and an OK button that closes it. The ad is loaded
 * in onCreate and again in every onResume, and the view is destroyed in both onPause and
 * onDestroy.
 */
package com.torlavel.voicetranslation.livechat.actvities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;

import com.torlavel.voicetranslation.R;
import com.google.android.gms.ads.NativeExpressAdView;

public class RatingActivity extends AppCompatActivity {

    public NativeExpressAdView nativeExpressAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        nativeExpressAdView=(NativeExpressAdView) findViewById(R.id.nativeExpress);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // onResume runs right after onCreate, so the first display sends two ad requests into this
        // view.
        nativeExpressAdView.loadAd(adRequestBuilder.build());
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        nativeExpressAdView.loadAd(adRequestBuilder.build());

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        nativeExpressAdView.destroy();
    }
    @Override
    public void onPause() {
        super.onPause();
        // The view is destroyed on every pause; the next onResume asks it for a new ad again.
        nativeExpressAdView.destroy();
    }
}
