/*
 * Wraps Google's AdMob SDK as an identity. loadAd builds an interstitial with the key from the
 * app's keys class and emits this identity once it has loaded. loadBanner builds a standard banner
 * view and emits it once it has loaded. A failed load, missing keys or an exception completes the
 * stream without an item, so a caller using concatMap over identities goes on to the next one.
 * show displays whichever interstitial the field holds, and the screen's InterstitialListener
 * hears of loading, errors, opening and closing.
 */
package com.solvefen.adpps;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.orhanobut.logger.Logger;
import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.settings.models.IAdMob;
import com.solvefen.adpps.util.LogUtils;

import io.reactivex.Observable;

/**
 * AdMob interstitial and banner, with the ad unit ids of the app's IAdMob settings. Both have to
 * be loaded on the main thread.
 */
public class AdMobAd extends AdIdentity {
    /**
     * Replaced on every loadAd subscription, so show uses the interstitial built last.
     */
    @Nullable
    InterstitialAd interstitial;

    public AdMobAd() {
        this.name = "admob";
    }

    /**
     * The same lookup as AdManager.getParse, but for IAdMob; null when the keys class lacks that
     * interface or cannot be made.
     */
    @Nullable
    private static IAdMob keys(Context context) {
        final Object instance = AdManager.newExtInstance(context);
        return instance instanceof IAdMob ? (IAdMob) instance : null;
    }

    @Override
    public final Observable<AdIdentity> loadAd(Context context) {
        // Observable.create defers all SDK work until subscription, so the ad is built on
        // whichever thread subscribes.
        return Observable.create(emitter -> {
            try {
                this.context = context;
                // A null context skips the SDK and ends the stream empty.
                final IAdMob keys = this.context != null ? keys(context) : null;
                if (keys != null) {
                    Logger.e("Load ADMOB: " + keys.interstitialKey());
                    interstitial = new InterstitialAd(context);
                    interstitial.setAdUnitId(keys.interstitialKey());
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Logger.e("admob loaded");
                            // onNext is sent without onComplete, so the stream stays open until
                            // the consumer ends it, as firstElement does after the first item.
                            emitter.onNext(AdMobAd.this);
                            if (ADpps.sInterstitialListener != null)
                                ADpps.sInterstitialListener.onAdLoaded(name);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Logger.e("ADMOB ERROR: " + errorCode);
                            // The stream ends before the listener hears of the error, so the
                            // caller may already be loading the next identity.
                            emitter.onComplete();
                            if (ADpps.sInterstitialListener != null)
                                ADpps.sInterstitialListener.onAdError(name, new AdException("AdMob error " + errorCode));
                        }

                        @Override
                        public void onAdOpened() {
                            // The SDK reports the opening, so onAdShow comes from here and not
                            // from show.
                            if (ADpps.sInterstitialListener != null)
                                ADpps.sInterstitialListener.onAdShow(name);
                        }

                        @Override
                        public void onAdClosed() {
                            if (ADpps.sInterstitialListener != null)
                                ADpps.sInterstitialListener.onAdClose(name);
                        }
                    });
                    // The load starts only after the listener is attached, so its callbacks cannot
                    // be missed.
                    interstitial.loadAd(new AdRequest.Builder().build());
                } else {
                    emitter.onComplete();
                }
            } catch (Exception e) {
                if (LogUtils.getInstance().getListener() != null) {
                    LogUtils.getInstance().getListener().onLog(e);
                }
                // An exception during key lookup or setup is logged if a log listener is set, then
                // ends the stream empty.
                emitter.onComplete();
            }
        });
    }

    @Override
    public final Observable<View> loadBanner(Context context) {
        return Observable.create(emitter -> {
            try {
                final IAdMob keys = context != null ? keys(context) : null;
                if (keys != null) {
                    final AdView banner = new AdView(context);
                    // AdSize.BANNER is AdMob's standard 320x50 banner.
                    banner.setAdSize(AdSize.BANNER);
                    banner.setAdUnitId(keys.bannerKey());
                    banner.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // The view is emitted only once it holds an ad, so an empty banner is
                            // never handed on.
                            emitter.onNext(banner);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Logger.e("ADMOB BANNER ERROR: " + errorCode);
                            // A banner failure only completes the stream; banners give
                            // InterstitialListener no events.
                            emitter.onComplete();
                        }
                    });
                    banner.loadAd(new AdRequest.Builder().build());
                } else {
                    emitter.onComplete();
                }
            } catch (Exception e) {
                if (LogUtils.getInstance().getListener() != null) {
                    LogUtils.getInstance().getListener().onLog(e);
                }
                emitter.onComplete();
            }
        });
    }

    @Override
    public void show() {
        try {
            // Nothing shows before a load finished or once the user confirmed exit.
            if (interstitial != null && interstitial.isLoaded() && !ADpps.sExitApp) {
                interstitial.show();
            }
        } catch (Exception e) {
            // Failures while showing are only logged; the caller learns nothing of them.
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }
}
