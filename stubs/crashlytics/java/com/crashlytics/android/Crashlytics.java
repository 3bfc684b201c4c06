/*
 * Stand-in for Fabric Crashlytics (com.crashlytics.android.Crashlytics), whose repository is gone.
 * Own small code with only the member the app calls: a reported exception goes to the log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    /** Records a caught exception that did not crash the app: here, logs it with its stack trace. */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
