// Stand-in for the class the mobile ads SDK's log helpers were merged into (obfuscated name com.facebook.login.u, nested d_2): plain android.util.Log calls.
package com.facebook.login;

import android.util.Log;

public class u {

    private u() {
    }

    public static class d_2 {

        private static final String TAG = "Ads";

        private d_2() {
        }

        /** Logs a warning. */
        public static void G1(String message, Throwable error) {
            Log.w(TAG, message, error);
        }

        /** Logs an error. */
        public static void E1(String message, Throwable error) {
            Log.e(TAG, message, error);
        }

        /** Logs a warning. */
        public static void K1(String message, Throwable error) {
            Log.w(TAG, message, error);
        }
    }
}
