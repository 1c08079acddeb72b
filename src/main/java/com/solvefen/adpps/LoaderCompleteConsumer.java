/*
 * Completes the emitter no matter what value arrives. LoaderSubscribe passes it as the error
 * handler of the settings load, so a failed load completes the outer stream instead of signalling
 * an error.
 */
package com.solvefen.adpps;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

/**
 * Completion hook that completes the emitter; the received value is ignored.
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
        this.emitter.onComplete();
    }
}
