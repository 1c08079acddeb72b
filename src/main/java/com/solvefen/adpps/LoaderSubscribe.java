package com.solvefen.adpps;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Subscription body for the StoreAd loader; each subscriber runs the load with the stored ad and
 * context.
 */
final class LoaderSubscribe implements ObservableOnSubscribe
{
    private final StoreAd source;
    private final Context context;

    private LoaderSubscribe(final StoreAd ad, final Context ctx) {
        this.source = ad;
        this.context = ctx;
    }

    public static ObservableOnSubscribe create(final StoreAd ad, final Context ctx) {
        return new LoaderSubscribe(ad, ctx);
    }

    @Override
    public final void subscribe(final ObservableEmitter observableEmitter) throws Exception {
        StoreAd.access$3000(this.source, this.context, observableEmitter);
    }
}
