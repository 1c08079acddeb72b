package com.solvefen.adpps;

import android.content.Context;
import android.support.annotation.Nullable;

import com.solvefen.adpps.Identity.AdIdentity;
import com.solvefen.adpps.Identity.AdListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The one interstitial loader of the process. Each caller of getInstance makes its context the
 * current one; counter and fromBackActivity are ADpps' every-other-screen and back-navigation
 * state.
 */
public class InterstitialManager {
    @Nullable
    private static InterstitialManager instance;

    public Context context;
    @Nullable
    public AdListener listener;
    @Nullable
    public AdIdentity currentIdentity;
    @Nullable
    public List<InterstitialEntry> entries;
    public int counter;
    public boolean fromBackActivity;

    private InterstitialManager(Context context) {
        this.context = context;
    }

    public static InterstitialManager getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialManager(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    public void clean() {
        counter = 0;
        fromBackActivity = false;
    }

    /**
     * Loads the config's interstitials in order; the first that loads goes to AdLoadedConsumer,
     * and the listener hears of the failure when none does.
     */
    public void load() {
        new ConnectivityChecker().observe(context)
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AdLoadedConsumer.create(this), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        if (listener != null) listener.onError(error, error.getMessage());
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onError(new LoadError("Ningún anuncio cargado"), "interstitial");
                    }
                });
    }
}
