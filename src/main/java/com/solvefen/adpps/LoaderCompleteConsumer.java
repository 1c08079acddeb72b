package com.solvefen.adpps;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

/**
 * Completion hook that passes only the emitter on; the received value is ignored.
 */
final class LoaderCompleteConsumer implements Consumer
{
    private final ObservableEmitter emitter;

    private LoaderCompleteConsumer(final ObservableEmitter em) {
        this.emitter = em;
    }

    public static Consumer create(final ObservableEmitter em) {
        return new LoaderCompleteConsumer(em);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        StoreAd.access$3200(this.emitter);
    }
}
