package com.torlavel.voicetranslation.livechat.actvities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.CallState;
import app.prefs.PrefsStore;

import com.torlavel.voicetranslation.R;

/**
 * Live chat home: hosts HomeFragment and offers the profile and log-out menu items.
 */
public class HomeActivityLiveChat extends AppCompatActivity {

    /** The options menu's profile item; HomeFragment hides it while searching. */
    public static MenuItem miProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_live_chat);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new HomeFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_live_chat, menu);
        miProfile = menu.findItem(R.id.action_profile);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_profile) {
            // Opens the profile form inside HomeFragment.
            HomeFragment.changeLayputBtn.performClick();
            return true;
        } else if (id == R.id.action_logout) {
            // The login screen's onResume does the actual sign-out.
            CallState.signOutPending = true;
            new PrefsStore(this).setUserCreated(false);
            startActivity(new Intent(this, LoginActivityLiveChat.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
