/*
 * Shows a StartApp splash screen. loadAd initialises the StartApp SDK with keys from
 * AdManager.getStartApp and emits this object straight away, without loading an ad first. show()
 * then calls StartAppAd.showSplash with the app's name and launcher icon. Both methods cast the
 * stored context to Activity; a different context throws, and the catch blocks absorb the failure.
 */
package com.solvefen.adpps;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.settings.models.IStartApp;
import com.solvefen.adpps.util.LogUtils;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import io.reactivex.Observable;

public class SplashStartAppAd extends AdIdentity {
    /**
     * StartApp keys from the last loadAd; null when none are configured.
     */
    @Nullable
    IStartApp keys;

    public SplashStartAppAd() {
        this.name = "splashstartapp";
    }

    @Override
    public final Observable<AdIdentity> loadAd(Context context) {
        return Observable.create(emitter -> {
            try {
                this.context = context;
                if (this.context != null) {
                    keys = AdManager.getStartApp(context);
                    if (keys != null) {
                        Logger.e("Keys STARTAPP: " + keys.appID() + " | " + keys.developerID());
                        // A context that is not an Activity throws here, and the catch completes
                        // the stream empty.
                        StartAppSDK.init((Activity) context, keys.developerID(), keys.appID());
                        // Emits right after SDK init and never completes on this path.
                        emitter.onNext(SplashStartAppAd.this);

                    } else {
                        emitter.onComplete();
                    }
                } else {
                    emitter.onComplete();
                }
            } catch (Exception e) {
                if(LogUtils.getInstance().getListener() != null){
                    LogUtils.getInstance().getListener().onLog(e);
                }
                emitter.onComplete();
            }
        });
    }

    @Nullable
    @Override
    public final Observable<View> loadBanner(Context context) {
        // No banner for this type; callers receive null.
        return null;
    }

    @Override
    public void show() {
        try {
            // Does nothing while context is null.
            if (context != null) {
                SplashConfig splashConfig = new SplashConfig()
                        .setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName(context.getResources().getString(R.string.app_name))
                        .setLogo(R.drawable.ic_launcher);
                // Uses the context stored by loadAd, which must be an Activity for this cast.
                StartAppAd.showSplash((Activity) context, null, splashConfig);
            }
        }catch (Exception e){
            if(LogUtils.getInstance().getListener() != null){
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }
}
