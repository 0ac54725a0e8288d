/*
 * Settings screen that restores a switch from the stored notifications flag, loads a native ad
 * that SettingsNativeAdBinder shows, and offers a button that deletes all History.db records
 * through FavouritesDatabase. On Android M and later the switch toggles the stored flag only once
 * overlay permission is granted; otherwise it opens the system overlay settings and leaves the
 * switch off. onCreate must run before onCreateView, because the view code reads the PrefsStore it
 * creates. The native ad is destroyed with the fragment.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.database.FavouritesDatabase;
import app.prefs.PrefsStore;
import shared.common.util.helpers.AppUtils;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import com.torlavel.voicetranslation.R;
import com.torlavel.voicetranslation.controller.ApplicationController;

public class SettingsFragment extends Fragment {

    public PrefsStore prefs;
    public Switch microphoneSwitch;
    public View rootView;
    /**
     * Written by SettingsNativeAdBinder when an ad loads; kept so onDestroy can release it.
     */
    public UnifiedNativeAd nativeAd;
    public ApplicationController app;

    // shows a custom alert dialog with a title, a message and a coloured header
    public final void showDialog(String title, String message, final int color_backround) {
        // The content frame only gives inflation a parent for layout parameters; attachToRoot is
        // false, so the dialog layout stays detached from it.
        View dialog = getActivity().findViewById(android.R.id.content);
        LayoutInflater inflater_dailog = LayoutInflater.from(this.getContext());
        View dialogLayout = inflater_dailog.inflate(R.layout.my_dialog, (ViewGroup) dialog, false);

        TextView dialog_title = (TextView) dialogLayout.findViewById(R.id.dialog_title);
        RelativeLayout backround = (RelativeLayout) dialogLayout.findViewById(R.id.dailog_lay_color);
        TextView dialog_description = (TextView) dialogLayout.findViewById(R.id.dialog_description);
        dialog_title.setText(title);
        backround.setBackgroundColor(color_backround);
        dialog_description.setText(message);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // The custom layout replaces the builder's content, so it must be set before create().
        alertDialogBuilder.setView(dialogLayout);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Wired after show; the click dismisses through the captured final reference.
        dialogLayout.findViewById(R.id.buttonOk).setOnClickListener((v) -> alertDialog.dismiss());


    }

    public SettingsFragment() {
        // Required default constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);


        microphoneSwitch = (Switch) rootView.findViewById(R.id.microphone);


        // Needs prefs, which onCreate created before this view is built.
        updateSwitchState();


        // Set before the ad can arrive, because SettingsNativeAdBinder reads its typefaces.
        app = (ApplicationController) getActivity().getApplicationContext();


        Context context = getActivity();
        String adUnitId = getString(R.string.native_id);
        Preconditions.checkNotNull(context, "context cannot be null");
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, adUnitId);
        SettingsNativeAdBinder adBinder = new SettingsNativeAdBinder(this);
        loaderBuilder.forUnifiedNativeAd(adBinder);
        AdListenerAdapter adListener = new AdListenerAdapter(this);
        loaderBuilder.withAdListener(adListener);
        AdLoader adLoader = loaderBuilder.build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = requestBuilder.build();
        // Loading is asynchronous; the binder later finds the container in rootView, which is
        // already assigned above.
        adLoader.loadAd(adRequest);


        microphoneSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Overlay permission exists only from Android M; earlier versions go straight to
                // toggling the flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(getActivity())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + "com.torlavel.voicetranslation"));
                        // 2511 is the request code onActivityResult checks; the switch is forced
                        // off because permission is not yet granted when this returns.
                        startActivityForResult(intent, 2511);
                        microphoneSwitch.setChecked(false);


                    } else {

                        // Toggles from the stored value, not the switch's own state: stored false
                        // becomes true and the switch is checked, stored true becomes false.
                        if (!prefs.isNotificationsEnabled()) {
                            microphoneSwitch.setChecked(true);
                            prefs.setNotificationsEnabled(true);
                        } else {
                            microphoneSwitch.setChecked(false);
                            prefs.setNotificationsEnabled(false);

                        }

                        // Re-reads the stored flag so the switch ends in agreement with
                        // preferences whatever the click left it showing.
                        updateSwitchState();
                        AppUtils.onActionPerformed();


                    }

                } else {
                    if (!prefs.isNotificationsEnabled()) {
                        microphoneSwitch.setChecked(true);
                        prefs.setNotificationsEnabled(true);


                    } else {
                        microphoneSwitch.setChecked(false);
                        prefs.setNotificationsEnabled(false);

                    }

                    updateSwitchState();

                }


            }
        });



        // Deletes every row in History.db if there is any and reports which case happened.
        rootView.findViewById(R.id.image_delete_history).setOnClickListener((v) -> {

            String deliete_histy = "Translation history deleted from your device. ";
            String message_history = " No Translation history Found from your device.";
            String title = "";
            int color = 0;
            // Opened fresh on each click and closed in both branches below.
            FavouritesDatabase fv = new FavouritesDatabase(getContext(), "History.db");


            // With zero rows nothing is deleted and the no-history dialog in the primary colour
            // appears instead of the red one.
            if (fv.getAll().size() > 0) {
                fv.deleteAllRecords();
                fv.close();

                title = getString(R.string.action_clear_history);
                color = getActivity().getResources().getColor(R.color.red);
                showDialog(title, deliete_histy, color);
            } else {
                fv.close();
                title = getString(R.string.no_history);
                color = getActivity().getResources().getColor(R.color.colorPrimary);
                showDialog(title, message_history, color);
            }

            // Runs in both branches, whether or not anything was deleted.
            AppUtils.onActionPerformed();
        });


        return rootView;
    }

    /**
     * Mirrors the stored flag onto the switch; prefs must already exist, or this call fails.
     */
    public final void updateSwitchState() {
        if (prefs.isNotificationsEnabled())
            microphoneSwitch.setChecked(true);
        else
            microphoneSwitch.setChecked(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("www", "hkfff =" + false);


        // Only the overlay request is handled, and its outcome is only logged; neither the switch
        // nor the stored flag changes here, so the user taps again after granting.
        if (requestCode == 2511) {
            if (resultCode == Activity.RESULT_OK) {

                Log.e("www", "hk =" + false);
            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getActivity())) {

                    Log.e("hool", "hk =" + false);


                }
            }


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Created here because onCreateView and the click handlers use it; getContext is non-null
        // once the fragment is attached.
        prefs = new PrefsStore(getContext());


        // Sets the host activity's toolbar title, so the activity's layout must contain this view
        // or the call fails.
        TextView txt_title = (TextView) getActivity().findViewById(R.id.txt_toolbar_title);
        txt_title.setText(getString(R.string.settings));


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        //remove menu items
        menu.clear();

    }


    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            // Set only by the binder after a successful load, so it may still be null here.
            nativeAd.destroy();
        }
        super.onDestroy();

    }
}
