package com.torlavel.voicetranslation.controller;

import android.app.Application;
import android.graphics.Typeface;

import app.ads.AdController;

import com.facebook.FacebookSdk;

/**
 * The app's Application: holds the shared typefaces, initialises the Facebook SDK and loads the
 * first interstitial ad.
 */
public class ApplicationController extends Application {

    public Typeface headerTypeface, labelTypeface, textTypeface, languageTypeface;
    public Typeface headingTypeface, bodyTypeface, titleTypeface;

    @Override
    public void onCreate() {
        super.onCreate();
        // Platform fonts only; the app ships no font files.
        Typeface bold = Typeface.create("sans-serif", Typeface.BOLD);
        Typeface medium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        Typeface normal = Typeface.create("sans-serif", Typeface.NORMAL);
        headerTypeface = bold;
        headingTypeface = bold;
        titleTypeface = bold;
        labelTypeface = medium;
        languageTypeface = medium;
        textTypeface = normal;
        bodyTypeface = normal;

        FacebookSdk.sdkInitialize(getApplicationContext());
        AdController.getInstance(this).loadAd();
    }
}
