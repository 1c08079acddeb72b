// Stand-in for the StartApp SDK, which no registry here serves: an interstitial loads when the SDK
// was started with an app id and fails otherwise, with the result on the main thread; showing
// notes the ad in the log and reports it displayed.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private boolean ready;

    public StartAppAd(Context context) {
    }

    // The stand-in shows no splash of its own, so there is nothing to turn off.
    public static void disableSplash() {
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
        Log.i("AdStandIn", "StartApp splash shown: " + config.appName);
    }

    public void loadAd(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = StartAppSDK.appId != null && !StartAppSDK.appId.isEmpty();
            if (ready) {
                listener.onReceiveAd(this);
            } else {
                errorMessage = "No app id";
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(AdDisplayListener listener) {
        if (!ready) {
            listener.adNotDisplayed(this);
            return;
        }
        ready = false;
        Log.i("AdStandIn", "StartApp interstitial shown: " + StartAppSDK.appId);
        listener.adDisplayed(this);
    }
}
