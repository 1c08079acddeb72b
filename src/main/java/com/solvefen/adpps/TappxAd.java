/*
 * Tappx interstitial source. loadAd returns an Observable whose subscription in TappxSubscribe
 * creates and loads the interstitial, and show displays it and reports onAdShow. It offers no
 * banner, so loadBanner returns null. show does nothing until a load has created the interstitial,
 * or once the user has confirmed exit.
 */
package com.solvefen.adpps;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.util.LogUtils;
import com.tappx.sdk.android.TappxInterstitial;

import io.reactivex.Observable;

public class TappxAd extends AdIdentity {

    @Nullable
    TappxInterstitial interstitial;

    public TappxAd() {
        name = "tappx";
    }

    @Override
    @Nullable
    public final Observable<View> loadBanner(Context ctx) {
        return null;
    }

    @Override
    public final Observable<AdIdentity> loadAd(Context context) {
        return Observable.create(TappxSubscribe.create(this, context));
    }

    @Override
    public void show(){
        try {
            // Checking sExitApp keeps an ad that loaded during the exit dialog from opening after
            // the user chose to exit.
            if (interstitial != null && !ADpps.sExitApp) {
                interstitial.show();
                if(ADpps.sInterstitialListener != null) {
                    ADpps.sInterstitialListener.onAdShow(name);
                }
            }
        } catch (Exception e) {
            if(LogUtils.getInstance().getListener() != null) {
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }
}
