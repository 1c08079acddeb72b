/*
 * Wraps a StartApp interstitial and banner. loadAd initialises the SDK, turns off its splash, and
 * requests an interstitial; it emits this object when the ad arrives, or completes and reports an
 * error when the request fails. loadBanner initialises the SDK in the same way and emits a Banner
 * view at once, before that banner has loaded. show() displays the stored interstitial only when
 * it is ready and the app is not exiting. The ad field ties the three methods together: loadBanner
 * reuses an existing instance, and show() reads whichever one is stored.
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
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import io.reactivex.Observable;

public class StartAppInterstitialAd extends AdIdentity {
    /**
     * StartApp keys read on every load; null when none are configured.
     */
    @Nullable
    IStartApp keys;
    /**
     * Interstitial shared by loadAd, loadBanner and show(); null until one of the load methods
     * builds it.
     */
    @Nullable
    StartAppAd ad;

    public StartAppInterstitialAd() {
        this.name = "startapp";
    }

    @Override
    public final Observable<AdIdentity> loadAd(Context context) {
        return Observable.create(emitter -> {
            try {
                this.context = context;
                if (this.context != null) {
                    keys = AdManager.getStartApp(context);
                    // When keys are missing or the inherited loaded field is set, nothing is
                    // requested and this object is emitted straight away, so show() works only if
                    // ad was built earlier.
                    if (keys != null && loaded == null) {
                        Logger.e("Keys STARTAPP: " + keys.appID() + " | " + keys.developerID());
                        // The interstitial path casts to Activity, while loadBanner passes the
                        // plain context.
                        StartAppSDK.init((Activity) context, keys.developerID(), keys.appID(), false);
                        // Disabled here so the SDK does not show its own splash when the
                        // interstitial is set up.
                        StartAppAd.disableSplash();
                        ad = new StartAppAd(context);

                        ad.loadAd(new AdEventListener() {
                            @Override
                            public void onReceiveAd(Ad ad) {
                                Logger.e("startapp loaded");
                                // Emits without completing, so the stream stays open after a load.
                                emitter.onNext(StartAppInterstitialAd.this);
                                if (ADpps.sInterstitialListener != null)
                                    ADpps.sInterstitialListener.onAdLoaded(name);
                            }

                            @Override
                            public void onFailedToReceiveAd(Ad ad) {
                                Logger.e("Native STARTAPP ERROR: " + ad.getErrorMessage());
                                // Completes before the global listener receives the error with
                                // StartApp's message.
                                emitter.onComplete();
                                if (ADpps.sInterstitialListener != null)
                                    ADpps.sInterstitialListener.onAdError(name, new AdException(ad.getErrorMessage()));
                            }
                        });
                    } else {
                        emitter.onNext(StartAppInterstitialAd.this);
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

    @Override
    public final Observable<View> loadBanner(Context context) {
        // The stream emits the banner view at once; a later load failure then completes it.
        return Observable.create(emitter -> {
            try {
                Logger.e("banner startapp load");
                if (context != null) {
                    keys = AdManager.getStartApp(context);
                    if (keys != null) {
                        StartAppSDK.init(context, keys.developerID(), keys.appID(), false);
                        StartAppAd.disableSplash();
                        // Kept when loadAd already built one, so show() still uses the loaded interstitial.
                        if (ad == null)
                            ad = new StartAppAd(context);

                        // The view is emitted before its load result arrives; a received ad is
                        // only logged.
                        emitter.onNext(new Banner(context, new BannerListener() {
                            @Override
                            public void onReceiveAd(View view) {
                                Logger.e("RECIBIDO");

                            }

                            @Override
                            public void onFailedToReceiveAd(View view) {
                                Logger.e("NO RECIBIDO");
                                // Completes after the view has already been emitted, so
                                // subscribers keep a banner that failed to load.
                                emitter.onComplete();
                            }

                            @Override
                            public void onClick(View view) {

                            }

                        }));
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

    @Override
    public void show() {
        try {
            // Without a built ad nothing is shown and no listener is told.
            if (ad != null) {
                Logger.e("MOSTRAR STARTAPP SHOW");
                // A not-ready ad, or an exiting app, means nothing is shown and no callback fires.
                if (ad.isReady() && !ADpps.sExitApp) {
                    // Close and display are forwarded to the global listener; clicks and
                    // not-displayed events are ignored.
                    ad.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            if (ADpps.sInterstitialListener != null)
                                ADpps.sInterstitialListener.onAdClose(name);
                        }

                        @Override
                        public void adDisplayed(Ad ad) {
                            if (ADpps.sInterstitialListener != null)
                                ADpps.sInterstitialListener.onAdShow(name);
                        }

                        @Override
                        public void adClicked(Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {

                        }
                    });
                }
            }
        }catch (Exception e){
            // Errors from showing are logged to the listener, if one is set, and otherwise
            // dropped.
            if(LogUtils.getInstance().getListener() != null){
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }
}
