// Stand-in for Fabric, which no registry here serves: starting it only notes the kits in the log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    public static void with(Context context, Crashlytics... kits) {
        Log.i("Fabric", kits.length + " kit(s) started for " + context.getPackageName());
    }
}
