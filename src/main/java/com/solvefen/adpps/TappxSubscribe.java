/*
 * Subscription logic for TappxAd.loadAd. It reads the Tappx key from the object returned by
 * AdManager.newExtInstance, creates a TappxInterstitial and starts its load. The SDK listener
 * turns callbacks into stream signals: a load emits the ad, and a failure completes the stream.
 * Load, failure and dismiss events are also forwarded to ADpps.sInterstitialListener. A null
 * context, a missing ITappx or any exception completes the stream with no ad, so subscribers never
 * get onError from here.
 */
package com.solvefen.adpps;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.settings.models.ITappx;
import com.solvefen.adpps.util.LogUtils;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class TappxSubscribe implements ObservableOnSubscribe
{
    private final TappxAd ad;
    private final Context context;

    private TappxSubscribe(TappxAd ad, Context ctx){
        this.ad = ad;
        this.context = ctx;
    }

    public static ObservableOnSubscribe create(final TappxAd ad, final Context ctx) {
        return new TappxSubscribe(ad, ctx);
    }

    @Override
    public final void subscribe(final ObservableEmitter emitter) throws Exception {
        try {
            // The context is set before the null check, so a null context also replaces any
            // earlier context on the ad.
            ad.context = context;
            Logger.e("Load ITappx");
            if (ad.context != null) {
                Object instance = AdManager.newExtInstance(context);
                ITappx iTappx = null;
                if (instance instanceof ITappx) {
                    iTappx = (ITappx) instance;
                }
                if (iTappx != null) {
                    Logger.e("ITappx with " + iTappx.key_tappx());
                    // Each subscription replaces any earlier interstitial, and TappxAd.show uses
                    // the one created last.
                    ad.interstitial = new TappxInterstitial(context, iTappx.key_tappx());
                    ad.interstitial.setListener(new TappxInterstitialListener() {
                        @Override
                        public void onInterstitialDismissed(TappxInterstitial interstitial) {
                            if(ADpps.sInterstitialListener != null) {
                                ADpps.sInterstitialListener.onAdClose(ad.name);
                            }
                        }

                        @Override
                        public void onInterstitialLoaded(TappxInterstitial interstitial) {
                            Logger.e("ITappx loaded");
                            // onNext is sent without onComplete, so the stream stays open after
                            // the ad is emitted.
                            emitter.onNext(ad);
                            if(ADpps.sInterstitialListener != null) {
                                ADpps.sInterstitialListener.onAdLoaded(ad.name);
                            }
                        }

                        @Override
                        public void onInterstitialLoadFailed(TappxInterstitial interstitial, TappxAdError error) {
                            Logger.e(error.name() + " | " + error.toString());
                            Logger.e("ITappx error");
                            // The stream completes before the listener is told. The listener
                            // receives a SettingsException whose text is the Tappx error's name
                            // and description.
                            emitter.onComplete();
                            if(ADpps.sInterstitialListener != null) {
                                ADpps.sInterstitialListener.onAdError(ad.name,new SettingsException(String.format("%s: %s",error.name(),error.toString())));
                            }
                        }
                        @Override
                        public void onInterstitialClicked(TappxInterstitial interstitial) {    }
                        @Override
                        public void onInterstitialShown(TappxInterstitial interstitial) {}
                    });
                    // The load starts only after the listener is attached, so no load callback is
                    // lost.
                    ad.interstitial.loadAd();

                } else {
                    emitter.onComplete();
                }
            } else {
                emitter.onComplete();
            }
        } catch (Exception e) {
            if(LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
            emitter.onComplete();
        }
    }
}
