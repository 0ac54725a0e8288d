package shared.common.util.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.torlavel.voicetranslation.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers shared by the translator screens: connectivity and permission checks, keyboard,
 * flag images, screen and action logging, and the translate service address.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * False when there is no connectivity service or no active network, and also while a network
     * exists but is not yet connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Checks only the runtime grant of RECORD_AUDIO; it never asks for the permission.
     */
    public static boolean hasRecordPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so the keyboard
        // is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Shows the image at assetPath inside the app's assets; an empty or null path shows the arrow
     * drawable, as ContactAdapter does.
     */
    public static void loadImage(String assetPath, ImageView view, Context context) {
        if (assetPath == null || assetPath.isEmpty()) {
            view.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            return;
        }
        // A failed open or decode is only logged, and the view keeps whatever image it showed
        // before.
        try {
            InputStream inputStream = context.getAssets().open(assetPath);
            try {
                Drawable drawable = Drawable.createFromStream(inputStream, null);
                view.setImageDrawable(drawable);
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot load image " + assetPath, e);
        }
    }

    /**
     * There is no analytics service; the screen name is only logged.
     */
    public static void trackScreen(Activity activity, String screenName) {
        Log.d(TAG, "Screen: " + screenName);
    }

    public static void onActionPerformed() {
        Log.d(TAG, "User action performed");
    }

    /**
     * The translate endpoint up to and including its query part. The system property
     * "translate.url" overrides the public endpoint, so a run can point it at a local server.
     */
    public static String getTranslateUrl() {
        // The property is read on every call, so setting it at run time affects later requests.
        return System.getProperty("translate.url", "https://translate.googleapis.com/translate_a/single?client=gtx");
    }

    /**
     * Starts with "&" because it is appended after the query the URL above already opens.
     */
    public static String getTranslateParams() {
        return "&dt=t&dj=1";
    }
}
