/*
 * Stand-in for Airship's logger (see UAirship in this folder): writes to the Android log.
 */
package com.urbanairship;

import android.util.Log;

public final class UALog {

    private static final String TAG = "UALib";

    private UALog() {
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
