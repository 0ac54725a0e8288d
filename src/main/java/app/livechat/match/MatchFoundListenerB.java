/*
 * Opens ConnectActivity for a HomeFragment when a watched Firebase Realtime Database record
 * reports wait as "false" with a non-empty secondUserid. The fragment's progress bar is then
 * hidden, and the activity gets secondUsername, that id and the fragment's callid.
 */
package app.livechat.match;

import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.torlavel.voicetranslation.livechat.actvities.HomeFragment;
import com.torlavel.voicetranslation.livechat.livechatapprtc.ConnectActivity;

public class MatchFoundListenerB implements ValueEventListener {
    public final HomeFragment fragment;

    public MatchFoundListenerB(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {

        // Only the exact text "false" ends the wait; any other value, or none, is logged as a failure.
        if(String.valueOf(dataSnapshot.child("wait").getValue()).equals("false")){
            // Stored on the fragment before the length check, so an empty id still replaces the
            // previous value.
            fragment.reportUserId= dataSnapshot.child("secondUserid").getValue().toString();


            if((fragment.reportUserId).length() >0){
                fragment.hideProgressBar();
                Intent intent = new Intent(fragment.getContext(), ConnectActivity.class);
                intent.putExtra("userName",dataSnapshot.child("secondUsername").getValue().toString());
                intent.putExtra("callid",fragment.callid);
                intent.putExtra("userid",fragment.reportUserId);
                fragment.startActivity(intent);
            }


        }else{
            // Logs the raw value, for example "failedtrue", or "failednull" when the field is
            // absent.
            fragment.Log("failed"+dataSnapshot.child("wait").getValue());
        }

    }


    /**
     * Cancellation is ignored, so the progress bar is left as it was.
     */
    @Override
    public void onCancelled(DatabaseError error) { }

}
