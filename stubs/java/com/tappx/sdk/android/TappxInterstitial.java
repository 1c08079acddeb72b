// Stand-in for the Tappx SDK, which no registry here serves: an interstitial loads when it has a
// key and fails otherwise, with the result on the main thread; show() notes the ad in the log and
// reports it shown.
package com.tappx.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TappxInterstitial {
    private final String key;
    private TappxInterstitialListener listener;
    private boolean loaded;

    public TappxInterstitial(Context context, String key) {
        this.key = key;
    }

    public void setListener(TappxInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = key != null && !key.isEmpty();
            if (listener == null) return;
            if (loaded) listener.onInterstitialLoaded(this);
            else listener.onInterstitialLoadFailed(this, TappxAdError.DEVELOPER_ERROR);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Log.i("AdStandIn", "Tappx interstitial shown: " + key);
        if (listener != null) listener.onInterstitialShown(this);
    }
}
