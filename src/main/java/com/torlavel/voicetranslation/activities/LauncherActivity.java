package com.torlavel.voicetranslation.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.RateUsDialog;
import app.settings.SettingsFragment;

import com.torlavel.voicetranslation.R;
import com.torlavel.voicetranslation.livechat.actvities.LoginActivityLiveChat;

/**
 * Launcher: opens the translator, the interpreter, the live chat and the settings.
 */
public class LauncherActivity extends AppCompatActivity {

    public TextView txtToolbarTitle;
    public Button btnTranslator, btnInterpreter, btnLiveChat, btnSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        txtToolbarTitle = findViewById(R.id.txt_toolbar_title);
        btnTranslator = findViewById(R.id.btn_translator);
        btnInterpreter = findViewById(R.id.btn_interpreter);
        btnLiveChat = findViewById(R.id.btn_live_chat);
        btnSettings = findViewById(R.id.btn_settings);

        btnTranslator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LauncherActivity.this, TranslatorActivity.class));
            }
        });
        btnInterpreter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LauncherActivity.this, InterpreterActivity.class));
            }
        });
        btnLiveChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LauncherActivity.this, LoginActivityLiveChat.class));
            }
        });
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new SettingsFragment())
                        .commit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Asks for a rating until the user has agreed once; the dialog finishes this activity.
        if (getSharedPreferences("Interpreter", Context.MODE_PRIVATE).getInt("show_rating", 0) == 1) {
            super.onBackPressed();
        } else {
            new RateUsDialog(this).show();
        }
    }
}
