// Stand-in for the StartApp SDK, which no registry here serves: init keeps the app id that later
// loads need.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    // The app id given to init; ads load only with one.
    public static String appId;

    public static void init(Context context, String developerId, String appId) {
        init(context, developerId, appId, true);
    }

    public static void init(Context context, String developerId, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }
}
