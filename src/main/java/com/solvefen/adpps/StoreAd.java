/*
 * Acts as an "ad" that opens store pages, one per show, for the app packages listed in
 * config.storePub. loadAd delegates to LoaderSubscribe. show() reads the next position from the
 * preference key name + "_index", opens that entry through AdManager.openGooglePlay and saves the
 * position plus one, so each entry is opened at most once.
 */
package com.solvefen.adpps;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.util.LogUtils;

import io.reactivex.Observable;

/**
 * Opens the store page of the configured apps, one after another.
 */
public class StoreAd extends AdIdentity {
    @Nullable
    AdSettingsLoader loader;
    @Nullable
    AdConfig config;
    int index = 0;

    public StoreAd() {
        this.name = "store";
    }

    @Override
    public final Observable<AdIdentity> loadAd(Context context) {
        // The whole load is delegated; nothing in this method sets loader or config.
        return Observable.create(LoaderSubscribe.create(this, context));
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
            if (context != null) {
                Logger.e("SHOW Store");
                // Example: with two packages, shows open entry 0 and then entry 1, saving 1 and
                // then 2; from then on 2 is not below the size, so nothing opens and this class
                // never resets the position.
                index = (Integer) PrefsHelper.get(context, name + "_index", Integer.class);
                index = index < 0 ? 0 : index;
                if (config != null && config.storePub != null
                        && !ADpps.sExitApp && index < config.storePub.size()) {

                    AdManager.openGooglePlay(context, config.storePub.get(index));
                    PrefsHelper.put(context, name + "_index", index + 1);
                    if (ADpps.sInterstitialListener != null)
                        ADpps.sInterstitialListener.onAdShow(name);
                }
            }
        }catch (Exception e){
            if(LogUtils.getInstance().getListener() != null){
                LogUtils.getInstance().getListener().onLog(e);
            }
        }
    }
}
