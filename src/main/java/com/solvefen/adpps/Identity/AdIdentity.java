package com.solvefen.adpps.Identity;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import io.reactivex.Observable;

/**
 * One ad network or in-house ad, found by its name in the config. loadAd emits the identity once
 * its interstitial is ready to show; loadBanner emits the banner view, or is null when the
 * identity has no banner.
 */
public abstract class AdIdentity {
    public String name;
    @Nullable
    public Context context;
    /**
     * An ad kept from an earlier load, if the identity keeps one.
     */
    @Nullable
    protected Object loaded;

    public abstract Observable<AdIdentity> loadAd(Context context);

    @Nullable
    public abstract Observable<View> loadBanner(Context context);

    public abstract void show();
}
