// Stand-in for the StartApp SDK, which no registry here serves: a banner is a plain labelled view
// that loads when the SDK was started with an app id and fails otherwise, on the main thread.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends TextView {
    public Banner(Context context, BannerListener listener) {
        super(context);
        setText("StartApp banner");
        setBackgroundColor(Color.parseColor("#B3E5FC"));
        setTextColor(Color.BLACK);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (StartAppSDK.appId != null && !StartAppSDK.appId.isEmpty()) listener.onReceiveAd(this);
            else listener.onFailedToReceiveAd(this);
        });
    }
}
