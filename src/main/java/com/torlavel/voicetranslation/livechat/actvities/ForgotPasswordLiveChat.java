package com.torlavel.voicetranslation.livechat.actvities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.torlavel.voicetranslation.R;

/**
 * Sends a password reset email to the address entered.
 */
public class ForgotPasswordLiveChat extends AppCompatActivity {

    public EditText inputEmail;
    public Button btnReset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        inputEmail = findViewById(R.id.input_email);
        btnReset = findViewById(R.id.btn_reset_password);

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = inputEmail.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(getApplicationContext(), "Enter email address!", Toast.LENGTH_SHORT).show();
                    return;
                }
                FirebaseAuth.getInstance().sendPasswordResetEmail(email)
                        .addOnCompleteListener(ForgotPasswordLiveChat.this, task -> {
                            if (task.isSuccessful()) {
                                Toast.makeText(ForgotPasswordLiveChat.this, "Password reset email sent!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ForgotPasswordLiveChat.this, "Failed to send reset email!", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
}
