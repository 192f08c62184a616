/*
 * Stand-in for Fabric Crashlytics (not served): the members the app calls, writing to the log
 * instead of sending reports.
 */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.w(TAG, message);
    }

    public static void logException(Throwable error) {
        Log.e(TAG, "non-fatal error", error);
    }
}
