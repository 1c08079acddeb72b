package com.solvefen.adpps;

import android.content.Context;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

/**
 * Forwards each loaded AdConfig to StoreAd together with the context and emitter of the current
 * subscription.
 */
final class LoaderResultConsumer implements Consumer
{
    private final StoreAd source;
    private final Context context;
    private final ObservableEmitter emitter;

    private LoaderResultConsumer(final StoreAd ad, final Context ctx, final ObservableEmitter em) {
        this.source = ad;
        this.context = ctx;
        this.emitter = em;
    }

    public static Consumer create(final StoreAd ad, final Context ctx, final ObservableEmitter em) {
        return new LoaderResultConsumer(ad, ctx, em);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        // A non-AdConfig item fails this cast.
        StoreAd.access$3100(this.source, this.context, this.emitter, (AdConfig)o);
    }
}
