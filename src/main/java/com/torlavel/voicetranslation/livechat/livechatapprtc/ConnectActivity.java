package com.torlavel.voicetranslation.livechat.livechatapprtc;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.CallState;

import com.torlavel.voicetranslation.R;

/**
 * Call screen for a matched user, started with the extras "userName", "callid" and "userid".
 */
public class ConnectActivity extends AppCompatActivity {

    public String userName, callid, userid;
    public TextView tvUserName, tvCallId;
    public Button btnEndCall, btnReport;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        userName = getIntent().getStringExtra("userName");
        callid = getIntent().getStringExtra("callid");
        userid = getIntent().getStringExtra("userid");

        tvUserName = findViewById(R.id.tv_user_name);
        tvCallId = findViewById(R.id.tv_call_id);
        btnEndCall = findViewById(R.id.btn_end_call);
        btnReport = findViewById(R.id.btn_report);
        tvUserName.setText(userName);
        tvCallId.setText(callid);

        btnEndCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeFragment.onResume runs the report flow for the partner.
                CallState.reportPending = true;
                finish();
            }
        });
    }
}
