package com.torlavel.voicetranslation.livechat.actvities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.PrefsStore;

import com.google.firebase.auth.FirebaseAuth;
import com.torlavel.voicetranslation.R;

/**
 * Creates an email/password account; on success it continues like a successful email login.
 */
public class SignUpActivityLiveChat extends AppCompatActivity {

    public EditText inputEmail, inputPassword;
    public Button btnSignUp;
    public RelativeLayout progressBar;
    public PrefsStore prefrence;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        inputEmail = findViewById(R.id.input_email);
        inputPassword = findViewById(R.id.input_password);
        btnSignUp = findViewById(R.id.btn_signup);
        progressBar = findViewById(R.id.progress_parent_relative_layout);
        prefrence = new PrefsStore(this);

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = inputEmail.getText().toString();
                String password = inputPassword.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(getApplicationContext(), "Enter email address!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getApplicationContext(), "Enter password!", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                        .addOnCompleteListener(SignUpActivityLiveChat.this, task -> {
                            progressBar.setVisibility(View.GONE);
                            if (!task.isSuccessful()) {
                                Toast.makeText(SignUpActivityLiveChat.this, "Sign Up Failed !", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SignUpActivityLiveChat.this, "Signed In Succefully!", Toast.LENGTH_SHORT).show();
                                prefrence.setEmail(email);
                                prefrence.setUserCreated(true);
                                startActivity(new Intent(SignUpActivityLiveChat.this, HomeActivityLiveChat.class));
                                finish();
                            }
                        });
            }
        });
    }
}
