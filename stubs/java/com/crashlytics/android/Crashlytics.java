// Stand-in for the Crashlytics SDK, which no registry here serves: reported exceptions go to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Non-fatal: " + throwable, throwable);
    }
}
