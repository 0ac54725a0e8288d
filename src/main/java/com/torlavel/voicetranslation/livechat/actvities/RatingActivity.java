package com.torlavel.voicetranslation.livechat.actvities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import c.f.b.c.a.e_2;
import c.f.b.c.a.j;

import com.torlavel.voicetranslation.R;
import com.google.android.gms.ads.NativeExpressAdView;

public class RatingActivity extends AppCompatActivity {

    public NativeExpressAdView nativeExpressAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        nativeExpressAdView=(NativeExpressAdView) findViewById(R.id.nativeExpress);
        e_2.a_2 adRequestBuilder = new e_2.a_2();
        // Loads an ad as soon as the screen opens; onResume requests another one, so the first
        // display brings two loads.
        nativeExpressAdView.b(new e_2(adRequestBuilder));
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
        j adView=nativeExpressAdView;
        e_2.a_2 adRequestBuilder = new e_2.a_2();
        adView.b(new e_2(adRequestBuilder));

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        nativeExpressAdView.a();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pause calls the same method as destroy, so each onResume loads the ad again.
        nativeExpressAdView.a();
    }
}
