package com.solvefen.adpps;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.solvefen.adpps.Identity.AdIdentity;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * observe follows the interstitials of the current config in their order and emits each one that
 * loads. As an identity of its own it loads whenever the device is online and has nothing to
 * show.
 */
public class ConnectivityChecker extends AdIdentity {

    public ConnectivityChecker() {
        this.name = "connectivity";
    }

    public final Observable<AdIdentity> observe(Context context) {
        final InterstitialManager manager = InterstitialManager.getInstance(context);
        return new AdSettingsLoader(AdManager.getParse(context)).load(context)
                .take(1)
                .subscribeOn(Schedulers.io())
                .concatMap(IdentityListMapper.create(manager))
                .concatMap(IdentityLoader.create(manager));
    }

    @Override
    public final Observable<AdIdentity> loadAd(Context context) {
        this.context = context;
        return AdManager.isNetworkConnected(context) ? Observable.<AdIdentity>just(this) : Observable.<AdIdentity>empty();
    }

    @Nullable
    @Override
    public final Observable<View> loadBanner(Context context) {
        return null;
    }

    @Override
    public void show() {
    }
}
