package app.livechat.match;

import android.content.Intent;

import c.f.e.r.a_2;
import c.f.e.r.b_2;
import c.f.e.r.t;

import com.torlavel.voicetranslation.livechat.actvities.HomeFragment;
import com.torlavel.voicetranslation.livechat.livechatapprtc.ConnectActivity;

/**
 * Opens the call screen once the watched record reports that waiting has ended and a partner id is
 * set.
 */
public class MatchFoundListenerE implements t {
    public final HomeFragment fragment;

    public MatchFoundListenerE(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDataChange(a_2 dataSnapshot) {

        // Only the exact text "false" ends the wait; any other value, or none, is logged as a failure.
        if(String.valueOf(dataSnapshot.a("wait").c()).equals("false")){
            // The partner id is stored on the fragment before the check, so an empty id still
            // overwrites the old one.
            fragment.reportUserId= dataSnapshot.a("secondUserid").c().toString();


            // An empty partner id means no match yet, so no call screen is opened.
            if((fragment.reportUserId).length() >0){
                fragment.hideProgressBar();
                Intent intent = new Intent(fragment.getContext(), ConnectActivity.class);
                intent.putExtra("userName",dataSnapshot.a("secondUsername").c().toString());
                intent.putExtra("callid",fragment.callid);
                intent.putExtra("userid",fragment.reportUserId);
                fragment.startActivity(intent);
            }


        }else{
            fragment.Log("failed"+dataSnapshot.a("wait").c());
        }

    }


    @Override
    public void onCancelled(b_2 error) { }

}
