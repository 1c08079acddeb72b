// Stand-in for the AdMob SDK, which no registry here serves.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        Log.i("AdStandIn", "AdMob initialized: " + applicationId);
    }
}
