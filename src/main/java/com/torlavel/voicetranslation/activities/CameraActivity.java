package com.torlavel.voicetranslation.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import ocr.TextRecognizer;

/**
 * Takes a photo with the system camera and returns the text found in it to TranslatorActivity:
 * "valueId" holds the text and "detectedLanguage" the source language name (extra "L1"). The
 * result is RESULT_CANCELED when no photo was taken or there is no camera app.
 */
public class CameraActivity extends AppCompatActivity {

    public static final int REQUEST_IMAGE_CAPTURE = 1;

    public String sourceLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceLanguage = getIntent().getStringExtra("L1");

        // After a recreation the camera is already open and its result is still on its way.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
            } catch (ActivityNotFoundException e) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE) {
            return;
        }
        Object photo = null;
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            photo = data.getExtras().get("data");
        }
        if (photo instanceof Bitmap) {
            String text = TextRecognizer.recognize((Bitmap) photo);
            setResult(RESULT_OK, new Intent().putExtra("valueId", text).putExtra("detectedLanguage", sourceLanguage));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
