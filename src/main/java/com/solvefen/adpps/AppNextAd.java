/*
 * Wraps the AppNext SDK interstitial as an identity, in the same way as the AdMob identity.
 * Loading emits this identity when the placement's ad arrives. An error, missing settings or an
 * exception completes the stream empty. There is no banner, so loadBanner returns null. show
 * reports onAdShow itself, because no open or close callback is registered.
 */
package com.solvefen.adpps;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.orhanobut.logger.Logger;
import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.settings.models.IAppNext;
import com.solvefen.adpps.util.LogUtils;

import io.reactivex.Observable;

/**
 * AppNext interstitial for the placement id of the app's IAppNext settings; it has no banner.
 */
public class AppNextAd extends AdIdentity {
    @Nullable
    Interstitial interstitial;

    public AppNextAd() {
        this.name = "appnext";
    }

    @Override
    public final Observable<AdIdentity> loadAd(Context context) {
        return Observable.create(emitter -> {
            try {
                this.context = context;
                // The placement is read only when the keys class implements IAppNext; otherwise
                // the stream completes empty.
                final Object instance = this.context != null ? AdManager.newExtInstance(context) : null;
                if (instance instanceof IAppNext) {
                    final String placement = ((IAppNext) instance).placement_id();
                    Logger.e("Load APPNEXT: " + placement);
                    interstitial = new Interstitial(context, placement);
                    // The callback's id argument is not used. The identity itself is emitted, and
                    // the stream is left open for the consumer to end.
                    interstitial.setOnAdLoadedCallback(bannerId -> {
                        Logger.e("appnext loaded");
                        emitter.onNext(AppNextAd.this);
                        if (ADpps.sInterstitialListener != null)
                            ADpps.sInterstitialListener.onAdLoaded(name);
                    });
                    interstitial.setOnAdErrorCallback(error -> {
                        Logger.e("APPNEXT ERROR: " + error);
                        emitter.onComplete();
                        if (ADpps.sInterstitialListener != null)
                            ADpps.sInterstitialListener.onAdError(name, new AdException(error));
                    });
                    interstitial.loadAd();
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

    @Nullable
    @Override
    public final Observable<View> loadBanner(Context context) {
        // null rather than an empty stream, so callers must check for it, as IdentityViewMapper
        // does.
        return null;
    }

    @Override
    public void show() {
        try {
            if (interstitial != null && interstitial.isAdLoaded() && !ADpps.sExitApp) {
                interstitial.showAd();
                // onAdShow fires once showAd returns, not on a display callback, and no close
                // event is ever sent.
                if (ADpps.sInterstitialListener != null)
                    ADpps.sInterstitialListener.onAdShow(name);
            }
        } catch (Exception e) {
            if (LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }
}
