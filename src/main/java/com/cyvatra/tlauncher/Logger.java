/*
 * Writes log lines under the one tag TL. The two-argument forms put the caller's tag before the
 * message.
 */
package com.cyvatra.tlauncher;

import android.util.Log;

public class Logger {
    public static final String TAG = "TL";

    public static void e(String tag, String message, Throwable error) {
        Log.e(TAG, tag + ": " + message, error);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }
}
